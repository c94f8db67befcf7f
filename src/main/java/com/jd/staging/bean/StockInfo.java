package com.jd.staging.bean;

/**
 * Stock answer: rv lists one entry per asked sku.
 */
public class StockInfo extends ApiResp<java.util.List<StockInfo>> {
    /**
     * Each list entry's sku and its stock count.
     */
    private long skuId;
    private int stock;

    public long getSkuId() {
        return skuId;
    }

    public int getStock() {
        return stock;
    }
}

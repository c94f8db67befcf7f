package com.jd.staging.api;

import com.jd.staging.EmbeddedData;
import com.jd.staging.bean.PriceInfo;
import com.jd.staging.bean.StockInfo;

import retrofit2.Callback;

/**
 * Prices and stock of the embedded catalogue's products.
 */
public class ApiProduct extends ApiBase {
    /**
     * Prices of one brand's products; brand 0 means the whole catalogue.
     */
    public static void getProductPrice(int brandId, Callback<PriceInfo> cb) {
        gateway().getProductPrice(EmbeddedData.getSkuIdsByBrand(brandId)).enqueue(cb);
    }

    /**
     * Stock of one piece of the sku.
     */
    public static void getProductStock(long skuId, Callback<StockInfo> cb) {
        // Sent as id and count, so sku 100 is asked as "100,1".
        gateway().getProductStock(skuId + ",1").enqueue(cb);
    }
}

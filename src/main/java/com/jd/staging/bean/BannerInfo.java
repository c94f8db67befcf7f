/*
 * Banner entry keyed by a product sku with an optional image resource id; neither constructor sets
 * imageUrl, so it stays null.
 */
package com.jd.staging.bean;

public class BannerInfo extends ApiResp {
    long skuId;
    int imgRes;
    String imageUrl;

    /**
     * Delegates with imgRes set to 0.
     */
    public BannerInfo(long skuId) {
        this(skuId, 0);
    }

    public BannerInfo(long skuId, int imgRes) {
        this.skuId = skuId;
        this.imgRes = imgRes;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImgRes() {
        return imgRes;
    }
}

/*
 * Price entry that Gson maps from the JSON keys "id", "p" and "m". The text prices are parsed into
 * doubles on first read and cached, and the setters keep text and number in step. A response's
 * payload is a list of these entries.
 */
package com.jd.staging.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceInfo extends ApiResp<List<PriceInfo>> {

    @SerializedName(value = "id")
    private long skuId;
    @SerializedName(value = "p")
    private String strPrice;//商品价格
    private double price;//商品解析后价格

    @SerializedName(value = "m")
    private String strMprice;//商品原价格
    private double mprice;//商品解析后原价


    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public double getPrice() {
        // A value of zero stands for "not yet parsed". So "59.90" is parsed to 59.9 once and then
        // reused, while a real price of 0 is parsed again on every call. A non-numeric string
        // throws NumberFormatException.
        if (price == 0 && strPrice != null) {
            price = Double.parseDouble(strPrice);
        }
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        // Keeps the text in step with the number, so setPrice(99.5) makes getStrPrice return
        // "99.5".
        strPrice = String.valueOf(price);
    }

    public double getMprice() {
        if (mprice == 0 && strMprice != null){
            mprice = Double.parseDouble(strMprice);
        }
        return mprice;
    }

    public void setMprice(double mprice) {
        this.mprice = mprice;
        strMprice = String.valueOf(mprice);
    }

    public String getStrPrice() {
        return strPrice;
    }

}

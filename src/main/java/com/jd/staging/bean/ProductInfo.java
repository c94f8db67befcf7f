/*
 * Product model carrying a sku, brand, images, name, description and a PriceInfo, and passed
 * between Android components as a Parcelable. Instances come from four constructors: explicit
 * fields, a sku plus a price for demo data, a Parcel, or a sku looked up in the EmbeddedData
 * catalogue. writeToParcel and the Parcel constructor must handle fields in the same order. The
 * displayed price falls back to a placeholder when no price is known.
 */
package com.jd.staging.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.staging.DemoData;
import com.jd.staging.EmbeddedData;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends ApiResp implements Parcelable {

    long skuId;
    int brandId;//商品的品牌id
    int listImg;//列表展示的图片
    String name;//商品的名字
    private PriceInfo priceInfo;//商品的价格
    String imgUrl;

    String desc;//商品的描述信息
    int[] detailImg;//详情界面图片
    boolean model;//展示的商品是模特①还是非模特②

    /**
     * Leaves priceInfo null, so getPrice returns 0 and getDisplayPrice returns the placeholder
     * until setPriceInfo is called.
     */
    public ProductInfo(long skuId, String name, String desc, int brandId, int listImg, int[] detailImg, boolean model) {
        this.skuId = skuId;
        this.name = name;
        this.desc = desc;
        this.brandId = brandId;
        this.listImg = listImg;
        this.detailImg = detailImg;
        this.model = model;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A positive brandId limits the list to four items, otherwise it has twelve. Skus run from 0,
     * and name, description and price come from DemoData by index, so those arrays need twelve
     * entries. The brandId itself is not stored on the items.
     */
    public static List<ProductInfo> getTestData(int brandId) {
        List<ProductInfo> infos = new ArrayList<>();
        int maxNum = 12;
        if (brandId > 0) {
            maxNum = 4;
        }
        for (int i = 0; i < maxNum; i++) {
            ProductInfo info = new ProductInfo(i, DemoData.name[i], DemoData.desc[i], DemoData.price[i]);
            infos.add(info);
        }
        return infos;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getDisplayPrice() {
        // Shows "暂无价格" when there is no PriceInfo or its text starts with "-1.0"; otherwise it
        // prefixes "￥ " to the text, so "99.0" becomes "￥ 99.0". If a PriceInfo has null text,
        // startsWith throws.
        return priceInfo == null || priceInfo.getStrPrice().startsWith("-1.0") ? "暂无价格" : "￥ " + priceInfo.getStrPrice();
    }


    public double getPrice() {
        return priceInfo == null ? 0 : priceInfo.getPrice();
    }

    /**
     * Creates its own PriceInfo, so getPrice and getDisplayPrice work at once; a price of 99.5
     * displays as "￥ 99.5".
     */
    public ProductInfo(long skuId, String name, String desc, double price) {
        this.skuId = skuId;
        this.name = name;
        this.desc = desc;
        priceInfo = new PriceInfo();
        priceInfo.setPrice(price);
    }

    /**
     * Reads slot for slot in writeToParcel's order, so a change to one must be mirrored in the
     * other. Both prices pass through the PriceInfo setters, so a product written without a
     * PriceInfo comes back with one holding 0, which displays as "￥ 0.0".
     */
    public ProductInfo(Parcel dest) {
        skuId = dest.readLong();
        brandId = dest.readInt();
        listImg = dest.readInt();
        priceInfo = new PriceInfo();
        priceInfo.setPrice(dest.readDouble());
        priceInfo.setMprice(dest.readDouble());
        name = dest.readString();
        imgUrl = dest.readString();
        name = dest.readString();
        desc = dest.readString();
        detailImg = dest.createIntArray();
        model = dest.readInt() == 1;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeInt(brandId);
        dest.writeInt(listImg);

        // A missing PriceInfo is written as two zeros, so the number of slots stays fixed.
        dest.writeDouble(priceInfo == null ? 0 : priceInfo.getPrice());
        dest.writeDouble(priceInfo == null ? 0 : priceInfo.getMprice());

        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeIntArray(detailImg);
        // The flag is written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(hasModel()?1:0);
    }

    /**
     * The catalogue product with this sku, as EmbeddedData holds it (with its price once loaded).
     */
    public ProductInfo(long skuId) {
        // Scans the whole list and copies the fields of the matching entry, sharing its PriceInfo
        // and detailImg references instead of copying them. With several matches the last one
        // wins; with none, every field keeps its default, including skuId 0 and a null priceInfo.
        // model and imgUrl are not copied.
        for (ProductInfo info : EmbeddedData.fillPriceInfo(0, null)) {
            if (info.skuId == skuId) {
                this.skuId = skuId;
                name = info.name;
                desc = info.desc;
                brandId = info.brandId;
                listImg = info.listImg;
                detailImg = info.detailImg;
                priceInfo = info.priceInfo;
            }
        }
    }

    public long getSkuId() {
        return skuId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getListImg() {
        return listImg;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory that Android uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public int[] getDetailImg() {
        return detailImg;
    }

    public boolean hasModel() {
        return true;
    }

    public static class ImageInfo {
        public String imgUrl;
    }
}

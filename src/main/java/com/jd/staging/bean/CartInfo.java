/*
 * Holds a shopping cart as a list of CartProductInfo lines and converts it to and from a flat text
 * form: one "skuId,name,desc,price,count,checked" record per product, with records joined by ";".
 * The constructor parses that text, toString writes it back, addCart merges a product into the
 * list and getCount totals the quantities. The list stays null until parsing finds data or addCart
 * first runs.
 */
package com.jd.staging.bean;

import android.text.TextUtils;

import com.jd.staging.DemoData;

import java.util.ArrayList;
import java.util.List;

public class CartInfo extends ApiResp {
    private List<CartProductInfo> productList;

    public CartInfo(String cartInfo) {
        // Null or empty text leaves productList null, so getProductList returns null and getCount
        // returns 0.
        if (!TextUtils.isEmpty(cartInfo)) {
            String[] data = cartInfo.split(";");
            if (data!=null&&data.length>0) {
                productList = new ArrayList<>();
                for (String item:data) {
                    // Each record needs at least six comma-separated fields, and price and count
                    // must be whole numbers; "1001,Shirt,Blue,99,2,1" gives sku 1001, price 99,
                    // count 2, checked. A name or desc that contains "," or ";" shifts the fields,
                    // and a missing or non-numeric field throws out of the constructor.
                    String[] value = item.split(",");
                    long skuId = Long.parseLong(value[0]);
                    String name = value[1];
                    String desc = value[2];
                    int price = Integer.parseInt(value[3]);
                    int count = Integer.parseInt(value[4]);
                    // Any nonzero flag means checked, so "2" also reads as true.
                    boolean checked = Integer.parseInt(value[5])!=0;
                    productList.add(new CartProductInfo(skuId, name, desc, price, count, checked));
                }
            }
        }
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (productList!=null) {
            for (CartProductInfo p:productList) {
                // The separator goes only between records, giving "a;b" and not ";a;b", whose
                // empty first record would fail Long.parseLong on re-parsing.
                if (builder.length() == 0) {
                    builder.append(p.toString());
                } else {
                    builder.append(";"+ p.toString());
                }
            }
        }
        return builder.toString();
    }

    public List<CartProductInfo> getProductList() {
        return productList;
    }

    /**
     * Sums quantities, not distinct lines: two lines with counts 2 and 3 give 5.
     */
    public int getCount() {
        int count = 0;
        if (productList !=null) {
            for (CartProductInfo info:productList) {
                count+=info.getCount();
            }
        }
        return count;
    }

    /**
     * Merges by sku. An existing line gains one unit and nothing is appended; otherwise a new
     * checked line with count 1 is added. The product must carry a PriceInfo, because the new line
     * copies its price.
     */
    public void addCart(ProductInfo info) {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        for (CartProductInfo p:productList) {
            if (p.getSkuId() == info.getSkuId()) {
                p.count = p.count+1;
                return;
            }
        }
        productList.add(new CartProductInfo(info, 1));
    }


    /**
     * One cart line: the product fields plus a purchase quantity and a checked state.
     */
    public static class CartProductInfo extends ProductInfo {
        private int count;//购买数量
        private boolean checked;

        public CartProductInfo(long skuId, String name, String desc, double price, int count, boolean checked) {
            super(skuId, name, desc, price);
            this.count = count;
            this.checked = checked;
        }

        public CartProductInfo(ProductInfo info, int count) {
            this(info.skuId, info.name, info.desc, info.getPriceInfo().getPrice(), count, true);
        }

        @Override
        public String toString() {
            // The price is cast to int, so 99.9 is written as 99; this keeps the output readable
            // by the constructor's Integer.parseInt.
            return String.format("%d,%s,%s,%d,%d,%d", skuId, name, desc, (int) getPrice(), count, checked?1:0);
        }

        public int getCount() {
            return count;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Returns null when DemoData has no cart.
         */
        public static List<CartProductInfo> getTestData() {
            CartInfo temp = DemoData.getCartInfo();
            return temp!=null?temp.getProductList():null;
        }
    }
}

/*
 * Renders a whole-unit price with a yuan sign and a fixed ".00", e.g. 25 becomes "¥25.00".
 */
package com.jd.staging.utils;

public class PriceUtils {
    public static String format(int price) {
        return String.format("¥%d.00", price);
    }
}

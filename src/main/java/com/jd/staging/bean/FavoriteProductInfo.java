/*
 * Favorite entry holding only a name; getTestData builds twelve entries named "标题0" through
 * "标题11".
 */
package com.jd.staging.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏数据
 *
 */

public class FavoriteProductInfo extends ApiResp{

    private String name;

    public static List<FavoriteProductInfo> getTestData() {
        List<FavoriteProductInfo> infos = new ArrayList<>();
        for (int i = 0; i<12; i++) {
            FavoriteProductInfo info = new FavoriteProductInfo();
            info.name = "标题"+i;
            infos.add(info);
        }
        return infos;
    }


    public String getName() {
        return name;
    }
}

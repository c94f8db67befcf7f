/*
 * Brand entry for the discovery screen, with an id, a name and an image resource; getTestData
 * builds twelve entries with ids 0 to 11, filled from the DemoData arrays by index.
 */
package com.jd.staging.bean;

import com.jd.staging.DemoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面的数据
 *
 */
public class FoundInfo extends ApiResp{
    int brandId;
    String name;
    int resImg;

    public FoundInfo(int brandId, String name, int resImg) {
        this.brandId = brandId;
        this.name = name;
        this.resImg = resImg;
    }


    public static List<FoundInfo> getTestData() {
        List<FoundInfo> testInfos = new ArrayList<>();
        for (int i = 0; i<12; i++) {
            // DemoData.name and DemoData.price must each hold at least twelve elements, or the
            // indexing throws.
            FoundInfo info = new FoundInfo(i, DemoData.name[i], DemoData.price[i]);
            testInfos.add(info);
        }
        return testInfos;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public int getResImg() {
        return resImg;
    }
}

/*
 * Shipment tracking response holding a carrier name and logo url, a timestamp, the order id and an
 * ordered list of StepInfo checkpoints, each with a message and a time. getTestData builds one
 * sample with order 1, the current time, a carrier name and the single step from
 * StepInfo.getTestData; the logo url stays null in that sample.
 */
package com.jd.staging.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 *
 */
public class LogisticsInfo extends ApiResp {
    private int orderId;

    private String logisticsName;//物流公司名称

    private long time;//时间

    private String logisticsLogoUrl;//物流公司图标url

    private List<StepInfo> stepInfos;//物流通关信息


    /**
     * One checkpoint. It does not extend ApiResp, so it carries no response fields.
     */
    public static class StepInfo {
        private String message;

        private long time;//通过某站的时间


        /**
         * Returns a mutable one-element list stamped with the current time.
         */
        public static List<StepInfo> getTestData() {
            List<StepInfo> testData = new ArrayList<>();
            StepInfo info = new StepInfo();
            info.message = "正在发货";
            info.time = System.currentTimeMillis();
            testData.add(info);
            return testData;
        }

        public String getMessage() {
            return message;
        }

        public long getTime() {
            return time;
        }
    }

    public static LogisticsInfo getTestData() {
        LogisticsInfo info = new LogisticsInfo();
        info.orderId = 1;
        info.time = System.currentTimeMillis();
        info.logisticsName = "京东快递";
        info.stepInfos = StepInfo.getTestData();
        return info;
    }

    public int getOrderId() {
        return orderId;
    }

    public long getTime() {
        return time;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getLogisticsLogoUrl() {
        return logisticsLogoUrl;
    }

    public List<StepInfo> getStepInfos() {
        return stepInfos;
    }
}

package com.jd.staging.api;

import com.jd.staging.bean.LogisticsInfo;
import com.jd.staging.bean.OrderDetailInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.NetworkHelper;

import java.util.List;

/**
 * Orders: the list is the one saved on the phone; logistics and details come from the gateway.
 */
public class ApiOrder extends ApiBase {
    public static void getOrder(int type, int page, NetworkCallback<List<OrderInfo>> cb) {
        // type and page are ignored: every call returns the whole saved list.
        cb.onResponse(AppConfig.getOrders());
    }

    public static void getLogistics(long orderId, NetworkCallback<LogisticsInfo> cb) {
        // The id is a number, so it needs no URL encoding.
        NetworkHelper.call("/order/logistics?orderId=" + orderId, cb);
    }

    public static void getOrderDetail(int orderId, NetworkCallback<OrderDetailInfo> cb) {
        NetworkHelper.call("/order/detail?orderId=" + orderId, cb);
    }
}

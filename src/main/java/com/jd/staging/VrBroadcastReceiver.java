/*
 * Handles two broadcast actions. One asks AppConfig to go on to payment. The other saves an order
 * given as JSON in the orderInfo extra for the sku in skuId. The order is kept only when its
 * wrapper parses with errCode 200. Its inner data is then stamped with the current time and, for a
 * non-zero sku, given a name and image from EmbeddedData before AppConfig.saveOrderFromVr stores
 * it.
 */
package com.jd.staging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.safe.IntentHelper;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Dlog;

public class VrBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.jd.staging.ACTION_GOTO_PAY")) {
            AppConfig.gotoPayFromVr();
        } else if (action.equals("com.jd.staging.ACTION_SAVE_ORDER")) {
            String orderInfo = IntentHelper.getString(intent, "orderInfo");
            String strSkuId = IntentHelper.getString(intent, "skuId");
            if (TextUtils.isEmpty(orderInfo) || TextUtils.isEmpty(strSkuId)) {
                Dlog.e("保存订单信息格式错误");
                return;
            }
            long skuId = 0;
            if (!TextUtils.isEmpty(strSkuId)) {
                try {
                    // A malformed skuId leaves the value at 0, which still saves the order but
                    // skips the name and image lookup.
                    skuId = Long.parseLong(strSkuId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            OrderInfo info = null;
            if (TextUtils.isEmpty(orderInfo)) {
                Dlog.e("保存订单信息错误");
            } else {
                try {
                    info = new Gson().fromJson(orderInfo, OrderInfo.class);
                    // Any other errCode, or a null parse result, sets info to null so the
                    // parse-error log runs. If getData returns null, setTime throws, and the
                    // caught NullPointerException also leaves info null.
                    if (info != null && info.getErrCode() == 200) {
                        info = info.getData();
                        info.setTime(System.currentTimeMillis());
                        if(skuId != 0) {
                            info.setGoodsName(EmbeddedData.getName(skuId));
                            info.setProductImg(EmbeddedData.getResImg(skuId));
                        }
                    } else {
                        info = null;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }

                if (info == null) {
                    Dlog.e("保存订单信息错误：解析错误");
                } else {
                    AppConfig.saveOrderFromVr(info);
                }
            }
        }
    }
}

/*
 * Static access point to the app's saved settings. A shared CommonSetting store remembers the
 * current user id, and a per-user UserSetting store receives nearly every getter and setter here.
 * init must run before those forwarding methods, since they dereference mUserSetting. Switching
 * users goes through setCurUserId, which saves the new id and reruns init so that later calls
 * reach that user's store. Two values live only in memory and are lost with the process: the
 * pending-to-order flag and the id of the order being paid.
 */
package com.jd.staging.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jd.staging.DemoData;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.bean.UserInfo;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.utils.preference.CommonSetting;
import com.jd.staging.utils.preference.Installation;
import com.jd.staging.utils.preference.UserSetting;

import com.jd.user.login.gwloginSdk.api.WLoginHelperApp;

import java.util.List;

public class AppConfig {
    /**
     * Set by gotoPayFromVr, read by isPending2Order and reset by cleanPending2Order; as a static
     * field it is never persisted.
     */
    private static boolean sPending2Order = false;
    /**
     * 0 means no order is being paid; setPayingOrderId sets it and setOrderPaid consumes it.
     */
    private static long sOrderId = 0;
    /**
     * Kept so that setCurUserId can rerun init and updateLocation can reach the login helper.
     */
    private static Context mContext;
    private static CommonSetting mCommonSetting;
    private static UserSetting mUserSetting;

    /**
     * Store names end in the build type, e.g. "common_setting_release". A current user id of "abc"
     * gives "user_abc_setting_release", and with no id the installation id takes its place, so a
     * guest still gets a store of its own.
     */
    public static void init(Context context) {
        mContext = context;
        DemoData.init(mContext);
        mCommonSetting = new CommonSetting(mContext, "common_setting_" + getBuildType());
        String curId = mCommonSetting.getCurUserId();
        if (TextUtils.isEmpty(curId)) {
            String guestId = Installation.id(mContext);
            mUserSetting = new UserSetting(mContext, "user_" + guestId + "_setting_" + getBuildType());
        } else {
            mUserSetting = new UserSetting(mContext, "user_" + curId + "_setting_" + getBuildType());
        }
    }

    private static Context getContext() {
        return mContext;
    }

    /**
     * Fixed, so every preference name built in init carries the "_release" suffix.
     */
    public static String getBuildType() {
        return "release";
    }

    public static String getNickName() {
        return mUserSetting.getNickName();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        mUserSetting.saveUserInfo(userInfo);
    }

    public static String getUid() {
        return mUserSetting.getUid();
    }
    
    public static void setUid(String pin) {
        mUserSetting.setUid(pin);
    }

    public static void setRunGuide() {
        mUserSetting.setRunGuide();
    }

    public static boolean needRunGuide() {
        return mUserSetting.needRunGuide();
    }

    public static void savePreConfigAddress(AddressInfo addressInfo) {
        mUserSetting.savePreConfigAddress(addressInfo);
    }

    public static AddressInfo getPreConfigAddressInfo() {
        return mUserSetting.getPreConfigAddressInfo();
    }

    public static void savePreConfigJdPayCardInfo(String cardInfo) {
        mUserSetting.savePreConfigJdPayCardInfo(cardInfo);
    }

    public static String getPreConfigJdPayCardTitle() {
        return mUserSetting.getPreConfigJdPayCardTitle();
    }

    public static void savePreConfigRecvTime(int planId) {
        mUserSetting.savePreConfigRecvTime(planId);
    }

    public static int getPreConfigRecvTime() {
        return mUserSetting.getPreConfigRecvTime();
    }

    /**
     * Hands the phone's location to the login client, which reports it with each request.
     */
    public static void updateLocation(double lat, double lng) {
        WLoginHelperApp helper = LoginHelper.getJdLoginHelper(mContext);
        if (helper != null) {
            // The helper takes longitude first, the reverse of this method's parameter order; a
            // null helper makes the call a no-op.
            helper.setLocationInfo(lng, lat);
        }
    }

    public static String getArea() {
        AddressInfo info = getPreConfigAddressInfo();
        String area;
        // An address id of 0 means no saved address. Otherwise the four region ids are joined by
        // commas, e.g. ids 5, 6, 7 and 8 give "5,6,7,8".
        if (info.getAddressId() != 0) {
            area = String.format("%d,%d,%d,%d", info.getProvinceId(), info.getCityId(), info.getCountyId(), info.getTownId());
        } else {
            // 默认地区
            area = "1,2800,2848,0";
        }
        return area;
    }

    public static void savePreConfigBillInfo(String billName, boolean isElec, String tel) {
        mUserSetting.savePreConfigBillInfo(billName, isElec, tel);
    }

    public static String getPreConfigBillInfo() {
        return mUserSetting.getPreConfigBillInfo();
    }

    public static String getPreConfigBillTitle() {
        return mUserSetting.getPreConfigBillTitle();
    }

    public static String getPreConfigBillMobile() {
        return mUserSetting.getPreConfigBillMobile();
    }

    public static boolean getPreConfigBillIsElec() {
        return mUserSetting.getPreConfigBillIsElec();
    }

    public static List<OrderInfo> getOrders() {
        return mUserSetting.getOrders();
    }

    public static void saveOrderFromVr(OrderInfo info) {
        mUserSetting.saveOrder(info);
    }

    public static void cleanPending2Order() {
        sPending2Order = false;
    }

    public static boolean isPending2Order() {
        return sPending2Order;
    }

    public static void saveOrder(OrderInfo orderInfo) {
        mUserSetting.saveOrder(orderInfo);
    }

    public static void setCurUserId(String pin) {
        // The id must be written before init reruns, because init reads it back to choose the
        // per-user store name.
        mCommonSetting.setCurUserId(pin);
        init(mContext);
    }

    public static void saveMeInfo(MeInfo info) {
        mUserSetting.saveMeInfo(info);
    }

    public static String getAvatar() {
        return mUserSetting.getAvatar();
    }

    public static void setPayingOrderId(long id) {
        sOrderId = id;
    }

    public static void setOrderPaid() {
        // Marks the remembered order paid once and resets the id to 0, so a second call without a
        // new setPayingOrderId does nothing.
        if (sOrderId != 0) {
            mUserSetting.setOrderPaid(sOrderId);
            sOrderId = 0;
        }
    }

    public static void gotoPayFromVr() {
        sPending2Order = true;
    }
}

/*
 * Keeps one user's persistent data on top of AbstractSetting, each value under a fixed string key
 * that its save and get methods must share with the same type: profile fields, a guide marker, a
 * pre-configured address, card, delivery time and invoice, the cart as text, and a ';'-separated
 * order history. saveUserInfo and saveMeInfo both write the nickName key. setOrderPaid reads
 * orders through getOrders and rewrites the whole string.
 */
package com.jd.staging.utils.preference;

import android.content.Context;
import android.text.TextUtils;

import com.jd.staging.GuideActivity;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.CartInfo;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.bean.UserInfo;
import com.jd.staging.utils.JsonUtils;
import com.jd.staging.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSetting extends AbstractSetting {
    /**
     * Key for the marker written by setRunGuide and checked by needRunGuide.
     */
    private static final String GUIDE_ID = "GUIDE_ID";

    public UserSetting(Context context, String settingFileName) {
        super(context, settingFileName);
    }


    public void putCartInfo(CartInfo cartInfo) {
        // The cart is persisted as its toString() text and rebuilt by passing that text to the
        // CartInfo constructor, so both forms must stay in step.
        putString("cartInfo", cartInfo.toString());
    }

    public CartInfo getCartInfo() {
        String cartInfoJson = getString("cartInfo", null);
        return new CartInfo(cartInfoJson);
    }

    public String getUid() {
        return getString("uid",null);
    }

    public void setUid(String uid) {
        putString("uid", uid);
    }

    public String getNickName() {
        return getString("nickName", null);
    }

    public void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public void saveUserInfo(UserInfo userInfo) {
        setUid(userInfo.getUid());
        setNickName(userInfo.getNickName());
    }

    /**
     * 跑过启动引导图，则记录当前导航的ID号
     */
    public void setRunGuide() {
        putString(GUIDE_ID, GuideActivity.IDENTIFY);
    }

    /**
     * 当前引导ID，与本地纪录比较，是否不同
     * 不同，则运行导航
     */
    public boolean needRunGuide() {
        return !GuideActivity.IDENTIFY.equals(getString(GUIDE_ID, ""));
    }

    /**
     * 保存预配置的收货地址信息
     */
    public void savePreConfigAddress(AddressInfo info) {
        // Ids are stored with putInt or putLong and must be read back with the same type in
        // getPreConfigAddressInfo.
        putLong("addressId", info.getAddressId());
        putString("addressName", info.getName());
        putString("addressMobile", info.getMobile());
        putString("addressPhone", info.getPhone());
        putInt("addressProvinceId", info.getProvinceId());
        putString("addressProvinceName", info.getProvinceName());
        putInt("addressCityId", info.getCityId());
        putString("addressCityName", info.getCityName());
        putInt("addressCountyId", info.getCountyId());
        putString("addressCountyName", info.getCountyName());
        putInt("addressTownId", info.getTownId());
        putString("addressTownName", info.getTownName());
        putString("addressDetail", info.getAddressDetail());
        putString("addressAddressName", info.getAddressName());
    }

    /**
     * 获取预配置的收货地址信息
     */
    public AddressInfo getPreConfigAddressInfo() {
        // Keys never saved give 0 for ids and null for text, so an unsaved address comes back as
        // an AddressInfo with id 0, not as null.
        AddressInfo info = new AddressInfo();
        info.setAddressId(getLong("addressId", 0));
        info.setName(getString("addressName", null));
        info.setMobile(getString("addressMobile", null));
        info.setPhone(getString("addressPhone", null));
        info.setProvinceId(getInt("addressProvinceId", 0));
        info.setProvinceName(getString("addressProvinceName", null));
        info.setCityId(getInt("addressCityId", 0));
        info.setCityName(getString("addressCityName", null));
        info.setCountyId(getInt("addressCountyId", 0));
        info.setCountyName(getString("addressCountyName", null));
        info.setTownId(getInt("addressTownId", 0));
        info.setTownName(getString("addressTownName", null));
        info.setAddressDetail(getString("addressDetail", null));
        info.setAddressName(getString("addressAddressName", null));

        return info;
    }

    /**
     * 获取预配置的京东支付银行卡标题
     */
    public String getPreConfigJdPayCardTitle() {
        // Named cardId but holds the title field read from the stored card JSON; it stays null
        // when no card JSON is stored or it is empty.
        String cardId = null;
        final String jdPayCardInfoJson = getString("jdPayCardInfo", null);
        if (!TextUtils.isEmpty(jdPayCardInfoJson)) {
            cardId = JsonUtils.getString(jdPayCardInfoJson, "title");
        }
        return cardId;
    }

    /**
     * 保存预配置的京东支付银行卡
     */
    public void savePreConfigJdPayCardInfo(String jdPayCardInfoJson) {
        putString("jdPayCardInfo", jdPayCardInfoJson);
    }


    /**
     * 保存预配置的收货时间
     */
    public void savePreConfigRecvTime(int recvTime) {
        // Read back by getPreConfigRecvTime, which falls back to 2 when nothing is saved.
        putInt("recvTime", recvTime);
    }


    /**
     * 获取预先配置的送货时间
     */
    public int getPreConfigRecvTime() {
        return getInt("recvTime", 2);
    }

    /**
     * 保存预配置的发票信息
     */
    public void savePreConfigBillInfo(String title, boolean isElec, String mobile) {
        putString("billTitle", title);
        putBoolean("billIsElec", isElec);
        putString("billMobile", mobile);
    }

    /**
     * 获取预配置的发票信息
     */
    public String getPreConfigBillInfo() {
        // Built from fixed text pieces: the prefix, then the saved title or a fixed fallback when
        // the title is null or empty, then one of two labels chosen by billIsElec, then a fixed
        // suffix.
        StringBuilder info = new StringBuilder("\u666e\u901a ");
        String title = getString("billTitle", null);
        if (TextUtils.isEmpty(title)) {
            info.append("\u4e2a\u4eba");
        } else {
            info.append(title);
        }
        // Defaults to true, as in getPreConfigBillIsElec, so the first label is used until false
        // is saved.
        boolean isElec = getBoolean("billIsElec", true);
        if (isElec) {
            info.append(" \u7535\u5b50");
        } else {
            info.append(" \u7eb8\u8d28");
        }
        info.append("\u53d1\u7968");

        return info.toString();
    }

    public String getPreConfigBillTitle(){
        return getString("billTitle",null);
    }


    public String getPreConfigBillMobile(){
        return getString("billMobile",null);
    }


    public boolean getPreConfigBillIsElec(){
        return getBoolean("billIsElec",true);
    }


    /**
     * 获取本地保存的订单列表
     */
    public List<OrderInfo> getOrders() {
        // With nothing stored, the empty default splits into one empty token, which is still
        // handed to OrderInfo.parse.
        String[] tokens = getString("orders", "").split(";");
        List<OrderInfo> data = new ArrayList<OrderInfo>();
        if (tokens != null) {
            for (String token : tokens) {
                try {
                    // A token that throws is skipped after a debug message, so one bad entry does
                    // not lose the rest of the list.
                    OrderInfo orderInfo = OrderInfo.parse(token);
                    data.add(orderInfo);
                } catch (Exception e) {
                    ToastHelper.debug("\u89e3\u6790\u8ba2\u5355\u9519\u8bef\uff1a" + e.getMessage());
                }

            }
        }
        return data;
    }

    /**
     * 保存订单，新订单放在最前面，只保留有限条数的历史订单
     */
    public void saveOrder(OrderInfo orderInfo) {
        // Stored newest first; the new order is prepended and at most 51 old tokens follow it,
        // since the loop stops once the counter passes 50: with 60 saved, tokens 0 to 50 are kept
        // and the rest dropped.
        String[] tokens = getString("orders", "").split(";");
        StringBuilder buff = new StringBuilder();
        if (tokens != null) {
            int i = 0;
            for (String token : tokens) {
                if (i++ > 50) {
                    break;
                }
                // Each kept token gets a leading ';'; when nothing was stored, the one empty token
                // leaves a trailing ';', which a later split drops.
                buff.append(";" + token);
            }
        }
        putString("orders", orderInfo.toString() + buff.toString());
    }


    public void saveMeInfo(MeInfo meInfo){
        putString("nickName",meInfo.getNickname());
        putString("avatar",meInfo.getAvatar());
    }


    public String getAvatar(){
        return getString("avatar",null);
    }

    public void setOrderPaid(long orderId) {
        // Goes through getOrders, so tokens that failed to parse are left out of the string
        // written back below.
        List<OrderInfo> orders = getOrders();
        for (OrderInfo order : orders) {
            if (order.getOrderId() == orderId) {
                // Only the first order with a matching id is marked; its time is replaced by
                // PAID_FLAG.
                order.setTime(OrderInfo.PAID_FLAG);
                break;
            }
        }

        StringBuilder buff = new StringBuilder();
        for (OrderInfo order : orders) {
            if (buff.length() == 0) {
                buff.append(order.toString());
            } else {
                buff.append(";" + order.toString());
            }
        }

        putString("orders", buff.toString());
    }
}

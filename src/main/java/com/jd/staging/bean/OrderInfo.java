/*
 * Order record holding an id, a creation time, an image resource, a goods name, the amount due and
 * an unpaid order string, plus status and timeout constants. parse and toString convert it to and
 * from one comma-joined line. The amount lives in a lazily created OrderMapInfo that getNeedMoney
 * and setNeedMoney wrap.
 */
package com.jd.staging.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单数据
 *
 */
public class OrderInfo extends ApiResp<OrderInfo> {
    //结果标识
    public static final long PAID_FLAG = 12345678;

    //等待支付
    public static final int STATUS_UNPAY = 0;

    //已经支付
    public static final int STATUS_PAID = 1;

    //超时支付
    public static final int STATUS_TIMEOUT = 2;

    //24小时
    public static final int ORDER_TIMEOUT_MS = 1000 * 60 * 60 * 24;

    /**
     * 订单id
     *
     */
    private long orderId;

    private String goodsName;//商品名

    private int productImg;//订单的图片

    private String message;//返回信息，成功或者是失败

    /**
     * Stays null until setNeedMoney runs; until then getNeedMoney reports 0.
     */
    private OrderMapInfo whatYouWant;//待支付或者是已支付的参数

    private long time;//下单的时间

    private String orderInfo;//未支付的订单号

    private boolean resultFlag;


    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public void setProductImg(int productImg) {
        this.productImg = productImg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Returns twelve orders with every field at its default: id 0, time 0, amount 0 and null
     * strings.
     */
    public static List<OrderInfo> getTestData() {

        List<OrderInfo> orderInfos = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfos.add(orderInfo);
        }
        return orderInfos;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    //时间格式化
    public String getFormatedTime() {
        // Builds a new formatter on each call, so no formatter state is shared between callers.
        // The time is rendered in the device's default time zone, so a time of 0 shows the epoch
        // in local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    public int getProductImg() {
        return productImg;
    }

    /**
     * A non-static inner class, so each instance is tied to an OrderInfo; setNeedMoney is the only
     * code that creates one.
     */
    class OrderMapInfo {
        double needMoney;//需要支付的金额

    }

    /**
     * Expects at least six comma-separated fields, in the order id, time, image, goods name,
     * amount, order string. For example, "7,1000,3,Shoes,59.9,abc" gives id 7, time 1000, image 3,
     * amount 59.9 and order string "abc". Extra fields are ignored, missing or non-numeric fields
     * throw, and a comma inside the goods name shifts every later field.
     */
    public static OrderInfo parse(String orderInfo) {
        OrderInfo info = new OrderInfo();
        String array [] = orderInfo.split(",");
        int i = 0;
        info.orderId = Long.parseLong(array[i++]);
        info.time = Long.parseLong(array[i++]);
        info.setProductImg(Integer.parseInt(array[i++]));
        info.setGoodsName(array[i++]);
        info.setNeedMoney(Double.parseDouble(array[i++]));
        // The last field reads i without incrementing it, because nothing follows.
        info.setOrderInfo(array[i]);
        return info;
    }

    @Override
    public String toString() {
        // Writes the same six fields in parse's order so the line round-trips. Null strings come
        // out as the text "null", and parse reads them back as that text.
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(orderId));
        builder.append("," + String.valueOf(time));
        builder.append("," + String.valueOf(getProductImg()));
        builder.append("," +getGoodsName());
        builder.append("," + getNeedMoney());
        builder.append("," + getOrderInfo());
        return builder.toString();
    }

    /**
     * Rounds to two decimals: 59.9 becomes "59.90" and 0 becomes "0.00".
     */
    public String getFormatTotal() {
        return String.format("%.2f", getNeedMoney());
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getNeedMoney() {
        return whatYouWant == null?0:whatYouWant.needMoney;
    }

    public void setNeedMoney(double needMoney) {
        // Creates the holder on first use, so setting any amount, including 0, makes it non-null.
        if (whatYouWant == null) {
            whatYouWant = new OrderMapInfo();
        }
        whatYouWant.needMoney = needMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

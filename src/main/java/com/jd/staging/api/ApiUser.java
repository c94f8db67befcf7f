/*
 * Thin wrappers over two transports. Profile, address, avatar, freight, order and pay-parameter
 * calls go through ApiBase's Gateway and enqueue the Retrofit callback, so answers arrive through
 * ApiBase's main-thread executor. Coupons and favourites go through NetworkHelper, with the query
 * written into the path. Freight and order submission take NameValuePair lists, which toMap
 * flattens into form fields.
 */
package com.jd.staging.api;

import android.app.Activity;

import com.jd.staging.MainApplication;
import com.jd.staging.R;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.CouponInfo;
import com.jd.staging.bean.FavoriteProductInfo;
import com.jd.staging.bean.FreightInfo;
import com.jd.staging.bean.JdPayParamInfo;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.NetworkHelper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * The user's data on the gateway: profile, addresses, coupons, favourites, freight, orders and
 * their pay parameters.
 */
public class ApiUser extends ApiBase {
    public static void getMeInfo(Callback<MeInfo> cb) {
        gateway().getMeInfo().enqueue(cb);
    }

    public static void getAddressList(int page, Callback<ApiResp<List<AddressInfo>>> cb) {
        gateway().getAddressList(page).enqueue(cb);
    }

    /**
     * Uploads the header picture (the app's avatar image) as the user's avatar.
     */
    public static void postUserHeaderPic(Callback<MeInfo> cb) {
        byte[] picture;
        // The whole raw resource is read into memory before the body is built; try-with-resources
        // closes the stream on success and on failure.
        try (InputStream in = MainApplication.getContext().getResources().openRawResource(R.drawable.me_avatar_default)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end and may fill less than the buffer, so only the n bytes
            // read are written.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            picture = out.toByteArray();
        } catch (IOException e) {
            // The failure is reported with a null Call, so the callback must not use its call
            // argument; the return skips the upload.
            cb.onFailure(null, e);
            return;
        }
        // The bytes are sent as one request body labelled image/png.
        gateway().postUserHeaderPic(RequestBody.create(MediaType.parse("image/png"), picture)).enqueue(cb);
    }

    public static void getFreight(List<NameValuePair> params, Callback<FreightInfo> cb) {
        gateway().getFreight(toMap(params)).enqueue(cb);
    }

    public static void submitOrder(List<NameValuePair> params, Callback<ApiResp<OrderInfo>> cb) {
        gateway().submitOrder(toMap(params)).enqueue(cb);
    }

    public static void getJdPayParam(Activity activity, OrderInfo info, Callback<JdPayParamInfo> cb) {
        gateway().getJdPayParam(info.getOrderId()).enqueue(cb);
    }

    /**
     * type: 0 unused, 1 expired, 2 used.
     */
    public static void getCoupon(int type, int page, NetworkCallback<List<CouponInfo>> cb) {
        // type and page are ints, so they need no encoding.
        NetworkHelper.call("/user/coupon?type=" + type + "&page=" + page, cb);
    }

    public static void getFavoriteProduct(int page, NetworkCallback<List<FavoriteProductInfo>> cb) {
        NetworkHelper.call("/user/favorite?page=" + page, cb);
    }
}

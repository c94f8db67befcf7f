/*
 * Holds one Retrofit Gateway, built lazily on the first gateway() call and shared by the Api*
 * subclasses. The other members never touch the field directly. toMap, encode and toQuery turn
 * NameValuePair lists into form fields or a query string. The phone and checkout helpers read the
 * context stored by MainApplication, so they work only after its onCreate has run.
 */
package com.jd.staging.api;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.jd.staging.MainApplication;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.FreightInfo;
import com.jd.staging.bean.JdPayParamInfo;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.bean.PriceInfo;
import com.jd.staging.bean.StockInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.preference.Installation;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The gateway through Retrofit, at the same host as NetworkHelper; a logged-in user is named by the
 * same uid query parameter; answers arrive on the main thread. Also describes the phone and gives the VR app checkout's parameters.
 */
public class ApiBase {
    /**
     * Retrofit requires a base URL that ends in "/"; the Gateway paths have no leading slash, so
     * they resolve below it.
     */
    public static final String BASE_URL = Constants.SERVER_SCHEME + "://" + Constants.SERVER_HOST + "/";

    /**
     * Written only inside the synchronized gateway(), so only one Gateway is ever built.
     */
    private static Gateway sGateway;

    interface Gateway {
        @GET("user/me")
        Call<MeInfo> getMeInfo();

        @GET("user/address")
        Call<ApiResp<List<AddressInfo>>> getAddressList(@Query("page") int page);

        @POST("user/headerPic")
        Call<MeInfo> postUserHeaderPic(@Body RequestBody picture);

        @FormUrlEncoded
        @POST("order/freight")
        Call<FreightInfo> getFreight(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/submit")
        Call<ApiResp<OrderInfo>> submitOrder(@FieldMap Map<String, String> params);

        @GET("order/payParam")
        Call<JdPayParamInfo> getJdPayParam(@Query("orderId") long orderId);

        @GET("product/price")
        Call<PriceInfo> getProductPrice(@Query("skuIds") String skuIds);

        @GET("product/stock")
        Call<StockInfo> getProductStock(@Query("skuNums") String skuNums);
    }

    /**
     * The lock on the class keeps two threads that race on the first call from building two
     * clients.
     */
    static synchronized Gateway gateway() {
        if (sGateway == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                // Checked for each request rather than when the client is built, so logging in or
                // out later changes the next requests without a rebuild.
                if (LoginCommon.isLogin()) {
                    HttpUrl url = request.url().newBuilder().addQueryParameter("uid", AppConfig.getUid()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }).build();
            // The callback executor posts each callback through a new Handler on the main looper.
            sGateway = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Gateway.class);
        }
        return sGateway;
    }

    /**
     * LinkedHashMap keeps the list's order; a repeated name keeps its first position but takes the
     * last value, and null values become "".
     */
    static Map<String, String> toMap(List<NameValuePair> params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (NameValuePair pair : params) {
            map.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return map;
    }

    /**
     * A null value becomes "". UTF-8 is always supported, so the catch only wraps the checked
     * exception.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values are encoded but keys are not. For example, [(a, "x y"), (b, null)] gives "a=x+y&b=".
     */
    private static String toQuery(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : toMap(params).entrySet()) {
            // "&" goes only between pairs, so there is no leading or trailing separator, and an
            // empty list gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Screen size in pixels, as "width*height".
     */
    public static String getScreen() {
        // Uses the metrics of the current orientation; a screen 1080 px wide and 1920 px high
        // gives "1080*1920".
        DisplayMetrics dm = MainApplication.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getUuid() {
        return Installation.id(MainApplication.getContext());
    }

    /**
     * Checkout's order parameters with the preset address, delivery time and invoice, as a query
     * string for the VR app, which adds its product.
     */
    public static String getOrderParams() {
        return toQuery(CheckoutActivity.getOrderParams(true, null));
    }

    /**
     * Checkout's freight parameters with the preset address, as a query string for the VR app.
     */
    public static String getFreightParams() {
        return toQuery(CheckoutActivity.getOrderParams(false, null));
    }
}

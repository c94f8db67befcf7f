/*
 * Shows a checkout screen for one product passed in the launching Intent. It lists the product,
 * shows its price as the total, and asks the server for freight; the pay button is enabled only
 * after that succeeds. The address, delivery time and invoice choices live in AppConfig: the
 * dialogs and the screens this activity opens write them there, and this screen reads them back
 * when results return. Submitting builds form parameters from that stored state, creates an order,
 * saves it locally, then gotoPay fetches a payment parameter and calls JDPay.pay. The payment
 * result arrives in onActivityResult and is reported by processJdPayResult.
 */
package com.jd.staging.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.FreightInfo;
import com.jd.staging.bean.JdPayParamInfo;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.product.ProductListFragment;
import com.jd.staging.user.FillBillActivity;
import com.jd.staging.user.address.AddressActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.JsonUtils;
import com.jd.staging.utils.PriceUtils;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.ItemView;
import com.jd.staging.widget.recyclerview.BaseRecyclerAdapter;
import com.jd.staging.widget.recyclerview.BaseViewHolder;
import com.tendcloud.tenddata.TCAgent;
import com.talrinor.payment.jdpaysdk.JDPay;
import com.talrinor.payment.jdpaysdk.JDPaySetting;
import com.talrinor.payment.jdpaysdk.counter.entity.CPOrderPayParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AnalyseActivity {
    /**
     * Intent extra key for the Parcelable ProductInfo that onCreate reads; the list, total,
     * freight request and order all come from it.
     */
    public static final String PARAM_PRODUCT_INFO = "productInfo";

    /**
     * Labels shown in the pay type dialog; the index the dialog returns selects from this array.
     */
    public static final String[] PAY_TYPE = {"京东支付"};

    /**
     * Delivery time labels indexed by the stored AppConfig value, which is 0-based here but sent
     * to the server plus one, so index 2 goes out as shipmentTimeType 3.
     */
    public static final String[] RECV_TIME = {"工作时间（周一至周五）", "仅周末", "任何时间"};

    private RecyclerView mRecyclerView;
    private ItemView mItAddress;
    private ItemView mItPayType;
    private ItemView mItBillInfo;
    private ItemView mItReceiveTime;
    /**
     * Assigned in refreshView; kept disabled until freight arrives and again while an order
     * submission is in flight.
     */
    TextView mTvGotoPay;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Created lazily on the first submitOrder and reused for both the ordering and paying stages.
     */
    private ProgressDialog mProgressDialog;
    private ProductInfo mProductInfo;

    @Override
    public String getPageName() {
        return "结算页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_checkout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_checkout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItAddress = (ItemView) findViewById(R.id.it_address);
        mItAddress.setOnClickListener((v) -> AddressActivity.gotoAddressList(this));
        mItPayType = (ItemView) findViewById(R.id.it_pay_type);
        mItPayType.setOnClickListener((v) -> showPayTypeDialog());

        mItReceiveTime = (ItemView) findViewById(R.id.it_recv_time);
        mItReceiveTime.setOnClickListener((v) -> showRecvTimeDialog());

        mItBillInfo = (ItemView) findViewById(R.id.it_bill);
        mItBillInfo.setOnClickListener((v) -> FillBillActivity.gotoFillBill(this));

        // Must be read before refreshView, which builds the list, the total and the freight
        // request from this product.
        mProductInfo = getIntent().getParcelableExtra(PARAM_PRODUCT_INFO);

        refreshView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Also re-run when the address screen returns RESULT_OK, so the label follows the address
        // saved in AppConfig.
        refreshAddress();
    }

    private void refreshAddress() {
        // An address id of 0 means none has been chosen, so a prompt is shown instead of name and
        // detail.
        if (AppConfig.getPreConfigAddressInfo().getAddressId() == 0) {
            mItAddress.updateDesc("请选择收货地址");
        } else {
            mItAddress.updateDesc(AppConfig.getPreConfigAddressInfo().getDisplayName(),
                    AppConfig.getPreConfigAddressInfo().getDisplayAddressDetail(),
                    0);
        }
    }

    /**
     * Initializes the SDK with the same app id that is set as appId, then launches its front flow
     * with a fixed payParam, the bankCard channel and type "2"; init has to come before
     * JDPay.front.
     */
    public static void gotoSelectJdBandCard(Activity activity) {
        JDPaySetting.init(activity, "YOUR_JDPAY_APP_ID");
        CPOrderPayParam frontPayChannelParam = new CPOrderPayParam();
        frontPayChannelParam.payParam = "50d297c2be37b43ebc70a839506eccd929fce71b62e86e4f4d02a334d770f5ddc8d62534ac03d059f2750e61910c85d9024ce8981362dc06b4071329bd18e8f6b82566e9f112027ac63c2362c9b41d6ee58b08a4d74751799828983f84febb98b66933beea4d6d3bc6c637160b1a144d";
        frontPayChannelParam.topChannelId = "bankCard";
        frontPayChannelParam.appId = "YOUR_JDPAY_APP_ID";
        frontPayChannelParam.type = "2";
        JDPay.front(activity, frontPayChannelParam);
    }

    private void refreshView() {
        // Reuses the cart row layout; the checkbox is hidden because checkout has no selection,
        // and the count is fixed at "1件".
        mAdapter = new BaseRecyclerAdapter<ProductInfo>(this, R.layout.item_cart) {

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                viewHolder.getView(R.id.cb_cart).setVisibility(View.GONE);
                return viewHolder;
            }

            @Override
            protected void convert(BaseViewHolder helper, ProductInfo productInfo) {
                String url = productInfo.getImgUrl();
                SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.iv_product);
                // The URL is applied only when non-empty, but setResImage then runs for every row
                // with listImg regardless of the URL.
                if (!TextUtils.isEmpty(url)) {
                    //noinspection ConstantConditions
                    img.setImageURI(Uri.parse(url));
                }
                int listImg = productInfo.getListImg();
                ProductListFragment.setResImage(img, listImg);

                String name = productInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    ((TextView) helper.getView(R.id.tv_name)).setText(name);
                }
                ((TextView) helper.getView(R.id.tv_price)).setText(productInfo.getDisplayPrice());
                ((TextView) helper.getView(R.id.tv_count)).setText("1件");
            }
        };
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);


        // The list always holds exactly one product, so the total equals that product's price, and
        // the same amount fills the total, payable and payment fields; freight is shown separately
        // and not added.
        List<ProductInfo> list = new ArrayList<>();
        list.add(mProductInfo);
        mAdapter.setNewData(list);

        int total = 0;
        for (ProductInfo item : list) {
            total += item.getPrice();
        }
        ((TextView) findViewById(R.id.tv_total)).setText(PriceUtils.format(total));
        ((TextView) findViewById(R.id.tv_should_payment)).setText(PriceUtils.format(total));
        ((TextView) findViewById(R.id.tv_payment)).setText(PriceUtils.format(total));
        mTvGotoPay = (TextView) findViewById(R.id.to_pay);
        // Stays disabled on either freight error path, because the click listener is attached and
        // the button enabled only in the success branch.
        mTvGotoPay.setEnabled(false);

        // Freight is quoted from the address and product alone, so invoice fields are left out.
        ApiUser.getFreight(getOrderParams(false, mProductInfo), new Callback<FreightInfo>() {
            @Override
            public void onResponse(Call<FreightInfo> call, Response<FreightInfo> response) {
                // A missing response body or null freight counts as a server error; the user sees
                // a toast and cannot pay from this screen.
                if (response == null || response.body() == null || response.body().getFreight() == null) {
                    ToastHelper.show("请求运费错误，服务器错误");
                    return;
                }
                // For example a freight of 8.5 is shown as "￥8.50".
                String freight = String.format("￥%.2f", response.body().getFreight());
                ((TextView) findViewById(R.id.freight_price)).setText(freight);

                mTvGotoPay.setOnClickListener((v)-> submitOrder());
                mTvGotoPay.setEnabled(true);
            }

            @Override
            public void onFailure(Call<FreightInfo> call, Throwable t) {
                ToastHelper.show("请求运费错误，请重试");
            }
        });

        // The pay type is not stored anywhere, so the label returns to index 0 each time the view
        // is built.
        refreshPayType(0);
        refreshRecvTime();
        refreshBill();
    }

    private void refreshPayType(int index) {
        // An out-of-range index falls back to 0 and shows a debug toast rather than throwing.
        if (index < 0 || index >= PAY_TYPE.length) {
            index = 0;
            ToastHelper.debug("刷新支付方式错误");
        }
        mItPayType.updateDesc(PAY_TYPE[index]);
    }

    private void showPayTypeDialog() {
        // The dialog always opens with item 0 checked and only updates the label on selection.
        new AlertDialog.Builder(this).setTitle("支付方式")
                .setSingleChoiceItems(PAY_TYPE, 0, (dialog, which) -> {
                    dialog.dismiss();
                    refreshPayType(which);
                }).show();

    }


    /**
     * Disables the button first so a second tap cannot send a duplicate order; each failure path
     * re-enables it and hides the dialog, while success leaves it disabled and hands the dialog to
     * gotoPay.
     */
    final void submitOrder() {
        mTvGotoPay.setEnabled(false);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("请稍等");
        }
        showProgressDialog(mProgressDialog, "正在下单...");
        ApiUser.submitOrder(getOrderParams(true, mProductInfo), new retrofit2.Callback<ApiResp<OrderInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResp<OrderInfo>> call, retrofit2.Response<ApiResp<OrderInfo>> response) {
                // A null body or data is treated as a server error; a present OrderInfo with a
                // false result flag or an order id of 0 is a rejected order whose message is
                // shown.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    mTvGotoPay.setEnabled(true);
                    hideProgressDialog(mProgressDialog);
                    ToastHelper.show("下单失败:服务器错误");
                    return;
                }
                OrderInfo info = response.body().getData();
                if (!info.isResultFlag() || info.getOrderId() == 0) {
                    mTvGotoPay.setEnabled(true);
                    hideProgressDialog(mProgressDialog);
                    ToastHelper.show("下单失败:" + info.getMessage());
                    return;
                }
                // Adds the product name, image and current time to the order before saving it
                // locally, so the stored record carries these display fields.
                info.setGoodsName(mProductInfo.getName());
                info.setProductImg(mProductInfo.getListImg());
                info.setTime(System.currentTimeMillis());
                AppConfig.saveOrder(info);

                // Records an analytics event through TCAgent before the payment stage starts.
                TCAgent.onEvent(CheckoutActivity.this, "结算页下单去支付");
                gotoPay(CheckoutActivity.this, mProgressDialog, info);
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResp<OrderInfo>> call, Throwable t) {
                ToastHelper.show("下单失败");
                mTvGotoPay.setEnabled(true);
                hideProgressDialog(mProgressDialog);
            }
        });
    }

    /**
     * Builds form fields from the saved address and settings in a fixed order. Product fields are
     * added only when productInfo is non-null, and invoice fields only when withInvoiceInfo is
     * true, as for submitting but not for freight. The quantity is fixed at "1" and both email
     * fields are empty.
     */
    public static List<NameValuePair> getOrderParams(boolean withInvoiceInfo, ProductInfo productInfo) {
        List<NameValuePair> params = new ArrayList<>();

        AddressInfo info = AppConfig.getPreConfigAddressInfo();
        params.add(nameValue("provinceId", info.getProvinceId()));
        params.add(nameValue("provinceName", info.getProvinceName()));

        params.add(nameValue("cityId", info.getCityId()));
        params.add(nameValue("cityName", info.getCityName()));

        params.add(nameValue("countyId", info.getCountyId()));
        params.add(nameValue("countyName", info.getCountyName()));

        params.add(nameValue("townId", info.getTownId()));
        params.add(nameValue("townName", info.getTownName()));

        params.add(nameValue("addressDetail", info.getAddressDetail()));
        params.add(nameValue("name", info.getName()));
        // Sends the decoded mobile number, not the raw stored value.
        params.add(nameValue("mobile", info.getDecodedMobile()));
        params.add(nameValue("phone", info.getPhone()));
        params.add(nameValue("email", ""));

        if (productInfo != null) {
            params.add(nameValue("sku", productInfo.getSkuId()));
            params.add(nameValue("goodsname", productInfo.getName()));
            params.add(nameValue("num", "1"));
            params.add(nameValue("price", productInfo.getPrice()));
        }

        // For example a stored delivery index of 0 is sent as "1".
        params.add(nameValue("shipmentTimeType", AppConfig.getPreConfigRecvTime() + 1));

        if (withInvoiceInfo) {
            // An electronic invoice is sent as type 2, anything else as type 1.
            params.add(nameValue("invoiceType", AppConfig.getPreConfigBillIsElec() ? 2 : 1));
            params.add(nameValue("invoiceTitle", AppConfig.getPreConfigBillTitle()));
            params.add(nameValue("invoicePhone", AppConfig.getPreConfigBillMobile()));
            params.add(nameValue("invoiceEmail", ""));
        }

        return params;
    }

    /**
     * Numeric overloads convert with String.valueOf; the String overload passes its value through
     * unchanged.
     */
    private static NameValuePair nameValue(String name, int value) {
        return new BasicNameValuePair(name, String.valueOf(value));
    }

    private static NameValuePair nameValue(String name, long value) {
        return new BasicNameValuePair(name, String.valueOf(value));
    }
    private static NameValuePair nameValue(String name, double value) {
        return new BasicNameValuePair(name, String.valueOf(value));
    }

    private static NameValuePair nameValue(String name, String value) {
        return new BasicNameValuePair(name, value);
    }

    /**
     * Both helpers accept null and then do nothing, so callers outside this screen can pass null
     * to skip the dialog.
     */
    private static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private static void showProgressDialog(ProgressDialog progressDialog, String msg) {
        if (progressDialog != null) {
            progressDialog.setTitle(msg);
            progressDialog.show();
        }
    }

    /**
     * Shows the paying dialog and requests a payment parameter for the order; the dialog is hidden
     * on every outcome. An empty parameter counts as a server error. On success the order id is
     * saved as the paying order in AppConfig before the SDK is initialized and JDPay.pay is
     * launched.
     */
    public static void gotoPay(Activity activity, ProgressDialog progressDialog, OrderInfo info) {
        showProgressDialog(progressDialog, "正在支付...");
        ApiUser.getJdPayParam(activity, info, new retrofit2.Callback<JdPayParamInfo>() {
            @Override
            public void onResponse(retrofit2.Call<JdPayParamInfo> call, retrofit2.Response<JdPayParamInfo> response) {
                hideProgressDialog(progressDialog);
                if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getData())) {
                    ToastHelper.show("支付失败：服务端错误");
                    return;
                }
                String payParam = response.body().getData();

                JDPaySetting.init(activity, "YOUR_JDPAY_APP_ID");
                CPOrderPayParam orderPayParam = new CPOrderPayParam();
                orderPayParam.appId = "YOUR_JDPAY_APP_ID";
                orderPayParam.payParam = payParam;
                AppConfig.setPayingOrderId(info.getOrderId());
                JDPay.pay(activity, orderPayParam);
            }

            @Override
            public void onFailure(retrofit2.Call<JdPayParamInfo> call, Throwable t) {
                hideProgressDialog(progressDialog);
                ToastHelper.show("支付失败，请重新支付");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order; the 2000 and 1024 result codes match whatever the request
        // code is, and they are checked before the fill-bill branch.
        if (requestCode == Constants.REQ_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            refreshAddress();
        } else if (resultCode == 2000) {
            // bank card chosen in the JD Pay SDK
            String bankCardInfoJsonData = data.getStringExtra("jdpay_Result");
            // The SDK's JSON result is stored as a raw string, without parsing.
            AppConfig.savePreConfigJdPayCardInfo(bankCardInfoJsonData);
            ToastHelper.debug(bankCardInfoJsonData);
        } else if (resultCode == 1024) {
            // payment result from the JD Pay SDK
            processJdPayResult(data);
            // The screen closes after any payment result, whether it succeeded, was cancelled or
            // failed.
            finish();
        } else if (requestCode == Constants.REQ_CODE_FILL_BILL && resultCode == RESULT_OK) {
            refreshBill();
        }
    }

    /**
     * Reads "payStatus" from the result JSON. Only JDP_PAY_SUCCESS marks the order paid in
     * AppConfig and returns true; cancel and fail show a toast and return false, and any other
     * status returns false silently.
     */
    public static boolean processJdPayResult(Intent data) {
        String result = data.getStringExtra("jdpay_Result");
        String payStatus = JsonUtils.getString(result, "payStatus");
        boolean paySuccess = false;
        if ("JDP_PAY_SUCCESS".equals(payStatus)) {
            ToastHelper.show("支付成功");
            AppConfig.setOrderPaid();
            paySuccess = true;
        } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
            ToastHelper.show("支付取消");
        } else if ("JDP_PAY_FAIL".equals(payStatus)) {
            ToastHelper.show("支付失败");
        }
        return paySuccess;
    }


    private void showRecvTimeDialog() {
        // Choosing a delivery time requires login; when logged out the user is sent to log in and
        // no dialog opens.
        if (!LoginCommon.isLogin()) {
            LoginCommon.gotoLogin(this);
        } else {
            new AlertDialog.Builder(this).setTitle("配送时间")
                    .setSingleChoiceItems(RECV_TIME, AppConfig.getPreConfigRecvTime(), (dialog, which) -> {
                        dialog.dismiss();
                        AppConfig.savePreConfigRecvTime(which);
                        refreshRecvTime();
                    }).show();
        }
    }

    private void refreshRecvTime() {
        int recvTime = AppConfig.getPreConfigRecvTime();
        // An out-of-range stored value is shown as index 2 but not rewritten, so getOrderParams
        // still sends the stored value plus one.
        if (recvTime < 0 || recvTime >= RECV_TIME.length) {
            recvTime = 2;
        }
        mItReceiveTime.updateDesc(RECV_TIME[recvTime]);
    }

    private void refreshBill() {
        String billInfo = AppConfig.getPreConfigBillInfo();
        // Null or empty bill info shows the default personal electronic invoice label.
        if (TextUtils.isEmpty(billInfo)) {
            mItBillInfo.updateDesc("普通个人电子发票");
        } else {
            mItBillInfo.updateDesc(billInfo);
        }
    }
}

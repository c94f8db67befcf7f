/*
 * Shows the account screen: avatar, name, coupon and favorite counts, and the saved delivery
 * address, delivery time and invoice settings, and routes taps to other screens. refreshView is
 * the common refresh path, run from onResume and whenever the fragment becomes visible to the
 * user. It branches on login state: signed out, it shows fixed prompts and zeroed counts; signed
 * in, it fetches profile info and the address list over the network and reads the time and invoice
 * settings from AppConfig. Fetched profile info and the chosen default address are written back to
 * AppConfig, and logout goes through a confirmation dialog that refreshes the view whether the
 * logout call succeeds or fails.
 */
package com.jd.staging.navigation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.user.CouponActivity;
import com.jd.staging.user.FavoriteActivity;
import com.jd.staging.user.FillBillActivity;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.user.OrderActivity;
import com.jd.staging.user.RegisterActivity;
import com.jd.staging.user.UserInfoActivity;
import com.jd.staging.user.address.AddressActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.ItemView;
import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.callback.OnCommonCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Header, name, register, coupon, favorite, order and account views share the onClick dispatcher;
 * the address, delivery time and invoice items use their own lambdas instead.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * View references stay null until onViewCreated binds them, and refreshView uses that null
     * state to skip work before the layout exists.
     */
    private SimpleDraweeView mHeadPic;
    private TextView mTvName;
    private TextView mTvCouponCnt, mTvFavCnt, mTvAccountMan;
    private ItemView mItAddress, mItReceiveTime, mItBillInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeadPic = (SimpleDraweeView) view.findViewById(R.id.iv_header);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCouponCnt = (TextView) view.findViewById(R.id.tv_coupon_count);
        mTvFavCnt = (TextView) view.findViewById(R.id.tv_favorite_count);
        mTvAccountMan = (TextView) view.findViewById(R.id.tv_account_man);

        mHeadPic.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.ll_coupon).setOnClickListener(this);
        view.findViewById(R.id.ll_favorite).setOnClickListener(this);
        mTvAccountMan.setOnClickListener(this);

        mItAddress = (ItemView) view.findViewById(R.id.it_address);
        // Tapping the address item opens the address list directly rather than going through
        // onClick.
        mItAddress.setOnClickListener(v->{
            AddressActivity.gotoAddressList(getActivity());
        });

        mItReceiveTime = (ItemView) view.findViewById(R.id.it_recv_time);
        mItReceiveTime.setOnClickListener(v->{
            showRecvTimeDialog();
        });

        mItBillInfo = (ItemView) view.findViewById(R.id.it_bill);
        mItBillInfo.setOnClickListener(v->{
            FillBillActivity.gotoActivityWithLogin(getContext(),FillBillActivity.class, true);
        });

        view.findViewById(R.id.it_order).setOnClickListener(this);
    }

    /**
     * Pager-style hosts call this when the page becomes visible, which may be before
     * onViewCreated, so refreshView must tolerate unbound views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made on screens opened from here, such as
        // login, address or invoice edits.
        refreshView();
    }

    private void refreshView() {
        // mTvName stands in for all bound views, since onViewCreated sets them together.
        if (mTvName == null) {
            return;
        }

        if (LoginCommon.isLogin()) {
            mTvAccountMan.setVisibility(View.VISIBLE);
            setNickName(AppConfig.getNickName());
            mHeadPic.setImageURI(AppConfig.getAvatar());
            // refreshData also refreshes the address, delivery time and invoice rows, so none of
            // them need separate calls here.
            refreshData();
        } else {
            mTvName.setText("登录");
            mItAddress.updateDesc("请选择收货地址");
            mItReceiveTime.updateDesc("请选择配送时间");
            mItBillInfo.updateDesc("请填写发票信息");
            mTvAccountMan.setVisibility(View.GONE);
            // Passing null resets the avatar to the round placeholder and both counts to 0.
            setMeInfo(null);
        }
    }

    /**
     * Address text comes from one of three sources: a fixed prompt when signed out, the cached
     * address when one is saved, or a network lookup otherwise.
     */
    private void refreshAddress() {
        if (!LoginCommon.isLogin()) {
            mItAddress.updateDesc("请选择收货地址");
        } else if (AppConfig.getPreConfigAddressInfo().getAddressId() > 0) {
            updateAddress();
        } else { //地址列表取默认地址，没有则取第一个
            ApiUser.getAddressList(1, new Callback<ApiResp<List<AddressInfo>>>() {
                @Override
                public void onResponse(Call<ApiResp<List<AddressInfo>>> call, Response<ApiResp<List<AddressInfo>>> res) {
                    if (res.body() != null) {
                        List<AddressInfo> data = res.body().getData();
                        // An empty or missing list leaves the address text as it was.
                        if (data != null && data.size() > 0) {
                            // Picks the first address flagged as default, falling back to the
                            // first entry; for [A, B(default), C] it picks B, and for [A, B] with
                            // no default it picks A.
                            AddressInfo defaultAddr = data.get(0);
                            for (AddressInfo info : data) {
                                if (info.isAddressDefault()) {
                                    defaultAddr = info;
                                    break;
                                }
                            }

                            // Saving the choice makes the next refresh take the cached branch
                            // without a request.
                            AppConfig.savePreConfigAddress(defaultAddr);
                            updateAddress();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResp<List<AddressInfo>>> call, Throwable t) {
                    // On failure the row keeps its current text and only a toast is shown.
                    ToastHelper.show("获取默认地址失败，请手动选取");
                }
            });
        }
    }

    private void updateAddress() {
        // Only writes the row when a saved address exists; otherwise the previous text stays.
        if (AppConfig.getPreConfigAddressInfo().getAddressId() > 0) {
            mItAddress.updateDesc(AppConfig.getPreConfigAddressInfo().getDisplayName(),
                    AppConfig.getPreConfigAddressInfo().getDisplayAddressDetail());
        }
    }

    private void refreshData() {
        // The profile request is asynchronous; the address, time and invoice refreshes below run
        // at once without waiting for it.
        ApiUser.getMeInfo(new Callback<MeInfo>() {
            @Override
            public void onResponse(Call<MeInfo> call, Response<MeInfo> res) {
                // A response without a body is ignored, and onFailure does nothing, so the
                // previous values stay on screen.
                if (res != null && res.body() != null) {
                    setMeInfo(res.body());
                }
            }

            @Override
            public void onFailure(Call<MeInfo> call, Throwable t) {

            }
        });
        refreshAddress();
        refreshRecvTime();
        refreshBill();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Header and name open profile editing when signed in and the login screen otherwise.
        if (R.id.iv_header == viewId || R.id.tv_name == viewId) {
            if (LoginCommon.isLogin()) {
                gotoEditUserInfo();
            } else {
                LoginCommon.gotoLogin(getActivity());
            }
        } else if (R.id.tv_register == viewId) {
            gotoRegister();
        } else if (R.id.ll_coupon == viewId) {
            gotoCoupon();
        } else if (R.id.ll_favorite == viewId) {
            gotoFavorite();
        } else if (R.id.it_order == viewId) {
            gotoOrder();
        } else if (R.id.ll_address == viewId) {
            gotoAddress();
        } else if (R.id.tv_account_man == viewId) {
            // Logging out always asks for confirmation first; cancelling does nothing.
            new AlertDialog.Builder(getContext()).setTitle("退出")
                    .setMessage("确定退出登录？")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        LoginCommon.logout(new OnCommonCallback() {
                            @Override
                            public void onSuccess() {
                                refreshView();
                            }

                            @Override
                            public void onFail(FailResult failResult) {
                                // Even when the logout call fails, the local online state is
                                // cleared before the view is refreshed.
                                LoginHelper.getJdLoginHelper(getContext()).clearLocalOnlineState();
                                refreshView();
                            }
                        });
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void gotoEditUserInfo() {
        UserInfoActivity.gotoActivity(getActivity(), UserInfoActivity.class, true);
    }

    private void gotoLogin() {
        LoginActivity.gotoActivity(getActivity(), LoginActivity.class, true);
    }

    private void gotoRegister() {
        RegisterActivity.gotoActivity(getActivity(), RegisterActivity.class, true);
    }

    private void gotoCoupon() {
        CouponActivity.gotoActivityWithLogin(getActivity(), CouponActivity.class, true);
    }

    private void gotoFavorite() {
        FavoriteActivity.gotoActivityWithLogin(getActivity(), FavoriteActivity.class, true);
    }

    private void gotoOrder() {
        OrderActivity.gotoOrder(getActivity(), 0);
    }

    private void gotoAddress() {
        AddressActivity.gotoActivity(getActivity(), AddressActivity.class);
    }

    public void setMeInfo(MeInfo info) {
        // Network callbacks may arrive after the activity has gone or is finishing; updating views
        // then is skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A non-empty avatar URI is loaded as is; otherwise the image is cleared and a circular
        // placeholder hierarchy with a 300 ms fade is installed.
        if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
            mHeadPic.setImageURI(info.getAvatar());
        } else {
            mHeadPic.setImageDrawable(null);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(R.drawable.me_avatar_default)
                    .setRoundingParams(roundingParams)
                    .build();
            mHeadPic.setHierarchy(hierarchy);
        }

        if (info == null) {
            mTvName.setText("登录");
        } else {
            setNickName(info.getNickname());
        }

        if (info != null) {
            // Only real profile data is cached; a null reset leaves the stored info untouched.
            AppConfig.saveMeInfo(info);
        }

        // Concatenating with an empty string passes text to setText, so the int count isn't read
        // as a resource id; null info shows "0".
        mTvCouponCnt.setText("" + (info == null ? 0 : info.getCouponCount()));
        mTvFavCnt.setText(""+ (info == null ? 0 : info.getFavoriteCount()));
    }

    private void setNickName(String nick) {
        // An empty nickname falls back to the account name from the login helper.
        String s = TextUtils.isEmpty(nick) ? LoginHelper.getJdLoginHelper(getContext()).getUserAccount() : nick;
        mTvName.setText(s);
    }

    private void showRecvTimeDialog(){
        // Signed-out users are sent to login instead of seeing the time picker.
        if(!LoginCommon.isLogin()){
            LoginCommon.gotoLogin(getActivity());
        }else {
            // The saved index preselects an option; picking one closes the dialog, saves that
            // index and redraws the row.
            new AlertDialog.Builder(getContext()).setTitle("收货时间")
                    .setSingleChoiceItems(CheckoutActivity.RECV_TIME,
                            AppConfig.getPreConfigRecvTime(),
                            (dialog,which)->{
                                dialog.dismiss();
                                AppConfig.savePreConfigRecvTime(which);
                                refreshRecvTime();
                            }).show();
        }
    }

    private void refreshRecvTime(){
        int recvTime = AppConfig.getPreConfigRecvTime();
        // An out-of-range saved index, such as a negative value or one past the end of RECV_TIME,
        // falls back to index 2 so the array access stays in bounds.
        if(recvTime<0 || recvTime >=CheckoutActivity.RECV_TIME.length){
            recvTime = 2;
        }

        mItReceiveTime.updateDesc(CheckoutActivity.RECV_TIME[recvTime]);
    }

    private void refreshBill(){
        String billInfo = AppConfig.getPreConfigBillInfo();
        // With no saved invoice setting, the row shows the ordinary personal e-invoice label.
        if(TextUtils.isEmpty(billInfo)){
            mItBillInfo.updateDesc("普通个人电子发票");
        }else {
            mItBillInfo.updateDesc(billInfo);
        }
    }
}

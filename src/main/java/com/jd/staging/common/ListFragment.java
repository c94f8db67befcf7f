/*
 * Base fragment that shows a paged grid of items with pull-to-refresh and an optional banner.
 * onViewCreated builds the grid with a span count that depends on orientation, starts the first
 * load and wires the refresh handler. The subclass's loadData sends the request and passes its
 * results to getCallback or getNetworkCallback. Those callbacks fill or append to the adapter and
 * end in onLoadFinish, which stops the refresh spinner. loadNew sets the mPage and mKeepPosition
 * fields, and the callbacks read them when a response arrives.
 */
package com.jd.staging.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.jd.staging.R;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.BannerInfo;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.banner.BannerAdapter;
import com.jd.staging.widget.banner.InfiniteViewPager;
import com.jd.staging.widget.ptr.PtrCommonLayout;
import com.jd.staging.widget.recyclerview.BaseRecyclerAdapter;
import com.jd.staging.widget.recyclerview.BaseViewHolder;
import com.jd.staging.widget.viewpagerindicator.CirclePageIndicator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract public class ListFragment<T> extends Fragment implements PtrHandler {
    protected RecyclerView mRecyclerView;
    protected GridLayoutManager mLayoutMan;
    protected PtrCommonLayout mPtrCommonLayout;
    protected BaseRecyclerAdapter<T> mAdapter;

    protected View mViewBanner;
    protected ViewStub mVsBanner;


    /**
     * Results reach the list only when the request delivers through getCallback() or
     * getNetworkCallback(), since only these update the adapter and call onLoadFinish.
     */
    protected abstract void loadData(int page);
    protected abstract void bindItemView(BaseViewHolder holder, T data);
    protected abstract ListFragmentConfig getConfig();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        // The span count is read once here; onConfigurationChanged adjusts it later on rotation.
        mLayoutMan = new GridLayoutManager(getContext(), getSpanCount());
        mRecyclerView.setLayoutManager(mLayoutMan);
        mVsBanner = (ViewStub) view.findViewById(R.id.vs_banner);
        // The first load starts before mPtrCommonLayout is found, so a load that finishes early
        // meets a null layout, which hideRefreshing allows for.
        loadNew();

        mPtrCommonLayout = (PtrCommonLayout) view.findViewById(R.id.ptr_recyclerview);
        mPtrCommonLayout.setPtrHandler(this);
    }

    public void setBanner(List<BannerInfo> bannerList) {
        // The ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (mViewBanner == null) {
            mViewBanner = mVsBanner.inflate();
        }
        ListFragment.setBanner(getContext(), bannerList, mViewBanner);
    }

    /**
     * This method is static so any screen can fill a banner view it owns. That view must contain
     * banner_view_pager and banner_indicator.
     */
    public static void setBanner(Context context, List<BannerInfo> bannerList, View viewBanner) {
        final InfiniteViewPager bannerViewPager = (InfiniteViewPager) viewBanner.findViewById(R.id.banner_view_pager);
        final CirclePageIndicator indicator = (CirclePageIndicator) viewBanner.findViewById(R.id.banner_indicator);
        BannerAdapter bannerAdapter = null;
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(context, bannerList);
            bannerViewPager.setAdapter(bannerAdapter);

            indicator.setViewPager(bannerViewPager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change while auto-scroll is running calls resetAutoScrollValue on
                    // the pager.
                    if (bannerViewPager.isAutoScroll()) {
                        bannerViewPager.resetAutoScrollValue();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            bannerAdapter.setData(bannerList);
            indicator.notifyDataSetChanged();
        }

        // Auto-scroll and the indicator are used only with two or more banners; with one banner or
        // none the indicator is hidden.
        if (bannerList.size() > 1) {
            bannerViewPager.startAutoScroll();

            // 设置指示器可见
            indicator.setVisibility(View.VISIBLE);
        } else {
            // 设置指示器不可见
            indicator.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the RecyclerView cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull refresh reloads from page 1 and installs a new adapter.
        loadNew();
    }

    protected void loadNew() {
        loadNew(false);
    }

    private void initAdapter(List<T> data) {
        // A response can arrive after the activity has gone. It is dropped then, and mAdapter
        // stays as it was.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Each call makes a fresh adapter that uses the config's item layout and hands item
        // binding to bindItemView.
        mAdapter = new BaseRecyclerAdapter<T>(getContext(), getConfig().getResItemLayout()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                bindItemView(helper, item);
            }
        };
        mAdapter.setNewData(data);
        mRecyclerView.setAdapter(mAdapter);
    }

    private int mPage;
    /**
     * Created once and reused for every request, so it reads mPage and mKeepPosition as they are
     * when each response arrives.
     */
    private Callback<ApiResp<List<T>>> mCallback;

    protected Callback<ApiResp<List<T>>> getCallback() {
        if (mCallback == null) {
            mCallback = new Callback<ApiResp<List<T>>>() {
                @Override
                public void onResponse(Call<ApiResp<List<T>>> call, Response<ApiResp<List<T>>> res) {
                    // An empty body shows a debug toast and finishes the load as failed, so a
                    // running refresh spinner stops.
                    if (res == null || res.body() == null) {
                        ToastHelper.debug("网络返回空！！！");
                        onLoadFinish(false);
                        return;
                    }
                    List<T> data = res.body().getData();
                    boolean hasMore = false;
                    if (data != null && data.size() > 0) {
                        // Post-increment compares the old value. After loadNew, mPage is 1: the
                        // first non-empty response sees 1, replaces the list and leaves mPage at
                        // 2, and a later response sees 2 and appends.
                        if (mPage++ == 1) {
                            // With keepPosition and an existing adapter, the data is swapped
                            // inside that adapter instead of installing a new one on the
                            // RecyclerView.
                            if (mKeepPosition && mAdapter != null) {
                                mAdapter.setNewData(data);
                            } else {
                                initAdapter(data);
                            }
                        } else {
                            // Appending relies on the adapter that the first page created.
                            mAdapter.addData(data);
                        }
                        if (data.size() == 4) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else if (mPage == 1 && mAdapter != null) {
                        // An empty first page clears what an earlier load showed.
                        mAdapter.setNewData(new ArrayList<T>());
                    }
                    // Any response with a body counts as success, even an empty one.
                    onLoadFinish(true);
                }

                @Override
                public void onFailure(Call<ApiResp<List<T>>> call, Throwable t) {
                    // On failure the list and mPage stay unchanged, and only the spinner stops.
                    onLoadFinish(false);
                }
            };
        }
        return mCallback;
    }

    private NetworkCallback<List<T>> mNetworkCallback;
    /**
     * Same page handling as getCallback, for requests that deliver the list straight through
     * NetworkCallback; a null list falls through to the empty-page branch.
     */
    protected NetworkCallback<List<T>> getNetworkCallback() {
        if (mNetworkCallback == null) {
            mNetworkCallback = new NetworkCallback<List<T>>() {
                @Override
                public void onResponse(List<T> data) {
                    boolean hasMore = false;
                    if (data != null && data.size() > 0) {
                        if (mPage++ == 1) {
                            if (mKeepPosition && mAdapter != null) {
                                mAdapter.setNewData(data);
                            } else {
                                initAdapter(data);
                            }
                        } else {
                            mAdapter.addData(data);
                        }
                        if (data.size() == 4) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else if (mPage == 1 && mAdapter != null) {
                        // An empty first page clears what an earlier load showed.
                        mAdapter.setNewData(new ArrayList<T>());
                    }
                    onLoadFinish(true);
                }

                @Override
                public void onFailure(IOException exception) {
                    onLoadFinish(false);
                }
            };
        }
        return mNetworkCallback;
    }

    private boolean mKeepPosition;
    /**
     * Setting mPage to 1 before loadData makes the next response replace the list instead of
     * appending to it.
     */
    protected void loadNew(boolean keepPosition) {
        mKeepPosition = keepPosition;
        mPage = 1;
        loadData(mPage);
    }

    /**
     * Subclasses can override this to react to the result, but without super the refresh spinner
     * keeps running.
     */
    protected void onLoadFinish(boolean isSuccess) {
        hideRefreshing();
    }

    private void hideRefreshing() {
        // Nothing runs unless a refresh is showing, and nothing runs before the layout has been
        // found.
        if (mPtrCommonLayout != null && mPtrCommonLayout.isRefreshing()) {
            // refreshComplete is deferred by 10 ms through the view's message queue instead of
            // being called directly.
            mPtrCommonLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrCommonLayout.refreshComplete();
                }
            }, 10);
        }
    }

    protected int getSpanCount() {
        Configuration configuration = getResources().getConfiguration();
        // Example: a config of (layout, 2, 3) gives 3 columns in landscape and 2 in portrait.
        int spanCount = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ?
                getConfig().getSpanLandscape() : getConfig().getSpanPortrait();
        return spanCount;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid changes only when the span count differs; mAdapter is null until the first page
        // loads, and then there are no rows to redraw.
        if (mLayoutMan != null && getSpanCount() != mLayoutMan.getSpanCount()) {
            mLayoutMan.setSpanCount(getSpanCount());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // requestLayout makes the grid measure again with the new column count.
            mLayoutMan.requestLayout();
        }
    }
}

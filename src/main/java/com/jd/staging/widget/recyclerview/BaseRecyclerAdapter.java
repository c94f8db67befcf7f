/*
 * A generic RecyclerView adapter that lays out an optional header, then the data items, then
 * either a footer or a loading row, and falls back to a single empty view when all of these are
 * absent. getItemCount computes the total and records whether the empty case holds.
 * getItemViewType uses that record and the header offset to pick a row type, and
 * onCreateViewHolder and onBindViewHolder act on that type, passing data rows to the subclass's
 * layout and convert. Data positions are adapter positions minus the header count, both when
 * binding and when reporting clicks. The load-more state and the footer settings decide whether
 * the last row exists and whether it shows progress or an end message.
 */
package com.jd.staging.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.staging.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //header view
    protected static final int HEADER_VIEW = 0x0111;
    //loading view
    protected static final int LOADING_VIEW = 0x0222;
    //footer view
    protected static final int FOOTER_VIEW = 0x0333;
    //empty view
    protected static final int EMPTY_VIEW = 0x0555;

    private Context mContext;

    private int mLayoutResId;

    private LayoutInflater mLayoutInflater;

    /**
     * Starts as a copy of the constructor's list; setNewData later stores the given list itself.
     */
    private List<T> mData;

    private View mHeaderView;
    private View mLoadingView;
    /**
     * 底部显示
     */
    private View mFooterView;
    /**
     * 数据为空显示
     */
    private View mEmptyView;
    /**
     * When true, the last row is the loading row; when false, it is the footer.
     */
    private boolean mNextLoadEnable = false;
    /**
     * Recomputed on every getItemCount call, and true only when header, data and footer add up to
     * zero.
     */
    private boolean mEmptyEnable;

    /**
     * While not loading, the footer is hidden if the data has fewer items than this; 0 turns the
     * check off.
     */
    private int minNumShowFooterView = 0;
    /**
     * Set when load-more is switched off with no footer, so that a default end-of-list footer is
     * counted and built.
     */
    private boolean needDefaultFootView;

    public BaseRecyclerAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }
    /**
     * Delegates with a null list, so the data starts empty, then stores the footer threshold.
     */
    public BaseRecyclerAdapter(Context context, int layoutResId, int minNumShowFooterView) {
        this(context, layoutResId, null);
        this.minNumShowFooterView = minNumShowFooterView;
    }

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /**
     * @param refresh 是否更新底部显示文字
     */
    public void addFooterView(View footer, boolean refresh) {
        // With refresh, load-more is cleared so the new footer shows instead of the loading row,
        // and the list is redrawn; without refresh, the caller must notify.
        if (refresh) mNextLoadEnable = false;
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterView = footer;
        if (refresh) notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addFooterView(footer, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The header wins at position 0. The empty check calls getItemCount first, which sets
        // mEmptyEnable, so the flag read next is current. For example, a header, 3 items and a
        // footer give position 0 as header, 1 to 3 as data, and 4 as footer or loading.
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        } else if (mEmptyView != null && getItemCount() == 1 && mEmptyEnable) {
            return EMPTY_VIEW;
        } else if (position == mData.size() + getHeaderViewsCount()) {
            return mNextLoadEnable ? LOADING_VIEW : FOOTER_VIEW;
        } else {
            return getDefItemViewType(position);
        }
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case HEADER_VIEW:
                baseViewHolder = new BaseViewHolder(mContext, mHeaderView);
                break;
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            case FOOTER_VIEW:
                baseViewHolder = getFooterView(parent);
                break;
            case EMPTY_VIEW:
                baseViewHolder = new BaseViewHolder(mContext, mEmptyView);
                break;
            default:
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                break;
        }
        return baseViewHolder;
    }

    private BaseViewHolder getLoadingView(ViewGroup parent) {
        // Without a custom loading view, the progress layout is inflated anew for each holder.
        return mLoadingView == null ? createBaseViewHolder(parent, R.layout.item_loadmore_progress) : new BaseViewHolder(mContext, mLoadingView);
    }

    /**
     * The default footer is inflated once, given a fixed end-of-list text and cached in
     * mFooterView. Later holders wrap that same view, and getFooterViewsCount then takes its
     * second branch.
     */
    private BaseViewHolder getFooterView(ViewGroup parent) {
        if (mFooterView == null) {
            mFooterView = createBaseViewHolder(parent, R.layout.item_loadmore_progress).getConvertView();
            TextView tv = (TextView) mFooterView.findViewById(R.id.tv_foot);
            tv.setText("已经到底了");
        }
        return new BaseViewHolder(mContext, mFooterView);
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(mContext, getItemView(layoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                break;
            case FOOTER_VIEW:
                break;
            case EMPTY_VIEW:
                break;
            default:
                // Data rows use the holder's layout position rather than the position argument,
                // offset by the header. Header, loading, footer and empty rows need no binding.
                convert((BaseViewHolder) holder, mData.get(holder.getLayoutPosition() - getHeaderViewsCount()));
                initItemClickListener(holder, (BaseViewHolder) holder);
                break;
        }

    }
    /**
     * Subclasses fill a data row's holder from its item.
     */
    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The empty view counts only when header, data and footer are all zero. With an empty view
     * set, an empty list gives 1 row; without one, it gives 0.
     */
    @Override
    public int getItemCount() {
        int count;
        count = mData.size() + getHeaderViewsCount() + getFooterViewsCount();
        mEmptyEnable = false;
        if (count == 0) {
            mEmptyEnable = true;
            count += getmEmptyViewCount();
        }
        return count;
    }

    /**
     * @return 数据实际大小
     */
    public int getRealCount() {
        return mData.size();
    }

    /**
     * Listeners are attached only if they were registered before binding. The reported position is
     * computed at click time from the layout position, so it reflects the row's place when
     * clicked.
     */
    private void initItemClickListener(final RecyclerView.ViewHolder holder, BaseViewHolder baseViewHolder) {
        if (onItemClickListener != null) {
            baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                }
            });
        }
        if (onItemLongClickListener != null) {
            baseViewHolder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                }
            });
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        // With no footer and no default footer, a row exists only while loading more. Otherwise
        // there is one row, except when not loading and the data is below the threshold: a
        // threshold of 10 with 4 items gives 0.
        if (mFooterView == null && !needDefaultFootView) {
            return mNextLoadEnable ? 1 : 0;
        } else {
            if (!mNextLoadEnable && minNumShowFooterView > 0 && getRealCount() < minNumShowFooterView) {
                return 0;
            }
            return 1;
        }
    }

    public int getmEmptyViewCount() {
        return mEmptyView == null ? 0 : 1;
    }

    public int getRealPosition(int position) {
        return position - getHeaderViewsCount();
    }

    /**
     * item click listener
     */
    private OnItemClickListener onItemClickListener;
    /**
     * The long-click result is passed back to the view, so returning true consumes the event.
     */
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener mChildClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener) {
        mChildClickListener = childClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Affects only rows in a staggered grid, which then span every column.
     */
    public void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                    .getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * 在StaggeredGridLayoutManager 模式下，不占据整行的 type
     *
     * @return un full span type
     */
    public int[] getUnFullSpanType() {
        return new int[]{0};
    }

    public void setNextLoadEnable(boolean nextLoadEnable) {
        // Setting the current state again does nothing and avoids a redraw.
        if (mNextLoadEnable == nextLoadEnable) {
            return;
        }
        mNextLoadEnable = nextLoadEnable;
        //如果加载更多无 就默认添加footview 刷新
        if (!nextLoadEnable && mFooterView == null) {
            needDefaultFootView = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void remove(int position) {
        mData.remove(position);
        // Adapter positions include the header, so data index 2 is row 3 when a header is shown.
        notifyItemRemoved(position + getHeaderViewsCount());
    }


    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position + getHeaderViewsCount());
    }

    /**
     * The given list is stored as is, so later changes the caller makes to it change the adapter's
     * data.
     */
    public void setNewData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setMinNumShowFooterView(int minNumShowFooterView) {
        this.minNumShowFooterView = minNumShowFooterView;
    }

    /**
     * 子 view 点击监听，position 需设为当前数据的位置
     */
    public class OnRecyclerItemChildClickListener implements View.OnClickListener {

        /**
         * The data position, reported by onClick as it is.
         */
        public int position;

        @Override
        public void onClick(View view) {
            // Being an inner class, it reaches this adapter's child listener. The caller sets
            // position before any click, and nothing happens if no child listener is set.
            if (mChildClickListener != null) {
                mChildClickListener.onItemChildClick(BaseRecyclerAdapter.this, view, position);
            }
        }
    }
}

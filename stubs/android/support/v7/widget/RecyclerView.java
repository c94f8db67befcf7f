// Stand-in for the Android support library's RecyclerView: a small working scrolling list that
// binds every item of its adapter into rows, as many per row as its layout manager's spans allow.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout mContent;
    private Adapter mAdapter;
    private LayoutManager mLayoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        layoutManager.mRecyclerView = this;
        rebuild();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        mContent.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int spanCount = mLayoutManager instanceof GridLayoutManager ? ((GridLayoutManager) mLayoutManager).getSpanCount() : 1;
        LinearLayout row = null;
        int used = 0;
        // Every item is created and bound at once, each with a new holder, unlike the support
        // library, which binds only visible items and reuses holders.
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            // A span size above the span count is cut down to the count here, where the support
            // library's GridLayoutManager throws IllegalArgumentException.
            int span = mLayoutManager instanceof GridLayoutManager
                    ? Math.min(spanCount, ((GridLayoutManager) mLayoutManager).getSpanSizeLookup().getSpanSize(position)) : 1;
            int viewType = mAdapter.getItemViewType(position);
            ViewHolder holder = mAdapter.onCreateViewHolder(mContent, viewType);
            holder.mItemViewType = viewType;
            holder.mPosition = position;
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            mAdapter.onBindViewHolder(holder, position);
            if (row == null || used + span > spanCount) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                mContent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, span));
            used += span;
            // Called as soon as the view joins a row, whether or not the list is on a window,
            // unlike the support library, which waits for the view's attachment.
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }
    }
}

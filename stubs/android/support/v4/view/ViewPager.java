// Stand-in for the Android support library's ViewPager: a small working pager that creates every
// page of its adapter side by side, shows the current one, and pages by touch or by call.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private PagerAdapter mAdapter;
    private final List<Object> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private float mDownX;
    private int mDownScrollX;
    private boolean mDragging;
    private final int mTouchSlop;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Pages are rebuilt only when the count changes, all of them at once, unlike the
            // support library, which keeps the pages its adapter's getItemPosition reports as
            // unchanged.
            if (mAdapter.getCount() != mItems.size()) {
                destroyItems();
                populate();
            }
            requestLayout();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            destroyItems();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    private void destroyItems() {
        mAdapter.startUpdate(this);
        for (int i = 0; i < mItems.size(); i++) {
            mAdapter.destroyItem(this, i, mItems.get(i));
        }
        mAdapter.finishUpdate(this);
        mItems.clear();
    }

    private void populate() {
        mAdapter.startUpdate(this);
        // Every page is instantiated, unlike the support library, which creates only the current
        // page and those within the offscreen limit.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mItems.add(mAdapter.instantiateItem(this, i));
        }
        if (mCurItem >= mItems.size()) {
            mCurItem = Math.max(0, mItems.size() - 1);
        }
        if (!mItems.isEmpty()) {
            mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        mAdapter.finishUpdate(this);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored: the pager jumps at once and never reports a settling state, while
     * the support library animates to the page when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, mItems.size() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        scrollTo(item * getWidth(), 0);
        mAdapter.setPrimaryItem(this, item, mItems.get(item));
        if (changed) {
            dispatchPageScrolled(item, 0, 0);
            for (OnPageChangeListener l : listeners()) {
                l.onPageSelected(item);
            }
        }
    }

    /**
     * The value is only stored here; the support library also raises a limit below 1 to 1.
     */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = limit;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mOnPageChangeListener != null) {
            all.add(mOnPageChangeListener);
        }
        return all;
    }

    private void dispatchPageScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : listeners()) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener l : listeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mAdapter.isViewFromObject(child, mItems.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                continue;
            }
            int left = position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(mCurItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownScrollX = getScrollX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mItems.isEmpty() || getWidth() == 0) {
            return false;
        }
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int x = (int) (mDownScrollX + mDownX - ev.getX());
                x = Math.max(0, Math.min(x, (mItems.size() - 1) * width));
                scrollTo(x, 0);
                dispatchPageScrolled(x / width, (x % width) / (float) width, x % width);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The page is picked by rounding the scroll position alone, ignoring fling speed,
                // unlike the support library, which lets a fast short swipe move on to the next
                // page.
                float pages = getScrollX() / (float) width;
                int target = Math.round(pages);
                mDragging = false;
                setCurrentItem(target, true);
                scrollTo(mCurItem * width, 0);
                dispatchScrollState(SCROLL_STATE_IDLE);
                return true;
            }
            default:
                return true;
        }
    }
}

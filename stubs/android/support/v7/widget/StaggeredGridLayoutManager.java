// Stand-in for the Android support library's StaggeredGridLayoutManager: only its LayoutParams.
package android.support.v7.widget;

import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private boolean mFullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Stored only; nothing in this stub reads it.
         */
        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}

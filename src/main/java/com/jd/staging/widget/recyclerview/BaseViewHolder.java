package com.jd.staging.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of BaseRecyclerAdapter; child views are looked up once by id and cached.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    protected final Context mContext;
    public View convertView;

    public BaseViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Null when the row's layout has no view with that id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}

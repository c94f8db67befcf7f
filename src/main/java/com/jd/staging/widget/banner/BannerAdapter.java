/*
 * Supplies banner page views for the looping pager from a list of banner records, reusing each
 * page view through a holder stored in its tag. The positions it receives are already folded into
 * the real item range by the parent adapter. On a data change it rebinds the pages already built
 * before the pager itself is notified.
 */
package com.jd.staging.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.R;
import com.jd.staging.bean.BannerInfo;
import com.jd.staging.product.ProductListFragment;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {

    private List<BannerInfo> array;
    private Context mContext;

    public BannerAdapter(Context context, List<BannerInfo> array) {
        mContext = context;
        this.array = array;
    }

    /**
     * Replacing the list goes through the overridden notify, so cached pages show the new images
     * at once.
     */
    public void setData(List<BannerInfo> array) {
        this.array = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which makes the parent report no pages.
        return array == null ? 0 : array.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A reused view already carries its holder in the tag, set when the view was first
        // inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, container,
                    false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        refreshItem(holder, position);
        return view;
    }

    private void refreshItem(ViewHolder holder, int position) {
        final BannerInfo bannerInfo = array.get(position);
        ProductListFragment.setResImage(holder.image, bannerInfo.getImgRes());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds only as many cached views as both the cache and the data allow. For example,
        // with 5 cached views and 3 items, views 0 to 2 are rebound to items 0 to 2.
        int len = 0;
        if (views.size() > getItemCount()) {
            len = getItemCount();
        } else {
            len = views.size();
        }
        for (int i = 0; i < len; i++) {
            View itemView = views.get(i);
            if (itemView == null) {
                continue;
            }
            ViewHolder holder = (ViewHolder) itemView.getTag();
            if (holder == null) {
                continue;
            }
            refreshItem(holder, i);
        }
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {
        SimpleDraweeView image;

        public ViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.banner_image);
            image.setBackgroundResource(R.color.white);
        }
    }

}

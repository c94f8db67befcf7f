/*
 * Row widget that inflates its own layout and fills a label, an optional description and inner
 * padding from XML attributes; updateDesc later sets both descriptions and the left image, hiding
 * each one that is empty or zero.
 */
package com.jd.staging.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.staging.R;

public class ItemView extends RelativeLayout {
    private TextView mTvLabel;
    private TextView mTvDesc;
    private TextView mTvDesc2;
    private ImageView mIvLeft;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view itself, so the findViewById calls in init only find
     * their views after this line.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_item_view, this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvDesc2 = (TextView) findViewById(R.id.tv_desc2);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ItemView);
        String label = typedArray.getString(R.styleable.ItemView_iv_label);
        String desc = typedArray.getString(R.styleable.ItemView_iv_desc);
        // getDimension gives pixels as a float and the cast drops the fraction, so 12.75 becomes
        // 12; 0 when the attribute is absent.
        int padding = (int) typedArray.getDimension(R.styleable.ItemView_iv_padding, 0);
        // All values are read before recycle returns the array for reuse.
        typedArray.recycle();
        if (TextUtils.isEmpty(label)) {
            // A missing label is replaced by a fixed placeholder text rather than left blank.
            label = "\u9519\u8bef";
        }

        mTvLabel.setText(label);
        // With no desc attribute, mTvDesc keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(desc)) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(VISIBLE);
        }
        if (padding > 0) {
            // Applied to the inner rl_item_view on all four sides, not to this view.
            findViewById(R.id.rl_item_view).setPadding(padding, padding, padding, padding);
        }
    }


    public void updateDesc(String desc) {
        updateDesc(desc, null);
    }

    public void updateDesc(String desc, String desc2) {
        updateDesc(desc, desc2, 0);
    }


    /**
     * The shorter overloads pass null and 0, so they hide the second description and clear the
     * image.
     */
    public void updateDesc(String desc, String desc2, int resImg) {
        if (TextUtils.isEmpty(desc)) {
            mTvDesc.setVisibility(GONE);
        } else {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(desc2)) {
            mTvDesc2.setVisibility(GONE);
        } else {
            mTvDesc2.setText(desc2);
            mTvDesc2.setVisibility(VISIBLE);
        }
        if(resImg==0){
            mIvLeft.setImageDrawable(null);
            mIvLeft.setVisibility(GONE);
        }else{
            mIvLeft.setImageResource(resImg);
            mIvLeft.setVisibility(VISIBLE);
        }

    }
}

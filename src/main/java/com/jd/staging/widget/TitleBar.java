/*
 * A title bar view that inflates its child layout into itself and sets up the back icon, the
 * centred title and the divider from XML attributes. Callers can then switch the title between
 * text and an image, and show a right-hand text action. They can also show a cart badge, which is
 * built on demand: the first refreshCartCount call inflates a view stub, wires its click to open
 * the cart screen and keeps the count text view, and later calls reuse it. When animation is
 * requested, the count badge pulses in scale and the cart icon shakes in rotation.
 */
package com.jd.staging.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.cart.CartActivity;

public class TitleBar extends RelativeLayout {

    /**
     * Title text and title image share one slot: setTitle and setIcon each show one of them and
     * hide the other.
     */
    private TextView mTvTitle;
    private ImageView mIvTitle;
    private TextView mTvAction;
    /**
     * Null until the cart stub is first inflated; refreshCartCount uses null as its signal to
     * inflate.
     */
    private TextView mTvCartNum;
    /**
     * Looked up the first time an animated refresh runs, then cached.
     */
    private View mIvCart;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before init runs, because init finds its
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        mTvAction = (TextView) findViewById(R.id.tv_right_action);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        boolean isTitleCenter = true;

        // The left icon defaults to visible. A custom back drawable replaces the layout's image
        // only when the icon is shown and the attribute is set.
        boolean showLeftIcon = a.getBoolean(R.styleable.TitleBar_show_left_icon, true);
        String title = a.getString(R.styleable.TitleBar_tb_title);
        Drawable backIcon = a.getDrawable(R.styleable.TitleBar_tb_back_icon);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        if (!showLeftIcon) {
            ivLeft.setVisibility(View.GONE);
        } else if (backIcon != null) {
            ivLeft.setImageDrawable(backIcon);
        }

        // This cast needs the title's parent in the layout to be a RelativeLayout, so that
        // CENTER_IN_PARENT can be added.
        LayoutParams params = (LayoutParams) mTvTitle.getLayoutParams();
        if (isTitleCenter) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTvTitle.setGravity(Gravity.CENTER);
        }
        // An empty or absent title attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        boolean showDivider = a.getBoolean(R.styleable.TitleBar_tb_show_divider, true);
        // The divider flag is read before recycle, because a TypedArray must not be used after it
        // is returned.
        a.recycle();
        findViewById(R.id.view_divider).setVisibility(showDivider ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mIvTitle.setVisibility(View.GONE);
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    public void setIcon(int resIcon) {
        mTvTitle.setVisibility(View.GONE);
        mIvTitle.setImageResource(resIcon);
        mIvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty name shows the action with the listener. A null or empty name only hides it, and
     * any earlier listener stays attached.
     */
    public void setAction(String actionName, OnClickListener listener) {
        if (!TextUtils.isEmpty(actionName)) {
            mTvAction.setText(actionName);
            mTvAction.setOnClickListener(listener);
            mTvAction.setVisibility(View.VISIBLE);
        } else {
            if (mTvAction.getVisibility() == View.VISIBLE) {
                mTvAction.setVisibility(View.GONE);
            }
        }
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        findViewById(R.id.iv_left).setOnClickListener(leftClickListener);
    }

    /**
     * Counts of zero or less hide the badge and positive counts show the number, so 0 clears it
     * and 3 shows "3".
     */
    public void refreshCartCount(final int count, boolean showAnimation) {
        if (mTvCartNum == null) {
            // A ViewStub leaves the hierarchy once it is inflated, so this must run only while
            // mTvCartNum is still null.
            View view = ((ViewStub) findViewById(R.id.vs_titlebar_cart)).inflate();
            mTvCartNum = (TextView) view.findViewById(R.id.tv_cart_count);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartActivity.gotoActivity(getContext(), CartActivity.class);
                }
            });
        }
        if (count > 0) {
            mTvCartNum.setText(String.valueOf(count));
            if (mTvCartNum.getVisibility() != View.VISIBLE) {
                mTvCartNum.setVisibility(View.VISIBLE);
            }
        } else {
            mTvCartNum.setVisibility(View.GONE);
        }
        // Runs after the visibility update, so when the badge is hidden (count 0) only the cart
        // shakes.
        if (showAnimation) {
            if (mIvCart == null) {
                mIvCart = findViewById(R.id.iv_cart);
            }
            startCartAnimation(mIvCart, mTvCartNum);
        }
    }

    /**
     * Each animator checks its view's visibility at call time, and views that are not visible are
     * left still.
     */
    private void startCartAnimation(View cartView, View countView) {
        if (countView.getVisibility() == View.VISIBLE) {
            float scaleSmall = 1.25f; // 较小的放大比例
            float scaleLarge = 1.5f; // 放大的比例
            // The keyframes scale 1 to 1.25 to 1.5, then back through 1.25 to 1, at quarter steps.
            // At 500 ms per run with one repeat, the pulse plays twice (1000 ms in all), matching
            // the shake's length.
            PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, scaleSmall),
                    Keyframe.ofFloat(0.5f, scaleLarge),
                    Keyframe.ofFloat(0.75f, scaleSmall),
                    Keyframe.ofFloat(1f, 1f)
            );
            PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, scaleSmall),
                    Keyframe.ofFloat(0.5f, scaleLarge),
                    Keyframe.ofFloat(0.75f, scaleSmall),
                    Keyframe.ofFloat(1f, 1f)
            );
            ObjectAnimator scaleObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(countView,
                    scaleXValuesHolder, scaleYValuesHolder);
            scaleObjectAnimator.setDuration(500);
            scaleObjectAnimator.setRepeatCount(1);
            scaleObjectAnimator.start();
        }
        if (cartView.getVisibility() == View.VISIBLE) {
            float shakeDegrees = 45f; // 抖动角度
            // The icon swings to +45, -45, +45 and -45 degrees at each fifth of the run and then
            // returns to 0, so peaks come 200 ms apart over 1000 ms.
            PropertyValuesHolder rotateValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.2f, shakeDegrees),
                    Keyframe.ofFloat(0.4f, -shakeDegrees),
                    Keyframe.ofFloat(0.6f, shakeDegrees),
                    Keyframe.ofFloat(0.8f, -shakeDegrees),
                    Keyframe.ofFloat(1.0f, 0f)
            );
            ObjectAnimator rotateObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(cartView,
                    rotateValuesHolder);
            rotateObjectAnimator.setDuration(1000);
            rotateObjectAnimator.start();
        }
    }
}

/*
 * Builds a full-screen overlay entirely in code, from four children stacked in the order they are
 * added: an exceptions column at the top, a centred shake hint, an opaque connection screen and a
 * bubble-level strip at the bottom. A TangoUx, set through setTangoUx, drives it with
 * package-private calls. reset sets up a session, onPoseAvailable closes the connection screen,
 * onDeviceOrientationChanged slides the bubble, and the exception calls add or remove text lines.
 * Each exception line is tagged with its TangoExceptionInfo and found again by type, so the column
 * holds at most one line per type.
 */
package com.google.atap.tango.ux;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.atap.tango.uxsupportlibrary.R;

import java.util.List;

/**
 * The Tango UX overlay: a connection screen shown until the first valid pose, a bubble level that
 * follows the phone's roll while a hold posture is asked for, and the raised exceptions as lines of
 * text. The app adds it over its own view and hands it to TangoUx.setLayout.
 */
public class TangoUxLayout extends FrameLayout {
    private final TextView mConnection;
    private final View mBubbleLevel;
    private final View mBubble;
    private final LinearLayout mExceptions;
    private final TextView mShakeHint;
    /**
     * Posted with a delay by onShakeDetected to hide the hint again; keeping one instance lets
     * removeCallbacks cancel an earlier post.
     */
    private final Runnable mHideShakeHint = new Runnable() {
        @Override
        public void run() {
            mShakeHint.setVisibility(GONE);
        }
    };
    /**
     * Stays null until setTangoUx is called; until then hideConnectionLayout notifies nobody.
     */
    private TangoUx mTangoUx;
    private boolean mExceptionsEnabled = true;

    public TangoUxLayout(Context context) {
        this(context, null);
    }

    public TangoUxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExceptions = new LinearLayout(context);
        mExceptions.setOrientation(LinearLayout.VERTICAL);
        // Added first, so it draws beneath every later child; FrameLayout draws its children in
        // the order they were added.
        addView(mExceptions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mShakeHint = text(context, R.string.ux_exception_shaking);
        mShakeHint.setVisibility(GONE);
        addView(mShakeHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mConnection = text(context, R.string.ux_connecting);
        mConnection.setGravity(Gravity.CENTER);
        mConnection.setBackgroundColor(Color.BLACK);
        // Full size and opaque black, so while it is visible it hides the exceptions column and
        // the shake hint added before it.
        addView(mConnection, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The level's width is 120 dp in pixels. For example, density 2 gives a 240 px wide strip
        // that is 60 px high, with a 40 px square bubble.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        FrameLayout level = new FrameLayout(context);
        level.setBackgroundColor(Color.DKGRAY);
        mBubble = new View(context);
        mBubble.setBackgroundColor(Color.GREEN);
        level.addView(mBubble, new LayoutParams(size / 6, size / 6, Gravity.CENTER));
        mBubbleLevel = level;
        mBubbleLevel.setVisibility(GONE);
        // Added last, so it draws above the connection screen.
        addView(mBubbleLevel, new LayoutParams(size, size / 4, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /**
     * Shared style for every text child: white text on translucent black, with padding given in
     * raw pixels rather than dp.
     */
    private static TextView text(Context context, int res) {
        TextView view = new TextView(context);
        view.setText(res);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xAA000000);
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    void setTangoUx(TangoUx tangoUx) {
        mTangoUx = tangoUx;
    }

    boolean isExceptionsEnabled() {
        return mExceptionsEnabled;
    }

    void setExceptionsEnabled(boolean enabled) {
        mExceptionsEnabled = enabled;
        // onExceptionDetected does not check this flag, so lines keep arriving while the column is
        // hidden and show up when it is enabled again.
        mExceptions.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isConnectionScreenShowing() {
        return mConnection.getVisibility() == VISIBLE;
    }

    /**
     * Closes the connection screen and its bubble level, and tells TangoUx when it was open.
     */
    void hideConnectionLayout(boolean notify) {
        // Read before the screen is hidden; reading it afterwards would always give false and
        // TangoUx would never be told.
        boolean wasShowing = isConnectionScreenShowing();
        mConnection.setVisibility(GONE);
        mBubbleLevel.setVisibility(GONE);
        // Notifies only on an actual open-to-closed change, so repeated calls, or calls with
        // notify false, stay silent.
        if (wasShowing && notify && mTangoUx != null) {
            mTangoUx.connectionLayoutDismissed();
        }
    }

    void reset(boolean showConnectionScreen, boolean hasHoldPosture) {
        resetExceptionsLayout();
        mConnection.setVisibility(showConnectionScreen ? VISIBLE : GONE);
        // The bubble level appears only together with the connection screen, and only when a hold
        // posture is asked for.
        mBubbleLevel.setVisibility(showConnectionScreen && hasHoldPosture ? VISIBLE : GONE);
    }

    void resetExceptionsLayout() {
        mExceptions.removeAllViews();
        mShakeHint.setVisibility(GONE);
    }

    void setCurrentExceptions(List<TangoExceptionInfo> exceptions) {
        // Clears the column first so the list replaces the current lines instead of adding to
        // them; hold-posture entries are still skipped.
        resetExceptionsLayout();
        for (TangoExceptionInfo info : exceptions) {
            onExceptionDetected(info);
        }
    }

    void setBubbleLevelEnabled(boolean enabled) {
        // Once the connection screen has closed, enabling the level has no effect.
        mBubbleLevel.setVisibility(enabled && isConnectionScreenShowing() ? VISIBLE : GONE);
    }

    /**
     * The first valid pose means Tango is tracking: the connection screen closes.
     */
    void onPoseAvailable(int poseStatus) {
        // Other statuses leave the screen up; the visibility check keeps a stream of valid poses
        // from closing it again and again.
        if (poseStatus == ExceptionHelper.POSE_VALID && isConnectionScreenShowing()) {
            hideConnectionLayout(true);
        }
    }

    void onDeviceOrientationChanged(float roll) {
        // Maps ±45° of roll to ±1 and clamps beyond that. For example, roll 22.5 with a 240 px
        // strip and a 40 px bubble gives 0.5 × 200 / 2 = 50 px to the right; before layout both
        // widths are 0, so the bubble stays centred.
        float offset = Math.max(-1f, Math.min(1f, roll / 45f));
        mBubble.setTranslationX(offset * (mBubbleLevel.getWidth() - mBubble.getWidth()) / 2f);
    }

    void onShakeDetected() {
        mShakeHint.setVisibility(VISIBLE);
        // Cancelling the pending hide first restarts the timer, so the hint stays up
        // SHAKE_DISMISS_MS after the latest shake.
        removeCallbacks(mHideShakeHint);
        postDelayed(mHideShakeHint, ExceptionHelper.SHAKE_DISMISS_MS);
    }

    /**
     * Adds a line for the exception, once per type; a wrong hold posture shows on the bubble level only.
     */
    void onExceptionDetected(TangoExceptionInfo info) {
        // A second event of a type already shown keeps the first line and its tag unchanged.
        if (info.mType == UxExceptionEvent.TYPE_HOLD_POSTURE || indexOf(info) >= 0) {
            return;
        }
        TextView line = text(getContext(), info.getMessageRes());
        // indexOf reads this tag back and casts it, so every child of mExceptions must carry a
        // TangoExceptionInfo.
        line.setTag(info);
        mExceptions.addView(line);
    }

    void onExceptionDismissed(TangoExceptionInfo info) {
        // Matches by type rather than by object, so any info of the same type removes the line.
        int index = indexOf(info);
        if (index >= 0) {
            mExceptions.removeViewAt(index);
        }
    }

    /**
     * Linear scan returning the position of the first child whose tagged type matches, or -1.
     */
    private int indexOf(TangoExceptionInfo info) {
        for (int i = 0; i < mExceptions.getChildCount(); i++) {
            if (((TangoExceptionInfo) mExceptions.getChildAt(i).getTag()).mType == info.mType) {
                return i;
            }
        }
        return -1;
    }
}

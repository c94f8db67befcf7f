/*
 * Renders a sphere through an EarthRenderer and turns it in two ways: a background thread rotates
 * it by (2, 2) about every 30 ms while the view is attached, and touch input rotates it with a
 * one-finger drag or zooms it with a two-finger pinch. onTouchEvent keeps a finger count in mode
 * and the last raw touch point in lastX and lastY, which every event refreshes so that each move
 * yields a delta.
 */
package com.jd.staging.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

    class SphereSurfaceView extends GLSurfaceView {

        private EarthRenderer mOpenGLRenderer;

        /** The thread that spins the sphere while the view is attached. */
        private volatile Thread mSpinThread;

        /**
         * Number of fingers down: ACTION_DOWN sets 1, each extra pointer adds one, each lifted
         * extra pointer removes one, and ACTION_UP resets it to 0. With two fingers down it is 2,
         * so moves zoom instead of rotating.
         */
        private int mode = 0;

        /**
         * Finger spacing taken when a further pointer went down; pinch moves compare against this
         * value rather than against the previous move.
         */
        float oldDist = 0;

        float lastX;

        float lastY;

        public SphereSurfaceView(Context context) {
            this(context, null);
        }

        public SphereSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            mOpenGLRenderer = new EarthRenderer(context);
            setRenderer(mOpenGLRenderer);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Background loop that spins the sphere by (2, 2) about every 30 ms; it keeps running
            // until the view is detached, and an interrupt only cuts one sleep short.
            mSpinThread = new Thread(() -> {
                // The loop ends once onDetachedFromWindow clears the field or a newer thread
                // replaces it; volatile makes that write visible to this thread.
                while (mSpinThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                    }
                    rotate(2, 2);
                }
            });
            mSpinThread.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mSpinThread = null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mode = 1;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    mode += 1;
                    oldDist = caluDist(event);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    mode -= 1;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mode = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mode >= 2) {//双指缩放
                        float newDist = caluDist(event);
                        // Spacing changes of 2 px or less are ignored, so small jitter does not
                        // zoom.
                        if (Math.abs(newDist - oldDist) > 2f) {
                            mOpenGLRenderer.zoom(newDist, oldDist);
                        }
                    } else {//单指旋转
                        // Raw screen coordinates are used, measured from the point saved at the
                        // end of the previous event.
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        rotate(dx, dy);
                    }
                    break;
                }
            }

            // Saved after every action, so the next ACTION_MOVE's delta covers only the movement
            // since this event.
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();

            return true;
        }

        private void rotate(float dx, float dy) {
            if (mOpenGLRenderer != null) {
                mOpenGLRenderer.rotate(dx, dy);
            }
        }

        /**
         * 触碰两点间距离
         */
        public float caluDist(MotionEvent event) {
            // Reads pointer indices 0 and 1, so at least two pointers must be down; points (0, 0)
            // and (3, 4) give 5.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

    }

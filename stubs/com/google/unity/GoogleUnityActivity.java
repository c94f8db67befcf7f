// Stand-in for the Unity engine's activity (the engine itself can't run here): a plain screen that
// shows the model sku id, the 3D flag and the partner key it was opened with. Opened for AR it runs
// the Tango UX library over its view from onResume to onPause, as an engine's AR screen would.
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.atap.tango.ux.TangoUx;
import com.google.atap.tango.ux.TangoUxLayout;
import com.jd.staging.unity.UnityParams;

public class GoogleUnityActivity extends Activity {
    private TangoUx mTangoUx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean is3d = getIntent().getBooleanExtra(UnityParams.PARAM_IS_3D, false);
        TextView text = new TextView(this);
        text.setText("sku " + getIntent().getLongExtra(UnityParams.PARAM_MODEL_SKUID, 0)
                + (is3d ? " 3D" : " AR") + " " + getIntent().getStringExtra(UnityParams.PARAM_THIRTY_PART));
        FrameLayout root = new FrameLayout(this);
        root.addView(text);
        if (!is3d) {
            TangoUxLayout uxLayout = new TangoUxLayout(this);
            root.addView(uxLayout);
            mTangoUx = new TangoUx(this);
            mTangoUx.setLayout(uxLayout);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTangoUx != null) {
            mTangoUx.start(new TangoUx.StartParams());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTangoUx != null) {
            mTangoUx.stop();
        }
    }
}

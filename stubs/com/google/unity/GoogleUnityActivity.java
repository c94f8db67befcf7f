// Stand-in for the Unity engine's activity (the engine itself can't run here): a plain screen that
// shows the model sku id, the 3D flag and the partner key it was opened with.
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jd.staging.unity.UnityParams;

public class GoogleUnityActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("sku " + getIntent().getLongExtra(UnityParams.PARAM_MODEL_SKUID, 0)
                + (getIntent().getBooleanExtra(UnityParams.PARAM_IS_3D, false) ? " 3D" : " AR")
                + " " + getIntent().getStringExtra(UnityParams.PARAM_THIRTY_PART));
        setContentView(text);
    }
}

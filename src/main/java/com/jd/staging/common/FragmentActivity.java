/*
 * Base activity that hosts one fragment under a title bar. onCreate inflates the shared layout
 * through AnalyseActivity, finds mTitleBar, asks the subclass's newFragmentInstance for the
 * fragment and puts it into the container.
 */
package com.jd.staging.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.staging.R;
import com.jd.staging.widget.TitleBar;

abstract public class FragmentActivity<T extends Fragment> extends AnalyseActivity {
    protected TitleBar mTitleBar;
    protected T mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fragment);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // mTitleBar is ready before this call, so a subclass can use it once super.onCreate
        // returns, as CartActivity does.
        mFragment = newFragmentInstance();
        // replace rather than add, so a fragment restored by the framework is swapped for the new
        // one and not stacked under it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, mFragment)
                .commit();
    }

    abstract public T newFragmentInstance();
}

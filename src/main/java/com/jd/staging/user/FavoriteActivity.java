/*
 * Hosts the favorites list by placing a new FavoriteFragment into the fl_fragment container on
 * each creation; replace removes any fragment already in that container.
 */
package com.jd.staging.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.user.favorite.FavoriteFragment;

public class FavoriteActivity extends AnalyseActivity {
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_favorite);

        mFragment = FavoriteFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, mFragment)
                .commit();
    }
}

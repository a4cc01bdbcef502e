package com.zennoza.gold.m1005.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.gold.m1010.ui.M1010_NewsA;

/**
 * "More" of the live news title bar opens the news columns.
 */
class MoreClickListener implements View.OnClickListener {
    private final FreshNewsf fragment;

    MoreClickListener(FreshNewsf fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), M1010_NewsA.class));
        }
    }
}

/*
 * Shared checked-change listener for three screens: the constructor fixes which activity it
 * serves, and onCheckedChanged branches on that activity's type. The favourites screen only
 * switches columns. The two article screens save the size to preferences, record it on the
 * activity and apply it to each NewsContentFragment the fragment manager holds.
 */
package com.zennoza.gold.m1010.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.zennoza.gold.m1010.fragment.NewsContentFragment;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * The checked button's index: on the favourites screen the column to show; on the article
 * screens the text size (0 smallest … 4 largest), kept and applied to the articles shown.
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final Activity activity;

    RadioCheckListener(NewsDetailViewFA activity) {
        this.activity = activity;
    }

    RadioCheckListener(ShouCangA activity) {
        this.activity = activity;
    }

    RadioCheckListener(NewsDetailViewA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup.clearCheck reports id -1, which finds no child and gives index -1, so that
        // change is ignored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0) {
            return;
        }
        // This branch returns before the preference write, so choosing a column never changes the
        // saved text size.
        if (activity instanceof ShouCangA) {
            ((ShouCangA) activity).selectedIndex = index;
            ((ShouCangA) activity).showColumn(index);
            return;
        }
        PreferenceUtil.setWebViewTextSize(activity, index);
        if (activity instanceof NewsDetailViewFA) {
            ((NewsDetailViewFA) activity).selectedTab = index;
        } else if (activity instanceof NewsDetailViewA) {
            ((NewsDetailViewA) activity).fontSize = index;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsContentFragment) {
                ((NewsContentFragment) fragment).setTextSize(index);
            }
        }
    }
}

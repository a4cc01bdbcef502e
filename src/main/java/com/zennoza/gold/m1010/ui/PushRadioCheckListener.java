/*
 * Text-size listener for the pushed news screen: the checked button's position becomes the size
 * index, which is stored on the activity, saved in preferences and applied to each article
 * fragment the manager holds.
 */
package com.zennoza.gold.m1010.ui;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.zennoza.gold.m1010.fragment.NewsContentFragment;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * The text size of the pushed article (index of the checked button, 0 … 4): kept and applied.
 */
class PushRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final PushNewsDetailFA activity;

    PushRadioCheckListener(PushNewsDetailFA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index comes from the child position, not the id; an id that is not a child finds no
        // view and gives -1, and the change is ignored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0) {
            return;
        }
        activity.selectedTab = index;
        PreferenceUtil.setWebViewTextSize(activity, index);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsContentFragment) {
                ((NewsContentFragment) fragment).setTextSize(index);
            }
        }
    }
}

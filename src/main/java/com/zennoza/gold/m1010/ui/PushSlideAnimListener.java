package com.zennoza.gold.m1010.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the bottom bar's slide: a bar slid out becomes invisible, and the screen's hidden
 * state flips.
 */
class PushSlideAnimListener extends AnimatorListenerAdapter {
    private final PushNewsDetailFA activity;
    private final View view;
    private final boolean hiding;

    PushSlideAnimListener(PushNewsDetailFA activity, View view) {
        this.activity = activity;
        this.view = view;
        this.hiding = activity.hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hiding) {
            view.setVisibility(View.INVISIBLE);
        }
        activity.hidden = !hiding;
    }
}

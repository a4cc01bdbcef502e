package com.zennoza.gold.m1010.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the top bar's fade: a bar faded out (hidden) becomes invisible.
 */
class FadeAnimListener extends AnimatorListenerAdapter {
    private final NewsDetailViewFA activity;
    private final View view;
    private final boolean hiding;

    FadeAnimListener(NewsDetailViewFA activity, View view) {
        this.activity = activity;
        this.view = view;
        this.hiding = activity.hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hiding) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Creates 200 ms alpha animations with an accelerating interpolator: one fades from half to full
 * opacity, the other from full to half. Each call returns a new Animation instance, so animations
 * are never shared between callers.
 */
package com.zennoza.gold.a0000.tools;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class Animations {

    
    public Animation inFromRightAnimation() {
        Animation anim = new AlphaAnimation(.5f, 1.0f);
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
    
    public Animation outToRightAnimation() {
        Animation anim = new AlphaAnimation(1.0f, .5f);
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
}

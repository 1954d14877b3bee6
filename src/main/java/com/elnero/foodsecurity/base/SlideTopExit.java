/*
 * Moves the view up by 250 dp converted to pixels, e.g. 500 px at density 2, while fading it from
 * opaque to clear.
 */
package com.elnero.foodsecurity.base;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the view out upwards while it fades.
 */
public class SlideTopExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float dy = -250 * view.getResources().getDisplayMetrics().density;
        animSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, dy),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

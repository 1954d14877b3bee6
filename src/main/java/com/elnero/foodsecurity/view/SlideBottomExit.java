/*
 * Builds an exit animation that moves the view 250 dp down while fading it from opaque to clear,
 * both at the same time.
 */
package com.elnero.foodsecurity.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.elnero.foodsecurity.base.BaseAnimatorSet;

/**
 * Slides the view out downwards while it fades.
 */
public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        // At density 2 this is 500 px.
        float dy = 250 * view.getResources().getDisplayMetrics().density;
        animSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, dy),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

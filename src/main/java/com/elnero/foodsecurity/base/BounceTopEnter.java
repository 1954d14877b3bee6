package com.elnero.foodsecurity.base;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Drops the view in from above with a small bounce.
 */
public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        // 250 dp above in pixels: density 2 gives -500. The bounce values 30 and -10 that follow
        // are plain pixels.
        float dy = -250 * view.getResources().getDisplayMetrics().density;
        animSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", dy, 30, -10, 0));
    }
}

package com.elnero.foodsecurity.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * A dialog's show or dismiss animation: the subclass fills animSet for the view.
 */
public abstract class BaseAnimatorSet {

    /**
     * Milliseconds for the whole set. Subclasses may change it before playOn.
     */
    protected long duration = 500;
    protected AnimatorSet animSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /**
     * Plays the animation on the view; onEnd runs when it has ended (it may be null).
     */
    public void playOn(View view, final Runnable onEnd) {
        // A fresh set on every play, so animators and listeners from earlier plays do not pile up.
        animSet = new AnimatorSet();
        setAnimation(view);
        // Set after setAnimation, so it overrides the durations of the animators the subclass
        // added.
        animSet.setDuration(duration);
        if (onEnd != null) {
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs when the set is cancelled, since Android calls onAnimationEnd
                    // after a cancel.
                    onEnd.run();
                }
            });
        }
        animSet.start();
    }
}

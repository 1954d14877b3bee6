/*
 * A SeekBar whose touch handling can be turned off by setCanTouchAble.
 */
package com.elnero.foodsecurity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The recording's seek bar; it ignores touches while seeking is not allowed.
 */
public class RecoderSeekBar extends SeekBar {

    /**
     * Starts true, so touches work until they are turned off.
     */
    private boolean canTouch = true;

    public RecoderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouchAble(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When canTouch is false, super is not called and false is returned, so the touch is not
        // consumed and the thumb stays put.
        return canTouch && super.onTouchEvent(event);
    }
}

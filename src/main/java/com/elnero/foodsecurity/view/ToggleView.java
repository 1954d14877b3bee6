/*
 * Draws an on/off switch from the two drawables given to setImagesResID and sizes itself to the
 * track's intrinsic size. The knob sits at the right edge when on and the left edge when off. The
 * view handles its own clicks: each click flips the state, redraws, and then reports the new state
 * to the listener.
 */
package com.elnero.foodsecurity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elnero.foodsecurity.interfaces.OnToggleStateChangeListener;

/**
 * An on/off switch: a track with a knob at its right when on and its left when off. A tap turns
 * it over and tells the listener.
 */
public class ToggleView extends View implements View.OnClickListener {

    private Drawable track;
    private Drawable knob;
    private boolean on;
    private OnToggleStateChangeListener listener;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setImagesResID(int trackResId, int knobResId) {
        track = getResources().getDrawable(trackResId);
        knob = getResources().getDrawable(knobResId);
        requestLayout();
    }

    public void setCurrentToggleState(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener receives the new value.
        setCurrentToggleState(!on);
        if (listener != null) {
            listener.onToggleState(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (track == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Once a track is set the parent's constraints are ignored, so the switch always takes
            // the track image's own size.
            setMeasuredDimension(track.getIntrinsicWidth(), track.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (track == null) {
            return;
        }
        track.setBounds(0, 0, getWidth(), getHeight());
        track.draw(canvas);
        // With a width of 100 and a knob 40 wide, the knob spans 60 to 100 when on and 0 to 40
        // when off.
        int left = on ? getWidth() - knob.getIntrinsicWidth() : 0;
        knob.setBounds(left, 0, left + knob.getIntrinsicWidth(), getHeight());
        knob.draw(canvas);
    }
}

/*
 * Shows short white text on a rounded red label and pins it over another view by placing both in
 * one FrameLayout. setTargetView reuses the target's parent when that parent is already a
 * FrameLayout. Otherwise it swaps the target for a new frame at the same index with the same
 * layout params. setBadgeGravity casts the badge's layout params, so they must stay FrameLayout
 * params.
 */
package com.elnero.foodsecurity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label laid over a corner of another view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius and padding are given in dp and scaled by density; at density 2 the radius is
        // 16 px and the side padding 8 px.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the badge over the target: the target goes into a frame in its place, with the badge.
     */
    public void setTargetView(View target) {
        // Detaches the badge from any earlier target first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // Inside the frame the target keeps its old width and height, and the frame takes the
        // target's old params in the parent, so the layout around it keeps its shape.
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        frame.addView(this);
        parent.addView(frame, index, params);
    }

    @Override
    public void setTextSize(float size) {
        // Sizes passed here are read as pixels, not as the sp that TextView uses by default.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }
}

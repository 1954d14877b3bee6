/*
 * Builds a drop-down popup in two steps: the constructor inflates the content once and writes the
 * three time texts, chained setters store where and how to show it, and show wraps that content in
 * a new PopupWindow under the anchor and optionally animates it.
 */
package com.elnero.foodsecurity.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

/**
 * The kitchen cameras' open times (breakfast, lunch, dinner) in a popup under a view.
 */
public class SimpleCustomPop {

    private final Context context;
    private final View content;
    /**
     * Must be set before show, which drops the popup below this view.
     */
    private View anchor;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private BaseAnimatorSet showAnim;
    /**
     * Chooses the popup background: the text_gray colour when true, white otherwise.
     */
    private boolean dim;

    public SimpleCustomPop(Context context, String breakfast, String lunch, String dinner) {
        this.context = context;
        content = LayoutInflater.from(context).inflate(R.layout.popup_play_time, null);
        ((TextView) content.findViewById(R.id.tv_breakfast_time)).setText(breakfast);
        ((TextView) content.findViewById(R.id.tv_lunch_time)).setText(lunch);
        ((TextView) content.findViewById(R.id.tv_dinner_time)).setText(dinner);
    }

    public SimpleCustomPop anchorView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public SimpleCustomPop gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SimpleCustomPop offset(int x, int y) {
        xOffset = x;
        yOffset = y;
        return this;
    }

    public SimpleCustomPop showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return this;
    }

    public SimpleCustomPop dismissAnim(BaseAnimatorSet anim) {
        return this;
    }

    public SimpleCustomPop dimEnabled(boolean dim) {
        this.dim = dim;
        return this;
    }

    public void show() {
        // Sized to its content and focusable, so it takes key input such as Back while open.
        PopupWindow popup = new PopupWindow(content, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(dim ? R.color.text_gray : R.color.white)));
        popup.setOutsideTouchable(true);
        // The offsets shift the popup from the place under the anchor that gravity picks.
        popup.showAsDropDown(anchor, xOffset, yOffset, gravity);
        if (showAnim != null) {
            // The show animation runs on the content view after the popup is on screen, with no
            // end callback.
            showAnim.playOn(content, null);
        }
    }
}

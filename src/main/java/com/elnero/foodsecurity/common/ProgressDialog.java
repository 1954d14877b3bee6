package com.elnero.foodsecurity.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading mark over a play window: a spinner and a text while loading, nothing once it stops.
 */
public class ProgressDialog extends LinearLayout {

    private final TextView text;

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text);
        // Hidden until setStart is first called.
        setVisibility(GONE);
    }

    /**
     * Calling this again while it is shown only replaces the text.
     */
    public void setStart(String message) {
        text.setText(message);
        setVisibility(VISIBLE);
    }

    public void setStop() {
        setVisibility(GONE);
    }
}

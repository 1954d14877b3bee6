/*
 * Builds a title bar row with a left icon, a centred title and a right icon. initView clears the
 * row and lays these out. Each icon's click handler reports its fixed id to whichever listener is
 * set when the tap happens.
 */
package com.elnero.foodsecurity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

/**
 * A title bar with a left and a right icon; a tap on them tells the listener ID_LEFT or ID_RIGHT.
 */
public class CommonTitle extends LinearLayout {

    /**
     * The ids passed to onCommonTitleClick, so the listener can tell which of the two icons was
     * tapped.
     */
    public static final int ID_LEFT = 0;
    public static final int ID_RIGHT = 1;

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    /**
     * May be null. It is read on each tap, so it can be set before or after initView.
     */
    private OnTitleClickListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the icons and the title vertically in the bar's height.
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.title_bar));
    }

    /**
     * Takes resource ids. removeAllViews makes a repeat call replace the bar's contents instead of
     * adding more views after the old ones.
     */
    public void initView(int leftIcon, int rightIcon, int title) {
        removeAllViews();
        addView(icon(leftIcon, ID_LEFT));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextColor(getResources().getColor(R.color.white));
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        // With width 0 and weight 1, the title takes all the space between the two icons, and its
        // text is centred there.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(icon(rightIcon, ID_RIGHT));
    }

    private ImageView icon(int drawable, final int id) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        // The same padding on all four sides makes each icon view larger than its drawable.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_padding);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on an icon does nothing.
                if (listener != null) {
                    listener.onCommonTitleClick(id);
                }
            }
        });
        return icon;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }
}

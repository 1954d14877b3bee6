/*
 * Builds a title bar in code as a RelativeLayout. It holds a centred single-line title, a back
 * image on the left, and on the right either a text or an icon in the same spot. Only the title is
 * visible at first. addBackButton and the two setRightIcon overloads show their parts, and each
 * overload hides the other right-side view so the two never overlap.
 */
package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle, and an optional
 * text or icon on the right.
 */
public class TitleBar extends RelativeLayout {

    private final TextView mTitle;
    private final ImageView mBack;
    private final TextView mRightText;
    private final ImageView mRightIcon;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar));
        int height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_padding);
        // This is a minimum, not a fixed height; the side views get this height so their whole
        // strip can be tapped.
        setMinimumHeight(height);

        mTitle = new TextView(context);
        mTitle.setId(R.id.title_bar_title);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mBack = new ImageView(context);
        mBack.setId(R.id.title_bar_back);
        mBack.setImageResource(R.drawable.title_back);
        // The description gives screen readers a name for an image-only button.
        mBack.setContentDescription(getResources().getString(R.string.back));
        mBack.setPadding(padding, 0, padding, 0);
        mBack.setVisibility(GONE);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mBack, backParams);

        mRightText = new TextView(context);
        mRightText.setId(R.id.title_bar_right_text);
        mRightText.setTextColor(getResources().getColor(R.color.white));
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        mRightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightText, rightParams);

        mRightIcon = new ImageView(context);
        mRightIcon.setId(R.id.title_bar_right_icon);
        mRightIcon.setPadding(padding, 0, padding, 0);
        mRightIcon.setVisibility(GONE);
        // The copy places the icon in exactly the right text's spot.
        addView(mRightIcon, new LayoutParams(rightParams));
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void addBackButton(OnClickListener listener) {
        mBack.setOnClickListener(listener);
        mBack.setVisibility(VISIBLE);
    }

    /**
     * Shows a text on the right; an empty text with no listener takes it away.
     */
    public void setRightIcon(String text, OnClickListener listener) {
        mRightIcon.setVisibility(GONE);
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        // Visibility depends only on the text. A null or empty text hides the view even when a
        // listener is given, and any other text shows it with that listener.
        mRightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightIcon(int drawable, OnClickListener listener) {
        mRightText.setVisibility(GONE);
        mRightIcon.setImageResource(drawable);
        mRightIcon.setOnClickListener(listener);
        // Unlike the text overload, this always shows the icon, whatever the resource or listener.
        mRightIcon.setVisibility(VISIBLE);
    }
}

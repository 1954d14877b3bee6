package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elnero.foodsecurity.R;

/**
 * The title bar of the home features' screens: the same bar in the home screen's colour.
 */
public class TitleBarHome extends TitleBar {

    public TitleBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces the colour set in TitleBar's constructor, which has already run.
        setBackgroundColor(getResources().getColor(R.color.title_bar_home));
    }
}

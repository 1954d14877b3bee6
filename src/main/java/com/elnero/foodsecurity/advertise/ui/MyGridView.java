/*
 * A GridView that reports a fixed three columns and measures its full content height instead of
 * scrolling.
 */
package com.elnero.foodsecurity.advertise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 描述：定义一个gridView不可滚动
 */

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is MAX_VALUE shifted right by two because MeasureSpec keeps its mode in the top
        // two bits. AT_MOST with this bound lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public int getNumColumns() {
        return 3 ;
    }
}

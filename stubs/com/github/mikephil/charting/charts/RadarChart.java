/*
 * Plain stand-in for MPAndroidChart's RadarChart (a chart renderer, not served here): a blank
 * view.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RadarChart extends View {

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

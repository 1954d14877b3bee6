/*
 * A title-bar screen built through BaseActivity's initView hook: it sets the status-bar style,
 * loads the radar-chart layout and titles the bar with a back button that finishes the screen.
 * initData loads nothing.
 */
package com.elnero.foodsecurity.activity;

import android.view.View;

import com.github.mikephil.charting.charts.RadarChart;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

public class RadarChartActivitry extends BaseActivity {
    private RadarChart mChart;
    private TitleBar mTitleBar;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_radar_chart_activitry);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.raderchart);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}

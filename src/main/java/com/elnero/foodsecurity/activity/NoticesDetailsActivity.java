/*
 * Shows one notice's title, time and content, read from the "title", "time" and "content" string
 * extras of the starting intent; the back button closes the screen.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

/**
 * One notice: the title, time and content that the notice list hands over.
 */
public class NoticesDetailsActivity extends BaseActivity {

    /**
     * Found in initView and filled in initData.
     */
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_notices_details);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.noticedetail);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        // Each value is shown as given: the time is not parsed or formatted here, and
        // getStringExtra returns null for a missing extra.
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        tvTime.setText(intent.getStringExtra("time"));
        tvContent.setText(intent.getStringExtra("content"));
    }
}

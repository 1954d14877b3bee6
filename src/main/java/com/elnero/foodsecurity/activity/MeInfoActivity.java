/*
 * Shows the current JMessage user's nickname as the name and the "targetID" extra as the ID; the
 * back button closes the screen.
 */
package com.elnero.foodsecurity.activity;

import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The user's own details in the class group.
 */
public class MeInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_member_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.me_info);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // When getMyInfo returns null the name line falls back to the "targetID" extra, so both
        // lines show it; the ID line shows that extra in either case.
        UserInfo me = JMessageClient.getMyInfo();
        ((TextView) findViewById(R.id.tv_member_name)).setText(me == null ? getIntent().getStringExtra("targetID") : me.getNickname());
        ((TextView) findViewById(R.id.tv_member_id)).setText(getIntent().getStringExtra("targetID"));
    }
}

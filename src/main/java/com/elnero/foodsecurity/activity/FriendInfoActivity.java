/*
 * Shows one class-group member. The account id passed as targetID appears at once, and the
 * nickname appears once JMessage returns the group's info, found by matching that id against each
 * member's user name.
 */
package com.elnero.foodsecurity.activity;

import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * A member of the class group: the member's name and account, from the group's member list.
 */
public class FriendInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_member_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.friend_info);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        final String targetId = getIntent().getStringExtra("targetID");
        ((TextView) findViewById(R.id.tv_member_id)).setText(targetId);
        // groupId defaults to 0 when the extra is missing.
        JMessageClient.getGroupInfo(getIntent().getLongExtra("groupId", 0), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                // If no member's user name equals targetId, the name field keeps its layout text;
                // with several matches, the last one wins.
                for (UserInfo member : groupInfo.getGroupMembers()) {
                    // equals is called on the member's name, so a null targetId just never
                    // matches.
                    if (member.getUserName().equals(targetId)) {
                        ((TextView) findViewById(R.id.tv_member_name)).setText(member.getNickname());
                    }
                }
            }
        });
    }
}

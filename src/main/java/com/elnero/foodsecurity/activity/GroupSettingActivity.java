/*
 * Shows the members of one chat group in a grid and lets the user open a member's profile, switch
 * the global do-not-disturb setting and delete the group's conversation. onCreate reads the group
 * id from the intent. initData then shows a progress dialog and asks JMessageClient for the group;
 * its callback closes the dialog and, on success, stores the member list and binds it to the grid.
 * The toggle is built in initSwitch before getNoDisturbStatus runs, so the status callback finds
 * toggleView already set. Later flips by the user go through onToggleState to setNoDisturbGlobal,
 * and the grid click handler indexes the same groupMembers list the adapter shows.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.MyGroupSettingAdapter;
import com.elnero.foodsecurity.interfaces.OnToggleStateChangeListener;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.view.ToggleView;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:查看群详细信息
 */
public class GroupSettingActivity extends Activity implements  OnToggleStateChangeListener, View.OnClickListener {

    private TitleBar mTitleBar;
    private GridView mGv;
    private RelativeLayout rlClearMessage;
    private ProgressDialog mProgressDialog;
    /**
     * Stays 0 when the launching intent has no "groupId" extra; showLoadingDialog() treats 0 as
     * "no group to load".
     */
    private long mGroupId;
    private List<UserInfo> lUserInfos = new ArrayList<>();
    private ToggleView toggleView;
    /**
     * Null until the group-info callback succeeds with a non-null GroupInfo. It is the same list
     * handed to the grid adapter, so a grid position indexes it directly.
     */
    private List<UserInfo> groupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(GroupSettingActivity.this);
        setContentView(R.layout.activity_group_setting);
        initTitleBar();
        Intent intent = getIntent();
        if (null != intent) {
            mGroupId = intent.getLongExtra("groupId", 0);
        }
        mGv = (GridView) findViewById(R.id.gv_grouplist);
        rlClearMessage = (RelativeLayout) findViewById(R.id.rl_clear_message);
        // initData() calls showLoadingDialog() first, so the progress dialog exists before the
        // group-info callback tries to dismiss it.
        initData();
        rlClearMessage.setOnClickListener(this);
        initSwitch();
        //获取消息免打扰状态
        getNoDisturbStatus();
        //单击GridView条目
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the logged-in IM user's name with the tapped member. Your own entry
                // opens MeInfoActivity with just targetID; anyone else opens FriendInfoActivity
                // with the group id and the member's app key as well.
                if (MyApplication.instance.getImUser().getUserName().equals(groupMembers.get(position).getUserName())){
                Intent intent = new Intent( GroupSettingActivity.this, MeInfoActivity.class);
                intent.putExtra("targetID", groupMembers.get(position).getUserName());
                GroupSettingActivity.this.startActivity(intent);
                }else{
                    Intent intent = new Intent(GroupSettingActivity.this, FriendInfoActivity.class);
                    String userName = groupMembers.get(position).getUserName();
                    String targetAppKey = groupMembers.get(position).getAppKey();
                    intent.putExtra("targetID", userName);
                    intent.putExtra("groupId", mGroupId);
                    intent.putExtra("targetAppKey", targetAppKey);
                    // The request code identifies the result coming back from FriendInfoActivity.
                    GroupSettingActivity.this.startActivityForResult(intent, MyApplication.REQUEST_CODE_FRIEND_INFO);
                }
            }
        });
    }
    /**
     * 方法描述: 获取消息是否免打扰
     */
    private void getNoDisturbStatus() {
        //获取是否免打扰接口
        JMessageClient.getNoDisturbGlobal(new IntegerCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Integer noDisturb) {
                // A response code of 0 is treated as success. Any other code leaves the toggle at
                // the false state set in initSwitch and only shows a toast.
                if(responseCode==0){
                    // Only the value 1 turns the switch on; every other returned value shows it
                    // off.
                    if(noDisturb==1){
                        toggleView.setCurrentToggleState(true);
                    }else{
                        toggleView.setCurrentToggleState(false);
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "获取消息免打扰状态失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * 方法描述: 初始化Switch按钮状态
     */
    private void initSwitch() {
        toggleView = (ToggleView) findViewById( R.id.toggleview );
        toggleView.setImagesResID( R.drawable.switch_background, R.drawable.slide_button_background );
        //设置默认开关状态
        toggleView.setCurrentToggleState( false );
        //设置toggleview开关状态改变的监听
        toggleView.setOnToggleStateChangeListener( this );
    }

    /**
     * 数据初始化
     */
    private void initData() {
        showLoadingDialog();
        JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                // Both branches close the dialog. On success with a null groupInfo, groupMembers
                // stays null and the grid gets no adapter, so it shows no items to click.
                if (responseCode == 0) {
                    mProgressDialog.dismiss();
                    if (groupInfo != null){
                        groupMembers = groupInfo.getGroupMembers();
                        //给列表设置适配器
                        setAdapters(groupMembers);
                    }
                } else {
                    mProgressDialog.dismiss();
                    Log.i("GetGroupInfoActivity", "groupInfo.getGroupMembers, responseCode = " + responseCode + " ; Desc = " + responseMessage);
                    Toast.makeText(getApplicationContext(), "获取群成员列表失败...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 方法描述: gridview的适配器
     * @param members 群成员列表
     */
    private void setAdapters(List<UserInfo> members) {
        MyGroupSettingAdapter adapter = new MyGroupSettingAdapter(this,members);
        mGv.setAdapter(adapter);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_group_setting);
        mTitleBar.setTitle("查看详情");
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSettingActivity.this.finish();
            }
        });
    }


    /**
     * 方法描述: 加载
     */
    private void showLoadingDialog() {
        // ProgressDialog.show creates and displays the dialog in one call; the reference is kept
        // so the group-info callback can close it.
        mProgressDialog =  ProgressDialog.show(GroupSettingActivity.this, "提示：", "正在加载中。。。");
        // Touching outside only hides the dialog; the group request keeps running and its callback
        // still calls dismiss.
        mProgressDialog.setCanceledOnTouchOutside(true);
        // With no group id the dialog closes as soon as it appears, but initData still goes on to
        // request group info for id 0.
        if (mGroupId == 0) {
            mProgressDialog.dismiss();
            return;
        }
    }

    /**
     * 方法描述: 消息免打扰设置
     * @param applied 是否开启免打扰
     */
    @Override
    public void onToggleState(boolean applied) {
        // Switching on sends 1, the value getNoDisturbStatus reads as on; switching off sends 2.
        // The toggle keeps its new position whatever the server replies, and the reply is only
        // reported in a toast.
        if (applied) {
            setNoDisturbGlobal( 1 );
        }else {
            setNoDisturbGlobal(2);
        }
    }
    /**
     * 方法描述: 设置消息是否免打扰
     */
    private void setNoDisturbGlobal(int noDisturb) {
        JMessageClient.setNoDisturbGlobal(noDisturb, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if(responseCode==0){
                    Toast.makeText(GroupSettingActivity.this, "设置成功...", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(GroupSettingActivity.this, "设置失败...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the clear-message row registers this activity as its click listener, so that row's
        // id is the only one handled.
        switch (v.getId()) {
            case R.id.rl_clear_message:
                //清空消息
                showClearMessageDialog();
                break;
        }
    }


    /**
     * 方法描述:删除群会话
     */
    private void showClearMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupSettingActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("确定删除该群组所有回话?");
        // Not cancelable, so the back key does not close the dialog; the user has to pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removes this group's conversation for the current user; the toast tells whether
                // it was removed.
                Toast.makeText(getApplicationContext(), JMessageClient.deleteGroupConversation(mGroupId) ? "删除群聊会话成功" : "删除群聊会话失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The empty listener still gives a cancel button; pressing it just closes the dialog and
        // nothing is deleted.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.create().show();
    }

}

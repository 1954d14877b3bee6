/*
 * Shows a JMessage group conversation as plain text rows and sends text messages to it. The group
 * id and name come from the starting intent. The list is rebuilt from every message the
 * conversation holds each time the screen resumes and after each send. The title bar's right icon
 * opens the group settings for the same group id.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * The class group's conversation: its messages and a text to send; the title bar opens the
 * group's settings.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private long groupId;
    private EditText etMessage;
    private ArrayAdapter<String> messages;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_chat);
        // Defaults to 0 when the extra is missing.
        groupId = getIntent().getLongExtra(MyApplication.GROUP_ID, 0);
        String groupName = getIntent().getStringExtra(MyApplication.GROUP_NAME);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Falls back to the generic class-group title when no name was passed.
        titleBar.setTitle(groupName == null ? getString(R.string.class_group) : groupName);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightIcon(getString(R.string.group_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, GroupSettingActivity.class).putExtra(MyApplication.GROUP_ID, groupId));
            }
        });
        etMessage = (EditText) findViewById(R.id.et_message);
        // Each message becomes one string row in the item_select layout.
        messages = new ArrayAdapter<>(this, R.layout.item_select);
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(messages);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private void showMessages() {
        // The adapter is cleared first, so rebuilding does not duplicate rows already shown.
        messages.clear();
        for (Message message : JMessageClient.getGroupConversation(groupId).getAllMessage()) {
            // Each row is the sender and the text joined by a full-width colon.
            messages.add(message.getFromUser() + "：" + message.getText());
        }
    }

    @Override
    public void onClick(View v) {
        String text = etMessage.getText().toString().trim();
        // Input that is blank after trimming sends nothing and leaves the field as it is.
        if (text.length() == 0) {
            return;
        }
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        JMessageClient.sendMessage(conversation.createSendTextMessage(text));
        etMessage.setText("");
        // The field is cleared and the list rebuilt right after the send call.
        showMessages();
    }
}

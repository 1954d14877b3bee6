/*
 * Final registration screen that shows the server's registration message and routes the user on.
 * next() compares the launching intent's flags with BuyFamily.BUYFAMILYFLAG. On a match it returns
 * to BuyFamily with the username and closes both registration screens. Otherwise it opens login
 * and asks AppManager to finish every activity.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

public class Regist4Activity extends BaseNoLoginActivity {

    private TitleBar mTitleBar=null;
    private TextView tvRegisterMessage;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        // This screen reuses the activity_regist1 layout and register1 title.
        setContentView(R.layout.activity_regist1);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.register1);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRegisterMessage = findViewById(R.id.tv_registerMessage);


    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String message = intent.getStringExtra("RegisterMessage");
            tvRegisterMessage.setText(message);
        }
    }

    public void next(View view) {
        // This is exact equality on the whole flags value, matching the flag Regist3Activity
        // forwards unchanged.
        if (getIntent().getFlags() ==BuyFamily.BUYFAMILYFLAG) {
            Intent intent = new Intent(this, BuyFamily.class);
            intent.putExtra("username",getIntent().getStringExtra("username"));
            // If a BuyFamily instance is already in the task, CLEAR_TOP removes the activities
            // above it and delivers the intent to that instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppManager.getAppManager().finishActivity(Regist3Activity.class);
            finish();
        }else{
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }

    }

}

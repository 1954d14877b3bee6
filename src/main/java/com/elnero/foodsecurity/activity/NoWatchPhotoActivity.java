/*
 * Tells a user that class photos need a purchased service: the back button closes the screen, and
 * the buy button opens BuyActivity and closes this one.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

public class NoWatchPhotoActivity extends BaseActivity implements View.OnClickListener{
    private TitleBar mTitleBar;
    private Button btnBuyService;

    @Override
    protected void initView() {
        // BaseActivity calls this hook; the layout is set here, so each findViewById below depends
        // on it coming first.
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_no_watch_photo);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        btnBuyService = (Button) findViewById(R.id.btn_buy_service);
        
        mTitleBar.setTitle(R.string.class_photo);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBuyService.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy_service:
                startActivity(new Intent(this, BuyActivity.class));
                // Finishing after starting BuyActivity means Back from the purchase screen does
                // not return here.
                finish();
        }
    }
}

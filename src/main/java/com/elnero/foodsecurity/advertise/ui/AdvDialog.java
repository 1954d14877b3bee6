/*
 * Shows an image, loaded from a URL with Glide, in a non-cancelable dialog that only its close
 * icon dismisses. The constructor builds the view at once, so setAdvOnClickListener can be called
 * right after construction and before show. Show then positions the window.
 */
package com.elnero.foodsecurity.advertise.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnero.foodsecurity.R;

public class AdvDialog extends Dialog {

    private ImageView close ;
    private ImageView adv;

    private Context mContext;

    public AdvDialog(Context context , String advUrl) {
        super(context, R.style.AdvDialog);

        mContext = context;
        initView(advUrl);
    }

    public void initView(String advUrl){
        // With cancel disabled, the back key and touches outside the dialog do not close it, so
        // the iv_close listener calling dismiss is the only way out.
        super.setCancelable(false);
        setContentView(getLayoutInflater().inflate(R.layout.mainadv_layout, null));

        close = findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }

        });

         adv = findViewById(R.id.iv_adv);

         Glide.with(mContext).load(advUrl).into(adv);
    }

    //设置广告图片的点击事件
    public void setAdvOnClickListener(View.OnClickListener listener){
        adv.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        Window mwindow = AdvDialog.this.getWindow();
        WindowManager.LayoutParams attributes = mwindow.getAttributes();
        // 设置窗口位置属性为 垂直居中
        mwindow.setGravity(Gravity.CENTER_VERTICAL);

        // With vertical-center gravity, y is an offset from the center, so -35 lifts the window 35
        // pixels upward.
        attributes.y=-35;
        mwindow.setAttributes(attributes);
        mwindow.setWindowAnimations(R.style.mystyle); // 添加动画
    }
}

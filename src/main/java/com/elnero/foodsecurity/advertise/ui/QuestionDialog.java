/*
 * Shows a fixed-size, non-cancelable dialog with a text body, a close icon, a protocol icon and an
 * agree label. The constructor inflates the layout and looks up the views. After that, callers set
 * the text with setContent and attach their own click handlers through close, agree and protocol.
 * Show then sizes and positions the window.
 */
package com.elnero.foodsecurity.advertise.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

public class QuestionDialog extends Dialog {

    private Activity mactivity;
    private Context mContext;

    private ImageView iv_close;
    private ImageView iv_protocol;

    private TextView tv_content;
    private TextView tv_agree;

    public QuestionDialog(Context context , Activity activity) {
        super(context, R.style.questionDialog);
        mactivity = activity ;
        mContext = context;

        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void initView(){
        super.setCancelable(false);
        setContentView(getLayoutInflater().inflate(R.layout.question_dialog, null));

         iv_close = findViewById(R.id.iv_close);
         iv_protocol = findViewById(R.id.iv_protocol);
         tv_content = findViewById(R.id.adv_content);
         tv_agree = findViewById(R.id.tv_agree);

    }

    public void setContent(String content){
        tv_content.setText(content);
    }


    /**
     * None of the three handlers dismisses the dialog by itself, and back presses and outside
     * touches are disabled, so the listener passed here must call dismiss for the dialog to close.
     */
    public void close(View.OnClickListener listener) {
        iv_close.setOnClickListener(listener);
    }

    public void agree(View.OnClickListener listener) {
        tv_agree.setOnClickListener(listener);
    }

    public void protocol(View.OnClickListener listener) {
        iv_protocol.setOnClickListener(listener);
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        Window mwindow = QuestionDialog.this.getWindow();
        WindowManager.LayoutParams attributes = mwindow.getAttributes();
        // These width and height values are in pixels and are applied after super.show(), once the
        // window exists, so they replace the window's existing size.
        attributes.width=430;
        attributes.height=550;
        // 设置窗口位置属性为 垂直居中
        mwindow.setGravity(Gravity.CENTER_VERTICAL);
        attributes.y=-35;
        mwindow.setAttributes(attributes);
    }
}

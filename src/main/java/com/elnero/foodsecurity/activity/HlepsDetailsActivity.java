/*
 * Shows one help entry taken from the intent extras when initData runs: the question is set as
 * plain text and the answer is parsed as HTML. The title bar's back button closes the screen.
 */
package com.elnero.foodsecurity.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

/**
 * @Description:帮助详情页面
 */
public class HlepsDetailsActivity extends BaseActivity {
    private TitleBar mTitleBar;

    private TextView tvAnswer;
    private TextView tvQuestion;

    @Override
    protected void initView() {
        StatusBarCompat.compat( HlepsDetailsActivity.this );
        setContentView(R.layout.activity_hleps_details);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.hlepdetail);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvQuestion=(TextView)findViewById(R.id.tv_question);
        tvAnswer=(TextView)findViewById(R.id.wv_answer);
    }

    @Override
    protected void initData() {
        // Expects the "Question" and "Answer" extras that HlepActivity puts in. Starting this
        // screen without extras leaves extras null.
        Bundle extras=getIntent().getExtras();
        String question=extras.getString("Question");
        String answer=extras.getString("Answer");
        tvQuestion.setText(question);
        // Html.fromHtml turns the answer's markup into styled text for the TextView, while the
        // question is shown exactly as received.
        tvAnswer.setText(Html.fromHtml(answer));

    }
}

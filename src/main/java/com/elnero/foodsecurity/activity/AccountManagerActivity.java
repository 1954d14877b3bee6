/*
 * Shows the logged-in parent's own details and the child's, read from MyApplication's parent user.
 * Tapping a section opens the edit screen for it. The fields are filled in onResume rather than
 * initData, so changes saved on an edit screen appear as soon as the user comes back.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.ParentInfo;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBar;

/**
 * The logged-in parent's account: the parent's and the child's details, each with its screen to
 * change them.
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_account_manager);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.accountmanage);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both rows share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.ll_parent_info).setOnClickListener(this);
        findViewById(R.id.ll_student_info).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs a logged-in parent user whose parent info, student and class room are all present;
        // a null in that chain throws here.
        ParentInfo parentInfo = MyApplication.instance.getParentUser().getParentInfo();
        setText(R.id.tv_parent_name, parentInfo.getName());
        setText(R.id.tv_relation, parentInfo.getRelation());
        setText(R.id.tv_phone, MyApplication.instance.getParentUser().getUserName());
        setText(R.id.tv_student_name, parentInfo.getStudent().getName());
        // isGender true shows the first label and false shows the second.
        setText(R.id.tv_sex, parentInfo.getStudent().isGender() ? "男" : "女");
        setText(R.id.tv_birthday, parentInfo.getStudent().getBirthday());
        setText(R.id.tv_school, parentInfo.getKindergartenRoom().getKindergarten().getName());
        setText(R.id.tv_grade, parentInfo.getKindergartenRoom().getName());
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_parent_info) {
            startActivity(new Intent(this, UpdateParentInfoActivity.class));
        } else {
            startActivity(new Intent(this, UpdateStudentActivity.class));
        }
    }
}

/*
 * Lets a parent edit the cached student's name, gender and birthday and send them to the server.
 * initView finds the views and wires the title bar, and initData fills the fields from the Student
 * held by MyApplication. Gender, birthday and class picks arrive through onClick. Submitting, from
 * either the title bar's right button or btn_submit, runs checkInput and only then
 * updateStudentInfo, which posts a JSON copy of the student and, on success, replaces the cached
 * Student with the server's reply. The date picker's state lives in mYear, mMonth and mDay, which
 * are shared by the dialog factory and its listener.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Student;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class UpdateStudentActivity extends BaseActivity {

    private TitleBar mTitleBar = null;
    private LinearLayout llSchool;
    private TextView tvSex;
    private TextView tvBirthday;
    private EditText studentName;
    private TextView tvGrade;
    private TextView tvSchool;
    private TextView tvSchoolName;
    private String[] sexs = new String[]{"男", "女"};
    ArrayList<String> sexList = new ArrayList<String>() {
        {
            add("男");
            add("女");
        }
    };
    static final int DATE_DIALOG_ID = 0;
    /**
     * mYear, mMonth and mDay seed the date picker. With mMonth at its default 0 (January), the
     * picker first opens on 2010-01-01, not on the loaded birthday.
     */
    private int mYear = 2010;
    private int mMonth;
    private int mDay = 1;
    /**
     * Stores the picked date and writes it as yyyy-MM-dd, adding 1 to the zero-based month and
     * zero-padding month and day. For example, year 2015, monthOfYear 2 and dayOfMonth 5 give
     * 2015-03-05, the same pattern checkInput parses.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            tvBirthday.setText(mYear + "-" + (mMonth + 1 > 9 ? (mMonth + 1) : "0" + (mMonth + 1))
                    + "-" + (mDay > 9 ? mDay : "0" + mDay));
        }
    };

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_update_student);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.accountmanage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This button and btn_submit in onClick take the same path: nothing is sent unless
        // checkInput passes.
        mTitleBar.setRightIcon("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    updateStudentInfo();
                }
            }
        });
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        studentName = (EditText) findViewById(R.id.et_studentname);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvSchool = (TextView) findViewById(R.id.tv_school);
    }

    @Override
    protected void initData() {
        Student student = MyApplication.instance.getParentUser().getParentInfo().getStudent();
        // With no cached student the fields stay empty, so checkInput will demand a name, gender
        // and birthday before any submit.
        if (student == null) {
            return;
        }
        studentName.setText(student.getName());
        // Gender true shows 男 and false shows 女; updateStudentInfo maps the label back the same
        // way.
        tvSex.setText(student.isGender() ? "男" : "女");
        tvBirthday.setText(student.getBirthday());
        // The school and class labels are display only; updateStudentInfo does not write them
        // back.
        tvSchool.setText(MyApplication.instance.getParentUser().getParentInfo()
                .getKindergartenRoom().getKindergarten().getName());
        tvGrade.setText(MyApplication.instance.getParentUser().getParentInfo()
                .getKindergartenRoom().getName());
    }

    /**
     * Checks in order and stops at the first failure with a toast: the name, gender label and
     * birthday must be non-empty, and the birthday must not lie after the current moment.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(studentName.getText().toString())) {
            UIHelper.ToastMessage(this, "学生姓名不能为空");
            return false;
        }
        if (StringUtils.isEmpty(tvSex.getText().toString())) {
            UIHelper.ToastMessage(this, "请选择学生性别");
            return false;
        }
        if (StringUtils.isEmpty(tvBirthday.getText().toString())) {
            UIHelper.ToastMessage(this, "请选择出生日期");
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = df.parse(tvBirthday.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A birthday that does not parse leaves date null, which skips the future check and lets
        // the input pass.
        if (date != null && new Date().before(date)) {
            UIHelper.ToastMessage(this, "出生日期大于当前日期");
            return false;
        }
        return true;
    }

    public void updateStudentInfo() {
        // The edits go on a copy of the cached Student, or on a new one when none is cached; the
        // cached object is replaced only when the request succeeds.
        Student student = new Gson().fromJson(new Gson().toJson(MyApplication.instance.getParentUser().getParentInfo().getStudent()), Student.class);
        if (student == null) student = new Student();
        student.setBirthday(tvBirthday.getText().toString());
        student.setName(studentName.getText().toString());
        // Only the exact label 男 yields true; any other text, including 女, yields false.
        student.setGender(("男".equals(tvSex.getText().toString()) ? true : false));
        RequestParams params = new RequestParams(AppConfig.SERVER + "StudentWcfService.svc/UpdateStudent");
        params.addHeader("Content-Type", "application/json");
        // The body is the JSON of the whole copied student, so fields this screen does not edit
        // are sent back with their cached values.
        params.setBodyContent(new Gson().toJson(student));
        MyHttpUtils.post(this, params, Student.class, true, new MyRequestCallBack<Student>() {
            @Override
            public void onSuccess(Student result) {
                // The reply becomes the cached student, so later screens read the server's
                // version. On failure the cache keeps its old object and this screen stays open.
                MyApplication.instance.getParentUser().getParentInfo().setStudent(result);
                UIHelper.ToastMessage(UpdateStudentActivity.this, "学生信息修改成功");
                Intent intent = new Intent(UpdateStudentActivity.this, AccountManagerActivity.class);
                // With CLEAR_TOP, if an AccountManagerActivity is already in the task, the
                // activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                UIHelper.ToastMessage(UpdateStudentActivity.this, "学生信息修改失败");
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Gender picker: each image writes its label into tvSex and dismisses the dialog. Closing the
     * dialog any other way leaves tvSex unchanged.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.regist_sex_dialog_item, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView ivSexMan = (ImageView) view.findViewById(R.id.iv_sex_man);
        ImageView ivSexWoman = (ImageView) view.findViewById(R.id.iv_sex_woman);
        ivSexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("男");
                dialog.dismiss();
            }
        });
        ivSexWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("女");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches clicks by view id. The no-argument showDialog is this class's gender picker,
     * while showDialog(int) goes through onCreateDialog.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sexselect:
                showDialog();
                break;
            case R.id.ll_birthdayselect:
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.ll_classselect:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("修改班级后信息需要重新审核,请谨慎选择！");
                // The negative button confirms the change: it opens SchoolRoomSelectActivity with
                // tag 1 and the current kindergarten's Id. The positive button only dismisses the
                // dialog.
                builder.setNegativeButton("确定修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(UpdateStudentActivity.this, SchoolRoomSelectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 1);
                        Long id = MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId();
                        // A missing kindergarten id sends the user to LoginActivity and closes
                        // every activity that AppManager tracks. Checking for null first also
                        // keeps putLong from unboxing null.
                        if (id == null) {
                            UIHelper.ToastMessage(UpdateStudentActivity.this, "请登录");
                            startActivity(new Intent(UpdateStudentActivity.this, LoginActivity.class));
                            AppManager.getAppManager().finishAllActivity();
                            return;
                        }
                        bundle.putLong("Id", id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton("我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
                break;
            case R.id.btn_submit:
                if (checkInput()) {
                    updateStudentInfo();
                }
                break;
        }
    }

}

/*
 * Collects a parent's name, relationship, phone and SMS verification code, then submits a
 * registration. initData picks one of two paths from the launching intent. The family-purchase
 * path locks the prefilled phone and later posts AutoRegister with a copy of the application-wide
 * user. The plain path reads room and student extras and posts Register with a new user. check()
 * fills the name, relation, phone and verification fields that both request builders read, so it
 * must succeed first. Either success goes through autoRegisterIM, which calls the IM registration
 * service and then opens Regist4Activity.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.ExternParameter;
import com.elnero.foodsecurity.bean.IMUser;
import com.elnero.foodsecurity.bean.ParentInfo;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.bean.SanTong;
import com.elnero.foodsecurity.bean.Student;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.PatternUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.TimeCount;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class Regist3Activity extends BaseNoLoginActivity{
    private TitleBar mTitleBar = null;
    private EditText etParentName,etPhone,etVerification;
    private TextView tvRelation;
    private Button btnVerification,btn_next;
    /**
     * check() fills these fields before either request is built; phone is also set by the
     * code-button branch of onClick before getSecurityCode reads it.
     */
    private String name,relation,phone,verification,currentphone;
    private TimeCount time;//验证码倒计时
    /**
     * Sent as the kindergarten room id on the plain path; it is -1 when the launching intent has
     * no roomId extra.
     */
    private long roomId;
    private ParentUser parentUser;
    private String studentName,studentBirthday,studentGender,address,serviceAddress; //学生姓名，学生生日，学生性别
    private String[] relations = new String[]{"爸爸","妈妈","爷爷","奶奶","外公","外婆","其他"};

    /**
     * Relationship options shown as tags in showDialog; the tapped tag's position indexes back
     * into this list, so the adapter and the click handler must keep using the same list.
     */
    ArrayList<String>  list = new ArrayList<String>()
    {{
            add("爸爸");
            add("妈妈");
            add("爷爷");
            add("奶奶");
            add("外公");
            add("外婆");
            add("叔叔");
            add("婶婶");
            add("舅父");
            add("舅妈");
            add("姑父");
            add("姑妈");
            add("姨夫");
            add("姨妈");
            add("哥哥");
            add("姐姐");
            add("其他");
    }};
    /**
     * Assigned only when the Register request succeeds, just before the login name is saved.
     */
    private SharedPreferences sp;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_regist3);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.register2);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etParentName = findViewById(R.id.et_name);
        tvRelation = findViewById(R.id.tv_relation);
        etPhone = findViewById(R.id.et_phone);
        etVerification = findViewById(R.id.et_securitycode);
        btnVerification=findViewById(R.id.btn_securitycode);
        btn_next = findViewById(R.id.btn_next);
        // Created once per screen and started from onClick only after a code request has been
        // issued.
        time = new TimeCount(90000, 1000,btnVerification);

        // Checks the name when the field loses focus; unlike warnInvalidName there is no emptiness
        // guard here, so an empty field is judged by PatternUtils.isAnName alone.
        etParentName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if(!PatternUtils.isAnName(etParentName.getText().toString())){
                        showNameDialog();
                    }

                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号满11位才允许获取验证码
                if (s.length() == 11) {
                    // Example: typing the eleventh digit enables the code button, while deleting
                    // one digit or pasting a twelfth disables it again, because only an exact
                    // length of 11 enables it.
                    if (btnVerification != null) {
                        btnVerification.setEnabled(true);
                    }
                } else {
                    if (btnVerification != null) {
                        btnVerification.setEnabled(false);
                    }
                }
            }
        });

    }
    private int flag = 0;


    @Override
    protected void initData() {
        Intent intent = getIntent();

        if (intent != null) {
           // This compares the whole flags value, so an intent that carries any extra flag besides
           // BuyFamily.BUYFAMILYFLAG falls through to the plain path.
           if(intent.getFlags() == BuyFamily.BUYFAMILYFLAG){
                // flag stays 0 unless this branch runs. onClick and autoRegisterIM both read it
                // later to pick the request and the next screen.
                flag = intent.getFlags();
               // The user held by MyApplication; setParentInfo sends a copy of it.
               parentUser = MyApplication.instance.getParentUser();
                String etPhoneText = intent.getStringExtra("et_phone");
                etPhone.setText(etPhoneText);
                // The phone from the previous screen is locked so that it is the username sent
                // with AutoRegister.
                etPhone.setEnabled(false);
                currentphone = intent.getStringExtra("currentphone");
           }else{
               // Plain path: these extras feed the Student, room and serviceAddress parameter
               // built in getParentInfo.
               roomId = intent.getLongExtra("roomId", -1);
               studentName = intent.getStringExtra("Name");
               studentGender = intent.getStringExtra("Gender");
               studentBirthday = intent.getStringExtra("Birthday");
               serviceAddress = intent.getStringExtra("serviceAddress");
               etPhone.setEnabled(true);
           }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Dispatches by view id; it reads field contents at click time and does not rely on focus
     * having left the name field.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_relationselect:
                // warnInvalidName returns true when it has just shown the name warning, which
                // blocks the action. An empty name passes here and is caught later by check().
                if(!warnInvalidName())
                    showDialog();
                break;
            case R.id.btn_securitycode:
                if (!warnInvalidName()) {
                    phone = etPhone.getText().toString();
                    // The empty check runs before the format check, so an empty field gets its own
                    // message.
                    if ("".equals(phone)) {
                        UIHelper.ToastMessage(this, "手机号不能为空...");
                    } else if (!StringUtils.isMobileNO(phone)) {
                        UIHelper.ToastMessage(this, "手机号格式有误...");
                    } else {
                        getSecurityCode();
                        // The countdown starts as soon as the request call returns, whatever the
                        // server later answers.
                        time.start();// 开始计时
                    }
                }

                break;
            case R.id.btn_next:
                if(check()){
                    // Hiding the button blocks a second submit while a request is pending; the
                    // failure callbacks and autoRegisterIM's callbacks make it visible again.
                    btn_next.setVisibility(View.GONE);
                    // flag selects AutoRegister on the shared user or Register on a new user
                    // object.
                    if(flag ==BuyFamily.BUYFAMILYFLAG){
                        setParentInfo();

                    }else{
                        getParentInfo();
                    }
                }
                break;
            default:
                break;
        }
    }
    //如果正在输入那个输入框，点击其他按钮必须判断，获取焦点按钮所获取的文本信息
    private boolean warnInvalidName() {
        boolean result = false;
        if(etParentName.getText() !=null && etParentName.getText().length()>0){
            if(!PatternUtils.isAnName(etParentName.getText().toString()))
            {
                showNameDialog();
                result = true;
            }
        }
        return result;
    }

    private void showNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("提醒!");
        builder.setMessage("家长姓名中只能有汉字或者字母...");
        builder.setCancelable(true);
        builder.setPositiveButton("确定",	new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends focus back to the name field so the user can correct it before anything
                // else is accepted.
                etParentName.setFocusable(true);
                etParentName.requestFocus();
            }
        });
        builder.create().show();
    }
    private void setParentInfo() {
        // Skips the request when the activity is already closing, so no callback acts on a
        // finishing screen.
        if (isFinishing()) return;
        final  String username = etPhone.getText().toString();
        // The request is built on a copy of the shared user, so the app-wide user keeps its name,
        // relation, address and parameters, and each submit sends one verification code.
        final ParentUser parentUser = new Gson().fromJson(new Gson().toJson(this.parentUser), ParentUser.class);
        parentUser.setUserName(username);
        ParentInfo parentInfo = parentUser.getParentInfo();
        // The address is cleared on the copy before it is sent.
        parentInfo.setAddress("");
        parentInfo.setName(name);
        parentInfo.setRelation(relation);
        parentUser.setParentInfo(parentInfo);

        ExternParameter externParameter = new ExternParameter();
        externParameter.setKey("verification");
        externParameter.setValue(verification);
        ExternParameter exp = new ExternParameter();
        exp.setKey("serviceAddress");
        // The family path sends AppConfig.SERVER as the serviceAddress parameter, whereas the
        // plain path sends the serviceAddress extra from the intent.
        exp.setValue(AppConfig.SERVER);
        parentUser.getExternParameters().add(externParameter);
        parentUser.getExternParameters().add(exp);

        RequestParams params = new RequestParams(AppConfig.SERVER + "ParentInfoWcfService.svc/AutoRegister");
        // xUtils treats this value as milliseconds, so cached responses expire after 2000 ms.
        params.setCacheMaxAge(1000 * 2);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new Gson().toJson(parentUser));
        MyHttpUtils.post(this, params, ParentUser.class, false, new MyRequestCallBack<ParentUser>() {
            @Override
            public void onSuccess(ParentUser registered) {
                // The entered phone is passed on as the username for the next screen.
                autoRegisterIM(registered.getRegisterMessage(),username,registered.getId());
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // On failure the server's error text is shown and the button comes back so the
                // user can retry.
                Toasty.error(Regist3Activity.this, errorMsg).show();
                btn_next.setVisibility(View.VISIBLE);
            }
        });

    }
    //校验输入的个人信息
    private boolean check() {
        // Checks run in order and stop at the first failure, leaving fields read so far set.
        // Example: a name of "张三" with no relation chosen shows "请选择亲属关系" and returns before the
        // phone is read.
        name       = etParentName.getText().toString().trim();
        if("".equals(name)) {
            UIHelper.ToastMessage(this, "姓名不能为空");
            return false;
        }
        if(!PatternUtils.isAnName(name)) {
            UIHelper.ToastMessage(this,"家长姓名中只能有汉字和英文,请检查后重试");
            return false;
        }
        // tvRelation is filled only by a tag tap in showDialog, so this stays empty until the user
        // picks a relation.
        relation   = tvRelation.getText().toString().trim();
        if ("".equals(relation)) {
            UIHelper.ToastMessage(this, "请选择亲属关系");
            return false;
        }
        phone       = etPhone.getText().toString().trim();
        if("".equals(phone)) {
            UIHelper.ToastMessage(this, "手机号不能为空");
            return false;
        }
        if(!StringUtils.isMobileNO(phone)) {
            UIHelper.ToastMessage(this, "手机号格式有误");
            return false;
        }

        verification = etVerification.getText().toString().trim();
        if("".equals(verification)) {
            UIHelper.ToastMessage(this, "验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Builds a fresh dialog on each call; it closes itself when a tag is tapped.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogui = View.inflate(this,  R.layout.regist_activity_dialog_item, null);
        // Zero spacing lets the inflated tag layout fill the dialog edge to edge.
        dialog.setView(dialogui, 0, 0, 0, 0);
        final TagFlowLayout mFlowLayout = (TagFlowLayout) dialogui.findViewById(R.id.id_flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<String>(list)
        {
            @Override
            public View getView(FlowLayout parent, int position, String text)
            {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tabflow_item,
                        mFlowLayout, false);
                tv.setText(text);
                return tv;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Position indexes the same list the adapter was built from, so the shown text and
                // the chosen text match.
                tvRelation.setText(list.get(position));
                dialog.dismiss();

                return true;
            }
        });
        dialog.show();
    }


    /**
     * Plain path: builds a new ParentUser from the checked fields and the student and room data
     * carried in by the intent.
     */
    private void getParentInfo(){
    // Skips the request when the activity is already closing.
    if (isFinishing()) return;
        ParentUser parentUser = new ParentUser();
        parentUser.setUserName(phone);
        ParentInfo parentInfo = new ParentInfo();
        parentInfo.setAddress("");
        parentInfo.setName(name);
        parentInfo.setRelation(relation);
        parentInfo.getKindergartenRoom().setId(roomId);
        Student student = new Student();
        student.setName(studentName);
        student.setBirthday(studentBirthday);
        // Only the exact string "男" maps to true; any other value, including null from a missing
        // extra, maps to false.
        student.setGender("男".equals(studentGender) ? true : false);
        parentInfo.setStudent(student);
        parentUser.setParentInfo(parentInfo);

        ExternParameter externParameter = new ExternParameter();
        externParameter.setKey("verification");
        externParameter.setValue(verification);
        parentUser.getExternParameters().add(externParameter);

        ExternParameter exp = new ExternParameter();
        exp.setKey("serviceAddress");
        // This carries the intent's serviceAddress extra, which is null when the launching screen
        // did not supply it.
        exp.setValue(serviceAddress);
        parentUser.getExternParameters().add(exp);

        RequestParams params = new RequestParams(AppConfig.SERVER + "ParentInfoWcfService.svc/Register");
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new Gson().toJson(parentUser));
        params.setCacheMaxAge(1000 * 2);


        // The fourth argument is true here but false in setParentInfo; the two requests otherwise
        // differ in endpoint and body.
        MyHttpUtils.post(this, params, ParentUser.class, true,new MyRequestCallBack<ParentUser>() {
            @Override
            public void onSuccess(ParentUser parentUser) {
                // The new user is stored app-wide, and autoRegisterIM registers it by its id.
                MyApplication.instance.setParentUser(parentUser);
                sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("loginName", parentUser.getUserName());
                // Only the login name is kept; the password entry is stored as an empty string.
                editor.putString("password", "");
                // commit writes synchronously, so the values are on disk before autoRegisterIM
                // starts.
                editor.commit();
                autoRegisterIM(parentUser.getRegisterMessage(),parentUser.getUserName(),parentUser.getId());
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Unlike the family path, no message is shown here; the button is simply made
                // visible again for a retry.
                btn_next.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * The intent for the next screen is built before the request, so both callbacks can launch it
     * with the same extras.
     */
    private void autoRegisterIM(String message,String userName,long userId){
        Intent intent = new Intent(this, Regist4Activity.class);
        intent.putExtra("RegisterMessage",message);
        intent.putExtra("username",userName);
        // flag is forwarded so Regist4Activity can tell the family-purchase path from plain
        // registration.
        intent.setFlags(flag );
        RequestParams params = new RequestParams(AppConfig.SERVER + "IMUserWcfService.svc/AutoRegisterIMByUserId");
        // The id is the newly registered user's, the family member's on the family path.
        params.addQueryStringParameter("userId", userId + "");

        MyHttpUtils.get(this, params, IMUser.class, true, new MyRequestCallBack<IMUser>() {
            @Override
            public void onSuccess(IMUser result) {
                // A null result shows no success message and does not navigate; only the button is
                // restored.
                if (result != null) {
                    UIHelper.ToastMessage(Regist3Activity.this, "注册成功");
                    startActivity(intent);
                }
                btn_next.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // Navigation still happens when the IM call fails, so the account registration is
                // not held back by it.
                startActivity(intent);
                btn_next.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the phone field, which the code-button branch of onClick fills and validates before
     * calling this.
     */
    public void getSecurityCode(){
        RequestParams params = new RequestParams(AppConfig.SERVER + "SanTongWcfService.svc/SendMessageMT");
        params.addQueryStringParameter("phone", phone);

        MyHttpUtils.get(this, params, SanTong.class, false, new MyRequestCallBack<SanTong>() {
            @Override
            public void onSuccess(SanTong sanTong) {
                // The hint is shown only for this exact description; any other reply is silent
                // here.
                if ("提交成功".equals(sanTong.getDesc())) {
                    UIHelper.ToastMessage(Regist3Activity.this, "获取验证码需要一段时间，请耐心等待");
                }
                // Focus moves to the code field whatever the description was.
                if(etVerification != null) etVerification.requestFocus();
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                btn_next.setVisibility(View.VISIBLE);
            }
        });
    }

}

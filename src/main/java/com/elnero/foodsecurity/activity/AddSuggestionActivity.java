/*
 * Collects a suggestion's title, content and kind, and checks that both texts are non-empty after
 * trimming. It then posts the suggestion as a JSON Complaint for the logged-in parent. The submit
 * button is disabled while the request runs and is enabled again only on failure. On success the
 * screen shows a toast and closes.
 */
package com.elnero.foodsecurity.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Complaint;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

/**
 * A new suggestion: its title, kind (food safety or the app) and content, sent for the logged-in
 * parent. The suggestion list shows it on return.
 */
public class AddSuggestionActivity extends BaseActivity implements View.OnClickListener {

    private EditText etTitle;
    private EditText etContent;
    private RadioGroup rgType;
    private Button btnSubmit;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_add_suggestion);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.addsuggestion);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both texts are trimmed first, so input made only of spaces counts as empty and is
        // rejected with a toast.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            UIHelper.ToastMessage(this, "标题不能为空");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            UIHelper.ToastMessage(this, "内容不能为空");
            return;
        }
        Complaint complaint = new Complaint();
        complaint.setTitle(title);
        complaint.setContent(content);
        // Type is 1 when the food radio button is checked and 2 otherwise, including when no
        // button is checked.
        complaint.setType(rgType.getCheckedRadioButtonId() == R.id.rb_food ? 1 : 2);
        // The whole parent info object goes into the body along with the suggestion.
        complaint.setParentInfo(MyApplication.instance.getParentUser().getParentInfo());
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.ADDSUGGESTION_URL);
        // The body is JSON text built by ObjectHelper, so the content type is set to match it.
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new ObjectHelper().objectToJsonString(complaint));
        // The button is disabled before sending, so repeated taps cannot post the same suggestion
        // again while the request runs.
        btnSubmit.setEnabled(false);
        MyHttpUtils.post(this, params, Complaint.class, true, new MyRequestCallBack<Complaint>() {
            @Override
            public void onSuccess(Complaint result) {
                UIHelper.ToastMessage(AddSuggestionActivity.this, "提交成功");
                finish();
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // The button is enabled again so the user can retry; errorMsg is not shown from
                // here.
                btnSubmit.setEnabled(true);
            }
        });
    }
}

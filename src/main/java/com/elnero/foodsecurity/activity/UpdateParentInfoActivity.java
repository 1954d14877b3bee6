/*
 * Edits the logged-in parent's name and relation. initData fills the form from MyApplication's
 * parent user and blanks the address field. The relation is chosen from a tag dialog built on the
 * list field. Both the title-bar action and the submit button run check, which stores the trimmed
 * name and relation, and then updateParentInfo posts the edited copy as JSON. On success the
 * shared ParentInfo is replaced by the server's reply and the app returns to
 * AccountManagerActivity.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.ParentInfo;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class UpdateParentInfoActivity extends BaseActivity {
	private TitleBar mTitleBar = null;
	private TextView tvRelation;
	private EditText etParentName;
	private EditText etAddress;
	private TextView tvparentPhone;
	/**
	 * Set by check from the form and read by updateParentInfo, so check must run first.
	 */
	private String relation;
	private String name;
	private String address;

	private String[] relations = new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
	/**
	 * The relation choices shown in the dialog; a tag's position indexes this list directly, so
	 * its order decides which text is written back.
	 */
	ArrayList<String> list = new ArrayList<String>() {
		{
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
		}
	};

	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_update_parent_info);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.accountmanage);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setRightIcon("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check()){
					updateParentInfo();
				}
			}
		});
		etParentName= (EditText) findViewById(R.id.et_name);
		etAddress= (EditText) findViewById(R.id.et_address);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		tvparentPhone= (TextView) findViewById(R.id.tv_num);
	}

	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_submit:
				if(check()){
					updateParentInfo();
				}
				break;
			case R.id.ll_relationselect:
				showDialog();
				break;
		}
	}
	private void showDialog(){
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View view=View.inflate(this,R.layout.regist_activity_dialog_item,null);
		// Zero spacing lets the inflated flow layout fill the dialog edge to edge.
		alertDialog.setView(view,0,0,0,0);
		final TagFlowLayout mFlowLayout= (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
		mFlowLayout.setAdapter(new TagAdapter<String>(list) {
			@Override
			public View getView(FlowLayout parent, int position, String text) {
				TextView tv= (TextView) getLayoutInflater().inflate(R.layout.tv_tabflow_item,mFlowLayout,false);
				tv.setText(text);
				return tv;
			}
		});
		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				tvRelation.setText(list.get(position));
				alertDialog.dismiss();
				// Returning true consumes the tag click after the choice is written and the dialog
				// is closed.
				return true;
			}
		});
		alertDialog.show();
	}

	@Override
	protected void initData() {
		ParentUser parentUser=MyApplication.instance.getParentUser();
		if(parentUser == null){
			return;
		}
		// Assumes a non-null parent user also has a non-null ParentInfo.
		etParentName.setText(parentUser.getParentInfo().getName());
		etAddress.setText("");
		tvRelation.setText(parentUser.getParentInfo().getRelation());
		tvparentPhone.setText(parentUser.getUserName());
	}
	/**
	 * Checks the name first, then the relation, and shows only the first failing message. An
	 * all-space entry counts as empty because of trim.
	 */
	private boolean check() {
		name=etParentName.getText().toString().trim();
		if ("".equals(name)) {
			UIHelper.ToastMessage(this,"姓名不能为空");
			return false;
		}
		relation=tvRelation.getText().toString().trim();
		if ("".equals(relation)) {
			UIHelper.ToastMessage(this,"请选择亲属关系");
			return false;
		}
		return true;
	}

	public void updateParentInfo(){
		// The edits go on a copy of the shared ParentInfo, which the reply replaces only when the
		// post succeeds.
		ParentInfo parentInfo=new Gson().fromJson(new Gson().toJson(MyApplication.instance.getParentUser().getParentInfo()), ParentInfo.class);
		// The address is always sent as empty, matching the blank field set in initData.
		parentInfo.setAddress("");
		parentInfo.setName(name);
		parentInfo.setRelation(relation);
		RequestParams params = new RequestParams(AppConfig.SERVER+"ParentInfoWcfService.svc/UpdateParentInfo");
		params.addHeader("Content-Type","application/json");
		params.setBodyContent(new Gson().toJson(parentInfo));
		MyHttpUtils.post(this, params, ParentInfo.class,true, new MyRequestCallBack<ParentInfo>() {
			@Override
			public void onSuccess(ParentInfo parentInfo) {
				// Only the server's returned ParentInfo reaches the shared user, so a failed post
				// leaves it unchanged.
				MyApplication.instance.getParentUser().setParentInfo(parentInfo);
				UIHelper.ToastMessage(UpdateParentInfoActivity.this,"家长信息修改成功");
				Intent intent=new Intent(UpdateParentInfoActivity.this,AccountManagerActivity.class);
				// CLEAR_TOP finishes any activities above an existing AccountManagerActivity in
				// the task before it is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(Throwable t, String errorMsg) {
				UIHelper.ToastMessage(UpdateParentInfoActivity.this,"修改失败");
			}
		});
	}

}

/*
 * Runs the second registration step, where the user picks a city, a school and a class, then gives
 * a student's name, sex and birthday before moving on to Regist3Activity. Choosing a city loads
 * service addresses and rewrites AppConfig.SERVER, so later school, class and name requests go to
 * that city's server. Once a class is chosen, typing a name sends a fuzzy name query for that
 * class and shows the matches in a popup; picking a match fills the name, sex and birthday.
 * Changing a city, school or class clears the fields that depend on it.
 */
package com.elnero.foodsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.MarryStudentNameAdapter;
import com.elnero.foodsecurity.bean.ServiceAddress;
import com.elnero.foodsecurity.bean.ServiceAddresss;
import com.elnero.foodsecurity.bean.Student;
import com.elnero.foodsecurity.bean.Students;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.KeyBoardUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.PatternUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

/**
 * Selection state lives in fields that are shared by the click dispatcher, the activity-result
 * handler, the dialogs and the text watcher.
 */
public class Regist2Activity extends BaseNoLoginActivity {
	private TitleBar mTitleBar = null;
	private TextView tvSchoolName;
	private TextView tvClassRoom;
	private EditText studentName;
	private List<Student> students;
	private TextView tvSex;
	private TextView tvBirthday;
	/**
	 * A value of -1 means not chosen yet; onClick and checkInput check these before going on, and
	 * each is reset to -1 when the choice above it changes.
	 */
	private long cityID = -1, schoolId = -1, roomId = -1;
	private String[] sexs = { "男", "女" };
	/**
	 * Starting date for the picker, 1 January 2010; the month is zero-based, as DatePicker uses
	 * it, and mDateSetListener overwrites all three values.
	 */
	private int mYear = 2010;
	private int mMonth = 0;
	private int mDay = 1;
	/**
	 * Set when a city is picked; checkInput will not pass while it is null, and it is handed on to
	 * Regist3Activity.
	 */
	private String serviceAddress = null;
	private PopupWindow pw;
	private View view;
	private ListView lv;
	private List<Student> stus;
	private MarryStudentNameAdapter adapter;
	private MyTextWatcher textWatcher;
	/**
	 * A value of -1 leaves no row preselected in the city dialog; afterwards it marks the picked
	 * row so the same city can be spotted.
	 */
	private int checkedItem = -1;// 用来标识选择的城市
	/**
	 * Gate for name queries: set to false while a picked match is written into the name field, so
	 * that writing starts no new query; tapping the field sets it back to true.
	 */
	private boolean isCanService = true;

	@Override
	protected void initView() {
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_regist2);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);

		mTitleBar.setTitle(R.string.register1);

		mTitleBar.addBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tvSchoolName = (TextView) findViewById(R.id.tv_schoolname);
		tvClassRoom = (TextView) findViewById(R.id.tv_classroom);
		view = findViewById(R.id.view);

		tvSex = (TextView) findViewById(R.id.tv_sex);

		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		studentName = (EditText) findViewById(R.id.et_studentname);
		tvCity = (TextView) findViewById(R.id.tv_city);
		textWatcher = new MyTextWatcher();
		// Leaving the name field with text that fails isAnName shows a toast but keeps the text.
		studentName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !PatternUtils.isAnName(studentName.getText().toString())) {
					UIHelper.ToastMessage(Regist2Activity.this, "学生姓名只能为字母或汉字...");
				}
			}
		});
		studentName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isCanService = true;
			}
		});
		// Every edit now goes through MyTextWatcher, which can start marryServiceName.
		studentName.addTextChangedListener(textWatcher);

	}

	// 根据名字模糊查询出名字
	private void marryServiceName(CharSequence s) {
		if (isFinishing()) {
			return;
		}
		// Asks the current AppConfig.SERVER, which the city choice sets, for the first page of at
		// most 10 students in roomId whose names match the typed text.
		RequestParams params = new RequestParams(AppConfig.SERVER + "StudentWcfService.svc/QueryByRoomIdAndName");
		params.addQueryStringParameter("roomId", roomId + "");
		params.addQueryStringParameter("name", s.toString());
		params.addQueryStringParameter("pageIndex", "1");
		params.addQueryStringParameter("pageSize", "10");

		MyHttpUtils.get(Regist2Activity.this, params, Students.class, false, new MyRequestCallBack<Students>() {
			@Override
			public void onSuccess(Students students) {
				// The students field is replaced by any non-null response, but a popup opens only
				// when the list has entries.
				if (students != null) {
					Regist2Activity.this.students = students.getStudents();
					if (Regist2Activity.this.students != null && Regist2Activity.this.students.size() > 0) {
						// Any popup already open is dismissed first, so only one list is shown at
						// a time.
						if (pw != null) {
							pw.dismiss();
						}
						showNamePopWindow();
					}
				}
			}

			// A failed query is ignored and leaves any open popup as it is.
			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}

	// 显示名字匹配的popWindow
	private void showNamePopWindow() {
		// A fresh list is built on each call and bound to the current students list.
		View parent = initListView();
		KeyBoardUtils.hideSoftInput(this);// 关闭键盘
		pw = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		pw.setContentView(parent);
		// Being focusable lets the list take taps; with a background set and outside touch on, a
		// tap outside dismisses the popup.
		pw.setFocusable(true);
		parent.getLocationOnScreen(new int[2]);

		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.popWindowAnim);
		// The popup drops down below the view with id view.
		pw.showAsDropDown(view);
	}

	// 获得手机宽度
	private int getPhoneWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// 模糊查询的小名字列表
	private View initListView() {
		View view = View.inflate(this, R.layout.marry_regist2_layout, null);
		lv = (ListView) view.findViewById(R.id.lv_studentname);
		btnCancelLv = (Button) view.findViewById(R.id.btn_cancel_lv);
		btnCancelLv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling hands focus back to the name field, forces the soft keyboard visible
				// and puts the cursor at the end, so typing can go on.
				pw.setFocusable(false);
				pw.dismiss();
				studentName.setFocusable(true);
				studentName.setFocusableInTouchMode(true);
				studentName.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				if (studentName.getText() != null) {
					studentName.setSelection(studentName.getText().length());
				}
			}
		});

		// 自定义一个Adapter为lv添加值
		adapter = new MarryStudentNameAdapter(this, students);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isCanService = false;
				// Read from the list the popup shows, which a later query may have replaced in
				// the students field.
				Student student = (Student) parent.getItemAtPosition(position);
				studentName.setText(student.getName());
				// A gender of true is shown as 男 (male) and false as 女 (female).
				if (student.isGender()) {
					tvSex.setText("男");
				} else {
					tvSex.setText("女");

				}
				tvBirthday.setText(student.getBirthday());
				pw.dismiss();
			}
		});
		return view;
	}

	private Button btnCancelLv;
	private TextView tvCity;

	/**
	 * Dispatches taps by view ID. Each selector first checks the choice it depends on and the
	 * typed name; request codes 1 and 2 come back in onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_kindengartenselect:
			if (cityID == -1) {
				UIHelper.ToastMessage(this, "请先选择城市");
				return;
			}
			if (warnInvalidName()) {
				return;
			}
			startActivityForResult(new Intent(this, SchoolSelectActivity.class), 1);
			break;
		case R.id.ll_classselect:
			if (schoolId == -1) {
				UIHelper.ToastMessage(this, "请先选择学校");
				return;
			}
			if (warnInvalidName()) {
				return;
			}
			Intent intent = new Intent(this, SchoolRoomSelectActivity.class);
			intent.putExtra("schoolId", schoolId);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_next:
			if (checkInput()) {
				Intent nextintent = new Intent(this, Regist3Activity.class);
				nextintent.putExtra("roomId", roomId);
				nextintent.putExtra("Name", studentName.getText().toString().trim());
				nextintent.putExtra("Gender", tvSex.getText().toString());
				nextintent.putExtra("Birthday", tvBirthday.getText().toString());
				nextintent.putExtra("serviceAddress", serviceAddress);
				startActivityForResult(nextintent, 4);
			}
			break;

		case R.id.ll_sexselect:
			if (warnInvalidName()) {
				return;
			}
			showDialog();
			break;
		case R.id.ll_birthdayselect:
			if (warnInvalidName()) {
				return;
			}
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.ll_cityselect:
			if (warnInvalidName()) {
				return;
			}
			// Cities are fetched once and then reused, so only the first tap needs a network call.
			if (citys != null && serviceAddresss != null) {
				showChanceCityDialog();
			} else {
				getcitys();
			}
			break;
		}

	}

	/**
	 * Returns true, after showing a dialog, only for a non-empty name that fails isAnName; an
	 * empty name lets the selectors work before anything is typed.
	 */
	private boolean warnInvalidName() {

		if (studentName.getText() != null && studentName.getText().length() > 0
				&& !PatternUtils.isAnName(studentName.getText().toString())) {
			showNameDialog();
			return true;
		}
		return false;

	}

	private void showNameDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("提醒!");
		builder.setMessage("学生姓名中只能有汉字或者字母...");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				studentName.setFocusable(true);
				studentName.requestFocus();

			}
		});
		builder.create().show();
	}

	byte[] bytes = { 0x31, 0x32 };
	private String[] citys;

	private long[] citysNo;

	private List<ServiceAddress> serviceAddresss;

	// 获得区域城市
	private void getcitys() {

		// Uses REGISTSERVER instead of SERVER, because SERVER is only known once a city from this
		// list has been picked.
		RequestParams params = new RequestParams(AppConfig.REGISTSERVER + "ServiceAddressWcfService.svc/FindAll");

		MyHttpUtils.get(this, params, ServiceAddresss.class, true, new MyRequestCallBack<ServiceAddresss>() {

			@Override
			public void onSuccess(ServiceAddresss addresses) {
				serviceAddresss = addresses.getServiceAddresss();
				// Builds parallel arrays, so the dialog's row index "which" selects the name, id
				// and address of the same entry.
				citys = new String[serviceAddresss.size()];
				citysNo = new long[serviceAddresss.size()];
				for (int i = 0; i < serviceAddresss.size(); i++) {
					citys[i] = serviceAddresss.get(i).getName();
					citysNo[i] = serviceAddresss.get(i).getId();

				}

				// The dialog opens right after loading, so the first tap on the city row both
				// fetches and shows the list.
				showChanceCityDialog();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});

	}

	// 选择区域城市
	private void showChanceCityDialog() {

		new AlertDialog.Builder(this).setTitle("请选择城市")

		.setSingleChoiceItems(citys, checkedItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking the city that is already chosen only closes the dialog. A new city sets
				// the base URL with a trailing slash, so paths such as StudentWcfService.svc/...
				// join onto it, and clears school, class, sex and name, since they were chosen
				// under the old server.
				if (checkedItem != which) {
					checkedItem = which;
					tvCity.setText(citys[which]);
					serviceAddress = serviceAddresss.get(which).getAddress();
					AppConfig.SERVER = serviceAddress + "/";
					cityID = citysNo[which];
					schoolId = -1;
					tvSchoolName.setText("");
					tvClassRoom.setText("");
					tvSex.setText("");
					studentName.setText("");
					roomId = -1;
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();

	}

	/**
	 * Checks in a fixed order and toasts the first failure: class, name present, name valid, sex,
	 * birthday, birthday not in the future, city.
	 */
	private boolean checkInput() {
		if (roomId == -1) {
			UIHelper.ToastMessage(this, "请先选择班级");
			return false;
		} else if (StringUtils.isEmpty(studentName.getText().toString())) {
			UIHelper.ToastMessage(this, "学生姓名不能为空");
			return false;
		} else if (!PatternUtils.isAnName(studentName.getText().toString())) {
			UIHelper.ToastMessage(this, "学生姓名中只能有汉字和英文,请检查后重试");
			return false;
		} else if (StringUtils.isEmpty(tvSex.getText().toString())) {
			UIHelper.ToastMessage(this, "请选择学生性别");
			return false;
		} else if (StringUtils.isEmpty(tvBirthday.getText().toString())) {
			UIHelper.ToastMessage(this, "请选择出生日期");
			return false;
		} else {
			// 判断出生日期是否大于当前日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date parse = null;
			try {
				parse = sdf.parse(tvBirthday.getText().toString());

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The text parses to midnight, so a birthday of today is earlier than now and passes,
			// while tomorrow's date is rejected.
			boolean before = new Date().before(parse);
			if (before) {
				UIHelper.ToastMessage(this, "出生日期大于当前日期");
				return false;
			}
			// 判断是否选择了城市
			if (serviceAddress != null) {
				return true;
			} else {
				UIHelper.ToastMessage(this, "请选择城市");
				return false;
			}
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * Stores the picked date and shows it zero-padded: year 2010, month index 0 and day 5 become
	 * "2010-01-05".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			tvBirthday.setText(mYear + "-" + ((mMonth + 1) > 9 ? (mMonth + 1) : "0" + (mMonth + 1)) + "-"
					+ (mDay > 9 ? mDay : "0" + mDay));

		}

	};

	/**
	 * Id for the managed date dialog; onCreateDialog builds it from mYear, mMonth and mDay, and
	 * returns null for any other id.
	 */
	static final int DATE_DIALOG_ID = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

		}
		return null;
	}

	/**
	 * This no-argument overload shows a custom sex chooser; each of its two images sets the sex
	 * text and closes the dialog.
	 */
	private void showDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		// 自定义对话框布局
		View view = View.inflate(this, R.layout.regist_sex_dialog_item, null);

		dialog.setView(view, 0, 0, 0, 0);

		ImageView manImage = (ImageView) view.findViewById(R.id.iv_sex_man);
		ImageView womanImage = (ImageView) view.findViewById(R.id.iv_sex_woman);
		manImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvSex.setText("男");
				dialog.dismiss();
			}
		});
		womanImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvSex.setText("女");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A school result resets class, sex, name and roomId only when the returned id differs
		// from the current school, so picking the same school again keeps what was entered.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			final String kindergarten = data.getExtras().getString("name");
			long id = data.getExtras().getLong("Id");
			if (schoolId != id) {
				schoolId = id;
				tvSchoolName.setText(kindergarten);
				tvClassRoom.setText("");
				tvSex.setText("");
				studentName.setText("");
				roomId = -1;
			}

		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			final String classname = data.getExtras().getString("name");
			final String teachername = data.getExtras().getString("nickname");
			long id = data.getExtras().getLong("Id");
			if (roomId != id) {
				roomId = id;

				// The class label adds the teacher's nickname in parentheses when one is returned,
				// for example "Room 1 (nick)".
				if (teachername == null) {
					tvClassRoom.setText(classname);
				} else {
					tvClassRoom.setText(classname + " (" + teachername + ")");
				}
				tvSex.setText("");
				studentName.setText("");
			}
		}
	}

	// 文本监听器
	class MyTextWatcher implements TextWatcher {
		/**
		 * Text before the current edit, compared in onTextChanged to skip changes that leave the
		 * text as it was.
		 */
		private String stuName;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (s != null) {
				stuName = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s == null || TextUtils.isEmpty(s)) {
				return;
			}
			// 如果文字没有改变
			if (s.toString().equals(stuName)) {
				return;
			} else {
				// Without a class there is no roomId to query by, so typing only edits the field.
				if (roomId == -1) {
					return;
				}

				if (TextUtils.isEmpty(s.toString())) {
					return;
				}

				if (isCanService) {
					marryServiceName(s);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}

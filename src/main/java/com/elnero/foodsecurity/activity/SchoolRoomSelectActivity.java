/*
 * Loads up to 50 classes of one kindergarten into a list and acts on the tapped one in one of two
 * ways, chosen in initData from the "tag" extra. In pick mode the class goes back to the caller as
 * a result. In adjust mode adjustClass sets the class on the parent info held by MyApplication,
 * posts it as JSON and, after the server's reply, brings AccountManagerActivity back. rooms and
 * the adapter are filled in one loop, so a list position points at the same class in both.
 */
package com.elnero.foodsecurity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.KindergartenRoom;
import com.elnero.foodsecurity.bean.KindergartenRooms;
import com.elnero.foodsecurity.bean.ParentInfo;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes of a kindergarten. Started with "schoolId" by the registration, it hands the chosen
 * class back as "name", "nickname" and "Id"; started with tag 1 and "Id" by the child's details,
 * it moves the child to the chosen class on the server and shows the account again.
 */
public class SchoolRoomSelectActivity extends BaseNoLoginActivity {

    /**
     * Full class objects, in the same order as the adapter's labels.
     */
    private final List<KindergartenRoom> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * From "Id" in adjust mode, from "schoolId" otherwise, with -1 when that extra is missing.
     */
    private long kindergartenId;
    /**
     * True only for tag 1; decides what a tap does.
     */
    private boolean adjustClass;

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_school_select);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.class_select);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout's search box is hidden because this list is not filtered.
        findViewById(R.id.et_search).setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.lv_select);
        adapter = new ArrayAdapter<>(this, R.layout.item_select);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KindergartenRoom room = rooms.get(position);
                if (adjustClass) {
                    adjustClass(room);
                } else {
                    Intent data = new Intent();
                    data.putExtra("name", room.getName());
                    data.putExtra("nickname", room.getNickName());
                    data.putExtra("Id", room.getId());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras this is false and pick mode is used; a tag other than 1 also gives pick
        // mode.
        adjustClass = extras != null && extras.getInt("tag") == 1;
        kindergartenId = adjustClass ? extras.getLong("Id") : getIntent().getLongExtra("schoolId", -1);
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.QUERYSCHOOLROOM_URL);
        params.addQueryStringParameter("kindergartenId", kindergartenId + "");
        // Only the first page of up to 50 classes is asked for.
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "50");
        MyHttpUtils.get(this, params, KindergartenRooms.class, true, new MyRequestCallBack<KindergartenRooms>() {
            @Override
            public void onSuccess(KindergartenRooms result) {
                for (KindergartenRoom room : result.getKindergartenRooms()) {
                    rooms.add(room);
                    // A class with a nickname shows as its name followed by the nickname in
                    // brackets, e.g. "Class 2 (Sunflower)"; without one, just the name.
                    adapter.add(room.getNickName() == null ? room.getName() : room.getName() + " (" + room.getNickName() + ")");
                }
            }

            // A failed request adds nothing, so the list stays empty.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }

    private void adjustClass(KindergartenRoom room) {
        // The chosen id is set on the ParentInfo that MyApplication holds, before the request, and
        // the whole object is then sent as JSON.
        ParentInfo parentInfo = MyApplication.instance.getParentUser().getParentInfo();
        parentInfo.getKindergartenRoom().setId(room.getId());
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.UPDATESTUDENTROOMINFO_URL);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new ObjectHelper().objectToJsonString(parentInfo));
        MyHttpUtils.post(this, params, ParentInfo.class, true, new MyRequestCallBack<ParentInfo>() {
            @Override
            public void onSuccess(ParentInfo result) {
                // The server's reply replaces the stored ParentInfo.
                MyApplication.instance.getParentUser().setParentInfo(result);
                UIHelper.ToastMessage(SchoolRoomSelectActivity.this, "班级修改成功");
                Intent intent = new Intent(SchoolRoomSelectActivity.this, AccountManagerActivity.class);
                // CLEAR_TOP closes the screens above an AccountManagerActivity already in the
                // task; finish also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }
}

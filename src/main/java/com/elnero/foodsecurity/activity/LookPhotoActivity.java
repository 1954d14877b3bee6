/*
 * Shows a photo album for the logged-in parent's class: a calendar marks days that have photos and
 * a pull-to-refresh list shows one day's photos. getMonthDate posts the calendar's shown year and
 * month to the photo service and passes the returned dates to drawFlags, which marks them.
 * getDayData posts beginTime as the day and fills the adapter. Day taps, month buttons and pulls
 * all set or reuse beginTime before calling getDayData, so that shared field decides which day's
 * list is loaded. Tapping a row opens PhotoDetailInfoActivity with that photo's fields.
 */
package com.elnero.foodsecurity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.TakePhotoAdapter;
import com.elnero.foodsecurity.bean.PhotoDayRequest;
import com.elnero.foodsecurity.bean.PhotoDayResponse;
import com.elnero.foodsecurity.bean.PhotoMonthRequest;
import com.elnero.foodsecurity.bean.TeacherSignResponse;
import com.elnero.foodsecurity.calendarview.CalendarView;
import com.elnero.foodsecurity.calendarview.DateUtils;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.widget.PullToRefreshFooter;
import com.elnero.foodsecurity.widget.PullToRefreshHeader;
import com.elnero.foodsecurity.widget.TitleBar;
import com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh;
import com.elnero.foodsecurity.widget.pulltorefresh.LoadingLayout;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 班级相册
 */
@SuppressLint("Registered")
public class LookPhotoActivity extends Activity {

    /**
     * Uses the custom loading layouts set in onCreate; its header layout is hidden after each day
     * load.
     */
    private PullToRefreshListView mListView = null;
    //查询数据
    private TakePhotoAdapter adapter;
    //标题栏
    private TitleBar mTitleBar;
    //数据日历
    private CalendarView calendarView;

    //图片服务
    private String newIp;
    //记录日历的位置
    private String beginTime;
    private String endTime;

    //本班级班级id
    private int classId;
    /**
     * Millisecond times of days that have photos; drawFlags reuses this list and clears it before
     * each fill.
     */
    private List<Long> markDays = new ArrayList<>();
    private List<String> monthData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photorecords);
        newIp = AppConfig.SERVER
                .substring(0, AppConfig.SERVER.lastIndexOf(":")) + ":7010/";


        // The id is turned into text and then parsed, so text that is not an int throws
        // NumberFormatException and onCreate fails.
        classId = Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getId()));
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mListView = (PullToRefreshListView) findViewById(R.id.ptlv_listview);
        mTitleBar.setTitle("班级相册");
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both start at today, so the first getDayData loads today's photos.
        beginTime = DateUtils.getDateTime(System.currentTimeMillis());
        endTime = DateUtils.getDateTime(System.currentTimeMillis());
        calendarView = (CalendarView) findViewById(R.id.mydatapicker);
        calendarView.setOnCalendarClickListener(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar d) {
                beginTime = DateUtils.getDateTime(d.getTimeInMillis());
                endTime = DateUtils.getDateTime(d.getTimeInMillis());
                // Reloads the list for the tapped day; the true flag makes the callback clear the
                // old rows first.
                getDayData(true);
            }

            @Override
            public void onDayNotMarkClick(Calendar d) {
                // A day with no mark is not queried; the list is just emptied.
                adapter.clearList();
            }

            @Override
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                // Refreshes the marks for the month the calendar now shows, then points the list
                // at that month's first day.
                getMonthDate(true);

                String year = calendarView.getYear();
                String month = calendarView.getMonth();
                // Pads a one-digit month, e.g. "3" becomes "03", so the day reads yyyy-03-01.
                if (month.length() < 2) {
                    month = "0" + month;
                }
                beginTime = year + "-" + month + "-" + "01";
                endTime = year + "-" + month + "-" + "01";
                getDayData(true);

            }

            @Override
            public void onRightButtonClick() {
                super.onRightButtonClick();
                // Same steps as the left button: reload the marks, then load the 1st of the shown
                // month.
                getMonthDate(true);
                String year = calendarView.getYear();
                String month = calendarView.getMonth();
                if (month.length() < 2) {
                    month = "0" + month;
                }
                beginTime = year + "-" + month + "-" + "01";
                endTime = year + "-" + month + "-" + "01";
                getDayData(true);
            }
        });


        mListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // The header side gets PullToRefreshHeader. getDayData's success path casts header
                // layouts to that type, so returning another type here breaks that cast.
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
                }
            }
        });
        // Only pulling from the top is enabled, and every pull reloads the current day from
        // scratch.
        mListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                getDayData(true);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indices, so position 1 is the first
                // photo; subtracting one keeps the lookup in range.
                PhotoDayResponse.DataEntity bean = adapter.getData().get(position - 1);
                Intent intent = new Intent(LookPhotoActivity.this, PhotoDetailInfoActivity.class);
                intent.putExtra("name", bean.getTeacherNick());
                intent.putExtra("takeTime", bean.getUploadTime());
                intent.putExtra("actionLabel", bean.getRemark());
                intent.putExtra("imagePath", bean.getImagePath());
                intent.putExtra("imageType", bean.getImageType());
                startActivity(intent);
            }
        });
        // Built before the first loads below because getDayData's callback writes to it; the
        // listeners above only reach it once events arrive.
        adapter = new TakePhotoAdapter(this);
        mListView.setAdapter(adapter);
        // Initial load: marks for the shown month, then today's photos.
        getMonthDate(true);
        getDayData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取月数据信息
    public void getMonthDate(boolean flag) {
        // A finishing activity sends no request, so no dialog is shown and no callback fires on a
        // closing screen.
        if (isFinishing()) {
            return;
        }
        // Blocking dialog for the month request only; both callbacks dismiss it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在加载...");
        pd.show();
        // Posts the month request built below, as a JSON body, to class_image_month under the
        // photo service address.
        RequestParams params = new RequestParams(newIp.concat("class_image_month"));
        PhotoMonthRequest request = new PhotoMonthRequest();

        request.setAreaCode(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode());
        request.setClassID(classId);
        request.setKinderID(Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId())));

        // The calendar's displayed month decides which month is asked for; a one-digit month is
        // padded as in the button handlers.
        String month = calendarView.getMonth();


        if (month.length() < 2) {
            month = "0" + month;
        }
        request.setMonth(month);
        request.setYear(calendarView.getYear());
        params.addHeader("Content-Type", "application/json");
        ObjectHelper objectHelper = new ObjectHelper();
        params.setBodyContent(objectHelper.objectToJsonString(request));
        MyHttpUtils.doPost(this,
                params,
                TeacherSignResponse.class,
                false,
                new MyRequestCallBack<TeacherSignResponse>() {
                    @Override
                    public void onSuccess(TeacherSignResponse response) {
                        if (null != pd) {
                            pd.dismiss();
                        }
                        if (null != response && null != response.getRet() && null != response.getData()) {
                            // Error code 0 carries the dates to mark, 3 means no photos that
                            // month, and any other code is shown as a failure.
                            if (response.getRet().getErrCode() == 0) {
                                drawFlags(response.getData());
                            } else if (response.getRet().getErrCode() == 3) {
                                Toasty.normal(LookPhotoActivity.this, "本月没有拍照记录...", 300).show();
                            } else {
                                Toasty.error(LookPhotoActivity.this, "数据获取失败，请稍后重试...").show();
                            }
                        } else {
                            Toasty.normal(LookPhotoActivity.this, "本月没有拍照记录...", 300).show();
                            // The calendar is cleared only when the body, its status or its data is null;
                            // error code 3 leaves earlier marks in place.
                            calendarView.clearCalendar();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toasty.error(LookPhotoActivity.this, errorMsg).show();

                    }
                });
    }

    //获取数据
    public void getDayData(final boolean headerOrFooter) {
        if (isFinishing()) {
            return;
        }
        RequestParams params = new RequestParams(newIp.concat("class_image_list"));
        PhotoDayRequest request = new PhotoDayRequest();
        request.setAreaCode(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode());
        request.setClassID(classId);
        request.setDate(beginTime);
        request.setKinderID(Integer.parseInt(String.valueOf(MyApplication.getApplication().getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId())));
        params.addHeader("Content-Type", "application/json");
        ObjectHelper objectHelper = new ObjectHelper();
        params.setBodyContent(objectHelper.objectToJsonString(request));
        MyHttpUtils.doPost(this,
                params,
                PhotoDayResponse.class,
                false,
                new MyRequestCallBack<PhotoDayResponse>() {
                    @Override
                    public void onSuccess(PhotoDayResponse response) {
                        // Ends the pull animation on every successful reply, before the result is
                        // handled.
                        mListView.onRefreshComplete();
                        // A refresh stamps the header with the current time and drops the old
                        // rows, so the new day's data replaces the list instead of extending it.
                        if (headerOrFooter) {
                            // kk gives hours from 1 to 24; the text is shown with a leading colon.
                            CharSequence currentDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                            for (LoadingLayout loadingLayout : mListView.getLoadingLayoutProxy(true, false).getLayouts()) {
                                ((PullToRefreshHeader) loadingLayout).setLastRefreshTime(":" + currentDate);
                            }
                            adapter.clearList();
                        }
                        if (null != response && null != response.getRet() && null != response.getData()) {
                            if (response.getRet().getErrCode() == 0) {
                                // Loading more is turned on only when the adapter already holds
                                // rows and the response's number is 2 or more; an empty adapter,
                                // or a number of 0 or 1, turns it off.
                                if (adapter.getCount() == 0 || response.getNumber() == 0) {
                                    mListView.setFooterRefreshEnabled(false);
                                } else {
                                    if (response.getNumber() < 2) {
                                        mListView.setFooterRefreshEnabled(false);
                                    } else {
                                        mListView.setFooterRefreshEnabled(true);
                                    }
                                }
                                // Rows are appended; after a refresh they land in the list emptied
                                // above.
                                adapter.addList(response.getData());
                                mListView.getHeaderLayout().hideAllViews();
                            } else if (response.getRet().getErrCode() == 3) {
                                mListView.setFooterRefreshEnabled(false);
                                mListView.getHeaderLayout().hideAllViews();
                            } else {
                                mListView.setFooterRefreshEnabled(false);
                                mListView.getHeaderLayout().hideAllViews();
                                Toasty.error(LookPhotoActivity.this, "数据获取失败，请稍后重试...").show();
                            }
                        } else {
                            mListView.setFooterRefreshEnabled(false);
                            mListView.getHeaderLayout().hideAllViews();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // On failure the list is kept as it was; the refresh ends and the header is
                        // hidden.
                        mListView.onRefreshComplete();
                        mListView.getHeaderLayout().hideAllViews();
                        Toasty.error(LookPhotoActivity.this, errorMsg).show();

                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    public void drawFlags(List<TeacherSignResponse.DataEntity> ts) {
        // Cleared so only this response's days are passed to the calendar.
        markDays.clear();
        try {
            for (TeacherSignResponse.DataEntity t : ts) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // A date that doesn't parse throws ParseException, which ends the loop; days
                // parsed before it are kept, later ones are skipped.
                Date date = formatter.parse(t.getDate());
                markDays.add(date.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, using the days gathered so far.
        calendarView.addMarkDays(markDays);

    }
}

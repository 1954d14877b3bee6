/*
 * Hosts video playback: it reads a type code and resource identifiers from the launching intent,
 * puts them into a fragment's arguments and places that fragment in the content frame. A title bar
 * offers back navigation, and hosted fragments can show or hide it through toggleTitle. A fragment
 * that registers itself through setSelectedFragment gets the first chance to handle the back key.
 * A date picker path stores the chosen day in queryDate and shows it as the title.
 */
package com.elnero.foodsecurity.mediaplay;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.videogo.util.LogUtil;
import com.videogo.widget.PinnedHeaderListView;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.mediaplay.fragment.MediaPlayBackFragment;
import com.elnero.foodsecurity.mediaplay.fragment.MediaPlayFragment;
import com.elnero.foodsecurity.utils.RemoteListUtil;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 本地视频回放
 */
public class MediaPlayActivity extends FragmentActivity implements MediaPlayFragment.BackHandlerInterface {
  /**
   * Log tag used by onBackPressed.
   */
  private static final String tag = "MediaPlayActivity";

  private TextView tvNoData;
  private Date queryDate;

  public static final int IS_VIDEO_ONLINE = 1;
  public static final int IS_VIDEO_REMOTE_RECORD = 2;
  public static final int IS_VIDEO_REMOTE_CLOUD_RECORD = 3;

  private TitleBar mTitleBar;
  private MediaPlayFragment mMediaPlayFragment;
  private PinnedHeaderListView pinnedHeaderListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarCompat.compat(this);
    setContentView(R.layout.activity_media_video);
    initTitleBar();
    // Keeps the display awake for as long as this window is shown, so the screen timeout does not
    // interrupt playback.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    final Fragment fragment;
    Bundle bundle = new Bundle();
    // A missing TYPE extra gives 0 and falls to default, as does IS_VIDEO_ONLINE; in those cases
    // no fragment is added and the frame stays empty.
    switch (getIntent().getIntExtra("TYPE", 0)) {
      case IS_VIDEO_REMOTE_RECORD:
        fragment = new MediaPlayBackFragment();
        final String resId = getIntent().getStringExtra("ID");
        // The extra is read and forwarded under the same key spelling, so the fragment must look
        // it up as "nvrServiel" too.
        final String nvrSerial = getIntent().getStringExtra("nvrServiel");
        bundle.putString("RESID", resId);
        bundle.putString("nvrServiel", nvrSerial);
        fragment.setArguments(bundle);
        // The first fragment is not put on the back stack, so Back leaves the activity rather than
        // revealing an empty frame.
        changeFragment(fragment, false);
        break;
      case IS_VIDEO_REMOTE_CLOUD_RECORD:
        fragment = new MediaPlayBackFragment();
        final String cloudResId = getIntent().getStringExtra("ID");
        // Cloud records pass only the resource id; no recorder serial goes into the arguments.
        bundle.putString("RESID", cloudResId);
        fragment.setArguments(bundle);
        changeFragment(fragment, false);
        break;
      default:
        break;
    }
  }

  private void initTitleBar() {

    mTitleBar = (TitleBar) findViewById(R.id.title_nm_record);
    mTitleBar.setTitle("本地视频回放");
      mTitleBar.addBackButton(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });

  }

  /**
   * 前往日历
   *
   */
  private void goToCalendar() {
    // When getMinDate returns null because parsing failed, the check is skipped and the picker
    // opens.
    if (getMinDate() != null && (new Date()).before(getMinDate()) == true) {
      UIHelper.ToastMessage(MediaPlayActivity.this, R.string.calendar_setting_error);
    } else {
      showDatePicker();
    }
  }

  private Date getMinDate() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date minDate = null;
    try {
      // A parse failure is only printed, leaving minDate null.
      minDate = sdf.parse("2012-01-01");
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return minDate;
  }

  private void showDatePicker() {

    final Calendar c = Calendar.getInstance();
    c.setTime(queryDate);
    DatePickerDialog picker;
      // No date-set listener is given; the positive button below is replaced, so the selection is
      // read in that button's own handler.
      picker = new DatePickerDialog(this, null, c.get(Calendar.YEAR),
              c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


    picker.setCancelable(true);
    picker.setTitle(R.string.select_date);
    picker.setCanceledOnTouchOutside(true);
    picker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.certain), new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // the dialog's DatePicker is read through reflection
        Field[] fields = dialog.getClass().getDeclaredFields();
        DatePicker datePicker = null;
        for (Field field : fields) {
          field.setAccessible(true);
          String fieldName = field.getName();
          // The picker is found by field name, so datePicker stays null if the dialog class
          // declares no field with that name.
          if (fieldName.equals("mDatePicker")) {
            try {
              datePicker = (DatePicker) field.get(dialog);
            } catch (IllegalArgumentException e) {
              e.printStackTrace();
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          }
        }
        datePicker.clearFocus();
        // getInstance starts from the current moment, so only year, month and day come from the
        // picker, and the hour, minute and second stay those of the click. DatePicker and Calendar
        // both count months from zero, so getMonth is passed straight through.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        queryDate = calendar.getTime();
        onDateChanged();
      }
    });
    picker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        LogUtil.d("Picker", "Cancel!");
        // Dismissal is skipped while the activity is finishing, as the window may already be going
        // away.
        if (!isFinishing()) {
          dialog.dismiss();
        }
      }
    });
    picker.show();
  }

  private void onDateChanged() {
    long selectDate = queryDate.getTime();
    // The title switches from the fixed label to the chosen month and day.
    mTitleBar.setTitle(RemoteListUtil.converToMonthAndDay(queryDate));
    Log.i("选择时间:", selectDate + "");
  }

  /**
   * commitAllowingStateLoss lets the transaction run even after state has been saved, at the cost
   * that it may not be restored if the activity is recreated.
   */
  public void changeFragment(Fragment targetFragment, boolean needToBackStack){
    if(needToBackStack){
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.frame_content, targetFragment)
              .addToBackStack(null)
              .commitAllowingStateLoss();
    }else{
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.frame_content, targetFragment)
              .commitAllowingStateLoss();
    }
  }

    @Override
    public void onBackPressed() {
        // The registered fragment returns true when it consumed the key; only otherwise does the
        // default back action run and finish the activity.
        if(mMediaPlayFragment!=null){
            if(!mMediaPlayFragment.onBackPressed()){
                Log.d(tag,"onBackPressed");
                super.onBackPressed();
            }
        }else{
            Log.d(tag,"onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(MediaPlayFragment mediaPlayFragment) {
        // Called by the fragment through BackHandlerInterface; the last caller replaces any
        // earlier one.
        this.mMediaPlayFragment = mediaPlayFragment;
    }

    public void toggleTitle(boolean isShow){
        if (mTitleBar != null) {
            // GONE rather than INVISIBLE lets the content take the title bar's space; the null
            // check covers calls made before initTitleBar has run.
            mTitleBar.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }
}

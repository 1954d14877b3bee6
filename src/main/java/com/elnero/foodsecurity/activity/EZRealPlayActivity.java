/*
 * Plays an EZVIZ camera's live stream for the device serial and channel taken from the intent,
 * with one button that toggles play and one that opens replay. The EZPlayer reports to the
 * handler. For a trial, the first successful play posts a watch record to the server and schedules
 * trialEnd, which stops the stream and shows a buy dialog that cannot be cancelled. The replay
 * button first asks the server for the user's valid period, and opens the replay screen unless the
 * status is 2. Without a login, the user is sent to the login screen instead of playing.
 */
package com.elnero.foodsecurity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.MyEZDeviceInfo;
import com.elnero.foodsecurity.bean.TryWatchRecordDto;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.ObjectHelper;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The live view of an EZVIZ camera. A trial watch is recorded once it plays and ends after two
 * minutes with the offer to buy; the replay entry opens the class's replay windows while the
 * period has not ended.
 */
public class EZRealPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Two minutes: 2 × 60 × 1000 = 120000 ms.
     */
    static final long TRIAL_MILLIS = 2 * 60 * 1000;

    private EZPlayer player;
    private String deviceSerial;
    private int channelNo = 1;
    /**
     * Set from the intent's isTryPlay extra; only a trial gets a time limit.
     */
    private boolean isTryPlay;
    private boolean playing;
    /**
     * Makes the record and the timer happen once per success, even though stopping and restarting
     * produces another success message. It is reset to false when recording fails.
     */
    private boolean trialRecorded;
    private TextView tvStatus;
    /**
     * The handler is created while the activity is built, so it runs the player's messages and the
     * posted trialEnd on that same thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the play-success message changes state here; any other message is ignored.
            if (msg.what == EZPlayer.MSG_REALPLAY_PLAY_SUCCESS) {
                playing = true;
                tvStatus.setText(R.string.realplay_playing);
                if (isTryPlay && !trialRecorded) {
                    trialRecorded = true;
                    recordTrial();
                    // The two minutes count from the first successful play, not from opening the
                    // screen. Stopping and restarting within that time does not reset the timer.
                    postDelayed(trialEnd, TRIAL_MILLIS);
                }
            }
        }
    };
    private final Runnable trialEnd = new Runnable() {
        @Override
        public void run() {
            // The stream is stopped before the offer to buy; the dialog can be left only through
            // its button.
            stopPlay();
            showPayDialog();
        }
    };

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_ez_real_play);
        // The extra is either the MyEZDeviceInfo wrapper, which also carries the channel, or a
        // bare EZDeviceInfo, in which case channel 1 stays.
        Parcelable camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo device = camera instanceof MyEZDeviceInfo ? ((MyEZDeviceInfo) camera).getEzDeviceInfo() : (EZDeviceInfo) camera;
        if (camera instanceof MyEZDeviceInfo) {
            channelNo = ((MyEZDeviceInfo) camera).getEzCameraChannleNo();
        }
        deviceSerial = device.getDeviceSerial();
        isTryPlay = getIntent().getBooleanExtra("isTryPlay", false);
        String name = getIntent().getStringExtra("cameraname");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The cameraname extra, when present, takes precedence over the device's own name.
        titleBar.setTitle(name == null ? device.getDeviceName() : name);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvStatus = (TextView) findViewById(R.id.tv_play_status);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_replay).setOnClickListener(this);
        // The player is created and wired to the handler here, before initData runs, because
        // startPlay uses it.
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        player.setHandler(handler);
    }

    @Override
    protected void initData() {
        // Checked after the views and player exist. Without a login the player never starts, and
        // every open screen, this one included, is finished.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "请登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        startPlay();
    }

    private void startPlay() {
        tvStatus.setText(R.string.common_loading);
        player.startRealPlay();
    }

    private void stopPlay() {
        playing = false;
        player.stopRealPlay();
        tvStatus.setText(R.string.realplay_stopped);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            // playing becomes true only on the success message, so a tap while the stream is still
            // loading starts play again rather than stopping it.
            if (playing) {
                stopPlay();
            } else {
                startPlay();
            }
        } else {
            checkValidPeriodReplay();
        }
    }

    /** The replay windows open only while the period has not ended, as in the second cloud's live view. */
    private void checkValidPeriodReplay() {
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.CHECKVP_URL);
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(this, params, ValidPeriod.class, true, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod result) {
                // Status 2 offers to buy instead of opening replay. Any other status opens
                // RealPlayTimeActivity with this camera's serial and channel.
                if (result.getStatus() == 2) {
                    new AlertDialog.Builder(EZRealPlayActivity.this)
                            .setMessage(R.string.trial_over)
                            .setNegativeButton(R.string.go_buy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(EZRealPlayActivity.this, BuyActivity.class));
                                    finish();
                                }
                            })
                            .setPositiveButton(R.string.cancel, null)
                            .show();
                    return;
                }
                Intent intent = new Intent(EZRealPlayActivity.this, RealPlayTimeActivity.class);
                intent.putExtra("deviceSerial", deviceSerial);
                intent.putExtra("channelNo", channelNo);
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                UIHelper.ToastMessage(EZRealPlayActivity.this, "网络出错,请稍后重试...");
            }
        });
    }

    /** The one trial watch is used: the server keeps the record. */
    private void recordTrial() {
        TryWatchRecordDto dto = new TryWatchRecordDto();
        dto.setParentUserId(MyApplication.instance.getParentUser().getId());
        // Only the day is sent, in year-month-day form with dashes.
        dto.setWatchDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.POST_ISWATCHED_URL);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new ObjectHelper().objectToJsonString(dto));
        // false here has the same role as checkUpdate's showDialog: the record is posted without
        // the loading dialog.
        MyHttpUtils.post(this, params, TryWatchRecordDto.class, false, new MyRequestCallBack<TryWatchRecordDto>() {
            @Override
            public void onSuccess(TryWatchRecordDto result) {
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                // A failed record clears the flag, so the next successful play tries to record
                // again.
                trialRecorded = false;
            }
        });
    }

    private void showPayDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.trial_over)
                .setCancelable(false)
                .setPositiveButton(R.string.go_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(EZRealPlayActivity.this, BuyActivity.class));
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending trialEnd so it cannot run after the screen is gone. The stream is
        // stopped before the base class takes the screen off the stack.
        handler.removeCallbacks(trialEnd);
        player.stopRealPlay();
        super.onDestroy();
    }
}

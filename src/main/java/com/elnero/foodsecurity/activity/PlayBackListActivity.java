/*
 * Creates an EZPlayer for the camera named by the "deviceSerial" and "channelNo" extras, plays the
 * time span of the VideoReplayInfoDto extra, and shows progress in a status text. The player is
 * created in initView, started in initData and stopped in onDestroy. The handler turns the
 * player's play-success and play-finish messages into status text.
 */
package com.elnero.foodsecurity.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.widget.TitleBar;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.util.Calendar;

/**
 * Plays back a replay window of an EZVIZ camera (deviceSerial, channelNo, VideoReplayInfoDto)
 * from its start to its end.
 */
public class PlayBackListActivity extends BaseActivity {

    private EZPlayer player;
    private TextView tvStatus;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity; any
     * other message code from the player is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EZPlayer.MSG_REMOTEPLAYBACK_PLAY_SUCCESS) {
                tvStatus.setText(R.string.realplay_playing);
            } else if (msg.what == EZPlayer.MSG_REMOTEPLAYBACK_PLAY_FINISH) {
                tvStatus.setText(R.string.play_finished);
            }
        }
    };

    @Override
    protected void initView() {
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_ez_real_play);
        // The extra must be present; getCourseName is called on it without a check.
        VideoReplayInfoDto window = getIntent().getParcelableExtra("VideoReplayInfoDto");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(window.getCourseName());
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvStatus = (TextView) findViewById(R.id.tv_play_status);
        // The play and replay buttons of the shared layout are hidden, as playback starts by
        // itself in initData.
        findViewById(R.id.btn_play).setVisibility(View.GONE);
        findViewById(R.id.btn_replay).setVisibility(View.GONE);
        // A missing "channelNo" gives channel 1.
        player = EZOpenSDK.getInstance().createPlayer(getIntent().getStringExtra("deviceSerial"), getIntent().getIntExtra("channelNo", 1));
        player.setHandler(handler);
    }

    @Override
    protected void initData() {
        VideoReplayInfoDto window = getIntent().getParcelableExtra("VideoReplayInfoDto");
        Calendar start = Calendar.getInstance();
        // Both times are strings turned into milliseconds by TimeUtils.string2Millis and then into
        // Calendars, the type startPlayback takes.
        start.setTimeInMillis(TimeUtils.string2Millis(window.getVideoStartTime()));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(TimeUtils.string2Millis(window.getVideoEndTime()));
        // Shows loading until the handler gets the success message.
        tvStatus.setText(R.string.common_loading);
        player.startPlayback(start, end);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy runs.
        player.stopPlayback();
        super.onDestroy();
    }
}

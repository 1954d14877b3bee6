/*
 * Plays back one recorded clip from the device and channel in nvrInfoDto, with a seek bar,
 * play/pause, a fullscreen toggle and rotation driven by the orientation sensor. onCreate reads
 * the clip and device from the intent and builds the views and the play window. onResume calls
 * replayBack, which plays the clip from its start or seeks to the saved position, and onPause
 * stops the stream. Play, seek and stop all go through mOpenPlay, which the play/pause button
 * reads to choose its action. They also share progress, the offset in seconds from the clip start,
 * with the seek bar and the player's time callback. MyBasePlayerEventListener receives the SDK's
 * results and time ticks and posts toasts, seek-bar updates and stops to the main thread through
 * mHander.
 */
package com.elnero.foodsecurity.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.NvrInfoDto;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.business.Business;
import com.elnero.foodsecurity.business.util.TimeHelper;
import com.elnero.foodsecurity.common.ProgressDialog;
import com.elnero.foodsecurity.common.RecoderSeekBar;
import com.elnero.foodsecurity.mediaplay.fragment.MediaPlayFragment;
import com.elnero.foodsecurity.mediaplay.fragment.MediaPlayHelper;
import com.elnero.foodsecurity.utils.LeChengUtil;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.TimeUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.widget.TitleBar;

import java.util.LinkedList;
import java.util.Queue;

public class NmLeChengPlayBackActivity extends Activity implements View.OnClickListener{
        private static final String tag = "MediaPlayFragment";
        private final String TAG = "MediaPlayBackFragment";

/////////////////////////////////////////////////////////////////////////////////////////////////////////

        // 播放回调注册
        protected LCOpenSDK_EventListener listener;
    
        /**
         * onPlayerResult compares its code argument with this value to tell platform codes,
         * matched against the second group of strings, from player-library codes, which arrive
         * with code 0.
         */
        protected static final int RESULT_SOURCE_OPENAPI = 99;
        //音频对讲错误标识
        protected static final String AUDIO_TALK_ERROR = "-1000";
    
        protected ViewGroup mSurfaceParentView;
        private LinearLayout mRecordMenu;
        private ImageView mRecordPlayPause;
        private RecoderSeekBar mRecordSeekbar;
        protected TextView mReplayTip;
        private TextView mRecordStartTime;
        private TextView mRecordEndTime;
        private ImageView mRecordScale;
        private ImageView mPlayBackRePlay;
        protected ProgressDialog mProgressDialog;
        private VideoReplayInfoDto videoReplayInfoDto;
        private NvrInfoDto nvrInfoDto;
        private TitleBar mTitleBar;
        /**
         * Current position as whole seconds after the clip start. It is written by user drags, by
         * seek and by onPlayerTime, and read by replayBack to resume after a pause or a tap.
         */
        private int progress;
        private String deviceSerial;
        private String cameraChannelNo;
        /**
         * Formatted time of day last shown in mRecordStartTime, either the seek target or the
         * latest player time.
         */
        private String beginTime;
        private Queue<Long> mSeekQueue = new LinkedList<>();

        // 方向感应
        private OrientationEventListener mOrientationListener;



        public interface BackHandlerInterface{
            public void setSelectedFragment(MediaPlayFragment selectedFragment);
        }


        // 播放器播放状态
        private enum PlayStatus {
            play_close,
            play_open,
            play_opening,
            play_pause,
        }
        // 云存储播放状态
        protected class CloudStorageCode {
            static final String HLS_DOWNLOAD_FAILD = "0";
            static final String HLS_DOWNLOAD_BEGIN = "1";
            static final String HLS_DOWNLOAD_END = "2";
            static final String HLS_SEEK_SUCCESS = "3";
            static final String HLS_SEEK_FAILD = "4";
            static final String HLS_ABORT_DONE = "5";
            static final String HLS_RESUME_DONE = "6";
        }
    
        //方向标识
        public enum ORIENTATION {
            isPortRait,
            isLandScape,
            isNone,
        }
    
        //播放器提示码
        protected static final int retNG = 0;
        /**
         * openAudio and closeAudio compare the SDK's return value with this value.
         */
        protected static final int retOK = 1;
    
    
        // 播放器播放状态
        private PlayStatus mOpenPlay = PlayStatus.play_close;
    
    
        // 播放前缀码
        protected class PlayerResultCode {
            // 播放返回的信息
            static final String STATE_PACKET_FRAME_ERROR = "0";
            /**
             * onPlayerResult switches on these strings. The numeric group is matched when the
             * player reports code 0. The letter-prefixed group is matched when it reports
             * RESULT_SOURCE_OPENAPI.
             */
            static final String STATE_RTSP_TEARDOWN_ERROR = "1";
            static final String STATE_RTSP_DESCRIBE_READY = "2";
            static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";
            static final String STATE_RTSP_PLAY_READY = "4";
            static final String STATE_RTSP_FILE_PLAY_OVER = "5";
            static final String STATE_RTSP_FILE_PLAY_PAUSE = "6";
    
            // 鉴权错误码
            static final String STATE_NO_TOKEN_ERROR = "OP1007";
            static final String STATE_NO_PERMISION_ERROR = "OP1009";
    
            // 播放错误码
            static final String STATE_RTSP_MANG_ERROR = "DV1007";
            static final String STATE_RTSP_UNONLINE_ERROR = "DV1009";
            //TOKEN过期或错误
            static final String STATE_TOKEN_ERROE_ERROR = "TK1003";
        }
    
        // 播放win
        protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    
    
        // 全局handle
        protected Handler mHander = new Handler();
    
    
    
        // 横竖屏状态标识
        protected ORIENTATION mOrientation = ORIENTATION.isNone;
    
    
    
        /**
         * Steps run in this order because initView finds mRecordSeekbar and sets up mPlayWin, and
         * initListener and setCanSeekChanged use both. Seeking stays disabled until play starts a
         * stream.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 状态栏适配
            StatusBarCompat.compat(this);
            setContentView(R.layout.fragment_media_record);
            // 屏幕常亮
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Intent intent = getIntent();
            if (intent != null) {

                // Both extras are required further on: nvrInfoDto supplies the device serial and
                // channel, and videoReplayInfoDto supplies the clip start and end times used by
                // every play and seek.
                videoReplayInfoDto = intent.getParcelableExtra("VideoReplayInfoDto");
                nvrInfoDto = intent.getParcelableExtra("NvrInfoDto");

                deviceSerial = nvrInfoDto.getSerialNumber();
                // Kept as text and parsed back with Integer.parseInt in play and playSeek, so it
                // always holds a decimal integer.
                cameraChannelNo = nvrInfoDto.getChannelId() + "";

            }
            initView();
            initTitleBar();
            initListener();
            setCanSeekChanged(false);
        }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_nmcalist);
        mTitleBar.setTitle("视频回放");

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reuses the toast's own LinearLayout and inserts the icon at index 0, so it shows above the
     * message text.
     */
    public void toastWithImg(String info,int icon){
            Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = (LinearLayout) toast.getView();
            ImageView iconView = new ImageView(this);
            iconView.setImageResource(icon);
            toastView.addView(iconView,0);
            toast.show();
        }

        /**
         * The tip view is clickable and calls replayBack, so an error tip also serves as a retry
         * button.
         */
        protected void showErrorTip(int textId) {
            mReplayTip.setVisibility(View.VISIBLE);
            mReplayTip.setText(textId);
        }
        /**
         * Passing true lets the user drag the seek bar. play enables it and the activity's stop
         * disables it.
         */
        public void setCanSeekChanged(boolean isClose){
            mRecordSeekbar.setCanTouchAble(isClose);
        }


        protected void showErrorTip(String text) {
            mReplayTip.setVisibility(View.VISIBLE);
            mReplayTip.setText(text);
        }

        /**
         * Hides any error tip first, so the loading indicator and the tip are never shown
         * together.
         */
        protected void showLoading(int textId) {
            mReplayTip.setVisibility(View.GONE);
            mProgressDialog.setStart(getString(textId));
        }

        protected void showLoading(String text) {
            mReplayTip.setVisibility(View.GONE);
            mProgressDialog.setStart(text);
        }

    @Override
    public void onStart() {
        super.onStart();
    }

    // 开始监听方向传感器
    @TargetApi (Build.VERSION_CODES.CUPCAKE)
    protected final void startListener() {
        // Reads the sensor only while the activity is alive. If the device cannot report
        // orientation, the listener is left disabled and the screen keeps the orientation last
        // requested.
        if (this.isFinishing() == true) { return; }
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (NmLeChengPlayBackActivity.this.isFinishing() == true) { return; }
                requestedOrientation(rotation);
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * @描述 根据传感器方向设置方向方向
     *
     */
    private void requestedOrientation(int rotation) {
        // Maps sensor degrees to bands 20 degrees wide: 81 to 99 gives reverse landscape, 171 to
        // 189 gives reverse portrait and 261 to 279 gives landscape. Readings below 10 or above
        // 350 give portrait. Any other angle between 10 and 350 changes nothing, so a device held
        // between bands keeps its current orientation. For example, 275 requests landscape, while
        // 230 is ignored.
        if (rotation >= 10 && rotation <= 350) {

            if ((rotation < 100 && rotation > 80)) {
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (rotation < 190 && rotation > 170) {
                setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (rotation < 280 && rotation > 260) {
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * @描述 设置竖屏方向
     */
    private void setPortOrientation(int orientation) {
        // mOrientation records a manual choice from the fullscreen button. While it is isNone, the
        // sensor decides. After the user picks portrait, a portrait reading only clears the choice
        // back to isNone, and landscape readings hit the default case and are ignored. So the
        // manual choice holds until the device is physically turned to match it.
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(orientation);
                break;
            case isPortRait:
                mOrientation = ORIENTATION.isNone;
                break;
            default:
                break;
        }
    }

    /**
     * @描述 设置横屏方向
     */
    private void setLandOrientation(int orientation) {
        // Mirrors setPortOrientation. After the user forces landscape, portrait readings are
        // ignored until a landscape reading clears mOrientation, and after that the sensor
        // controls rotation again.
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(orientation);
                break;
            case isLandScape:
                mOrientation = ORIENTATION.isNone;
                break;
            default:
                break;
        }
    }
    // 配置更新时重制播放界面
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this instead of recreating the activity only for changes the activity
        // declares it handles. Here it runs three steps: resize the player container, switch the
        // title bar and fullscreen, then update the scale button's tag, which onClick reads.
        super.onConfigurationChanged(newConfig);


        // 初始化播放窗口
        initWindow(newConfig);
        // 初始化surfaceview
        initSurFace(newConfig);

        resetViews(newConfig);
    }
    
    // 初始化window
    protected void initWindow(Configuration newConfig) {
        // 获取父容器大小
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mSurfaceParentView.getLayoutParams();
    
        // 如果模式是横屏状态则全屏，竖屏则按照16:9规划
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the container takes the whole display with no margin.
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            localLayoutParams.width = localDisplayMetrics.widthPixels;
            localLayoutParams.height = localDisplayMetrics.heightPixels;
            localLayoutParams.setMargins(0, 0, 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            localLayoutParams.width = localDisplayMetrics.widthPixels;
            // In portrait the height follows a 16:9 ratio from the width using integer division.
            // For example, a width of 1080 gives 1080 * 9 / 16 = 607 pixels.
            localLayoutParams.height = localDisplayMetrics.widthPixels * 9 / 16;
            localLayoutParams.setMargins(0, 10, 0, 0);
        }
    
        // 设置父容器大小
        mSurfaceParentView.setLayoutParams(localLayoutParams);
    }
    
    /**
     * Landscape hides the title bar and goes fullscreen; portrait restores both.
     */
    protected void initSurFace(Configuration newConfig) {
        // 初始化播放窗口
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleTitle(false);
            MediaPlayHelper.setFullScreen(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toggleTitle(true);
            MediaPlayHelper.quitFullScreen(this);
        }
    
    }

    public void toggleTitle(boolean show) {
        if(mTitleBar != null){
            mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 注册播放监听器
    private void initListener() {
        // The window listener must be set before any playback starts, so that results and time
        // ticks from the first stream reach MyBasePlayerEventListener.
        setSeekBarListener();
        listener = new MyBasePlayerEventListener();
        mPlayWin.setWindowListener(listener);
        mPlayWin.openTouchListener();
        startListener();
    }
    
    private void initView() {
        mSurfaceParentView = (ViewGroup) findViewById(R.id.record_window);
        // 获取父容器大小
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mSurfaceParentView.getLayoutParams();
    
    
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        localLayoutParams.width = localDisplayMetrics.widthPixels;
        // Starts in the portrait layout with the same 16:9 sizing and 10-pixel top margin that
        // initWindow uses for portrait.
        localLayoutParams.height = localDisplayMetrics.widthPixels * 9 / 16;
        localLayoutParams.setMargins(0, 10, 0, 0);
    
        // 设置父容器大小
        mSurfaceParentView.setLayoutParams(localLayoutParams);
    
        // 初始化播放容器
        mPlayWin.initPlayWindow(this, (ViewGroup) findViewById(R.id.record_window_content), 0, true);
    
    
        // The tip, replay, play/pause and scale views all route through onClick below.
        mProgressDialog = (ProgressDialog) findViewById(R.id.record_play_load);
        mReplayTip = (TextView) findViewById(R.id.record_play_pressed);
        mRecordMenu = (LinearLayout) findViewById(R.id.record_menu);
        mRecordPlayPause = (ImageView) findViewById(R.id.record_play_pause);
        mPlayBackRePlay = (ImageView) findViewById(R.id.realplayback_play_iv_nm);
    
        mRecordStartTime = (TextView) findViewById(R.id.record_startTime);
        mRecordSeekbar = (RecoderSeekBar) findViewById(R.id.record_seekbar);
        mRecordEndTime = (TextView) findViewById(R.id.record_endTime);
        mRecordScale = (ImageView) findViewById(R.id.record_scale);
    
        mReplayTip.setOnClickListener(this);
        mPlayBackRePlay.setOnClickListener(this);
        mRecordPlayPause.setOnClickListener(this);
        mRecordScale.setOnClickListener(this);
    }

    /**
     * replayBack restarts the stream that onPause stopped, resuming at progress if that lies
     * inside the clip. closeAudio runs right after the stream is requested, and onPlayBegan turns
     * audio on again once playback begins.
     */
    @Override
    public void onResume() {
        super.onResume();
        replayBack();
        closeAudio();
        AppManager.getAppManager().addActivity(NmLeChengPlayBackActivity.this);
    }

    /**
     * Stops with a negative code so no error tip is posted. progress is left untouched, so
     * onResume can continue from the same second.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop(-1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The play window is released after the framework's destroy, and only here; onPause only
        // stops the stream. The orientation listener stops with the screen.
        mPlayWin.uninitPlayWindow();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // Balances the addActivity call made in onResume.
        AppManager.getAppManager().finishActivity(NmLeChengPlayBackActivity.this);
    }

    /**
     * The tag set here decides the next tap on the scale button in onClick. Any tag other than
     * LANDSCAPE, including none, makes the next tap switch to landscape.
     */
    protected void resetViews(Configuration newConfig) {
        // 更新全屏按钮
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecordScale.setTag("LANDSCAPE");
            mRecordScale.setImageResource(R.drawable.record_btn_smallscreen);
    
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecordScale.setTag("PORTRAIT");
            mRecordScale.setImageResource(R.drawable.record_btn_fullscreen);
        }
    }
    
    /**
     * Sets the seek bar range to the clip length in whole seconds and shows the clip's start and
     * end as times of day. For example, a clip from 10:00:00 to 10:30:00 gives a maximum of 1800.
     */
    private void initSeekBarAndTime() {
        String startTime = TimeHelper.getTimeHMS(TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime()));
        String endTime = TimeHelper.getTimeHMS(TimeUtils.string2Millis(videoReplayInfoDto.getVideoEndTime()));
        mRecordSeekbar.setMax((int) ((TimeUtils.string2Millis(videoReplayInfoDto.getVideoEndTime()) - TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime())) / 1000));
        mRecordSeekbar.setProgress(0);
        mRecordStartTime.setText(startTime);
        mRecordEndTime.setText(endTime);
    }
    
    // 设置滚动条监听器
    private void setSeekBarListener() {
        // A drag is applied only on release. onProgressChanged records the dragged value and
        // onStopTrackingTouch seeks to it, so intermediate positions do not start new streams.
        mRecordSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seek(progress);
    
            }
    
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
    
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by code, such as those from onPlayerTime, are skipped
                // here; that callback updates the field itself.
                if (fromUser) {
                    NmLeChengPlayBackActivity.this.progress = progress;
                }
            }
        });
    }
    
    // 播放器调用
    
    // 恢复播放
    public void resume() {
        // Resumes the current stream in place without reopening it, and switches the button back
        // to the pause icon.
        mPlayWin.resume();
        mOpenPlay = PlayStatus.play_open;
        mRecordPlayPause.setImageResource(R.drawable.record_btn_pause);
    }
    
    // 暂停播放
    public void pause() {
        // Leaves the stream open, so the play/pause button can resume from the same frame.
        mPlayWin.pause();
        mOpenPlay = PlayStatus.play_pause;
        mRecordPlayPause.setImageResource(R.drawable.record_btn_play);
    }
    
    // 打开播放器音频
    public boolean openAudio() {
        // The SDK reports success as retOK (1); any other value is a failure.
        if (mPlayWin.playAudio() == retOK) {
            return true;
        } else {
            return false;
        }
    }
    
    // 关闭播放器音频
    public boolean closeAudio() {
        if (mPlayWin.stopAudio() == retOK) {
            return true;
        } else {
            return false;
        }
    }
    
    // 画面拖动到指定位置
    public void seek(int index) {
        // Converts a seek-bar offset into an absolute time. The clip start is cut to whole
        // seconds, the offset is added and the sum is turned back into milliseconds. For example,
        // a start of 10:00:00 and index 90 give 10:01:30.
        System.out.println("index:" + index);
        long currentTime = TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime()) / 1000 + index;
        currentTime *= 1000;
        beginTime = TimeHelper.getTimeHMS(currentTime);
        // Saves the target so replayBack can return to it if the stream is stopped before any time
        // tick arrives.
        progress = index;
        mRecordStartTime.setText(beginTime);
        // Playback runs from the seek point to the end of the clip.
        playSeek(currentTime, TimeUtils.string2Millis(videoReplayInfoDto.getVideoEndTime()));
        System.out.println(tag + "tag-deviceRecord Seek to: " + index);
    }
    
    /**
     * Any stream that is not closed is stopped first, so only one playback request is ever active.
     * A new request is then sent with the state set to play_opening until onPlayBegan reports it
     * open.
     */
    private void playSeek(long currentTime, long endTime) {
        showLoading(R.string.common_loading);
        if (mOpenPlay != PlayStatus.play_close) {
            stopPlayWindow();
        }
        mOpenPlay = PlayStatus.play_opening;
        mRecordPlayPause.setImageResource(R.drawable.record_btn_pause);
        // Both start and end are absolute times in milliseconds; the token comes from the shared
        // Business instance.
        mPlayWin.playRtspPlaybackByUtcTime(Business.getInstance().getToken(), deviceSerial, deviceSerial, Integer.parseInt(cameraChannelNo), currentTime, endTime);
    }
  
    
    // 播放回放视频
    public void play(int index) {
        // Only an open stream is stopped here; a stream still opening is not stopped first.
        if (this.mOpenPlay == PlayStatus.play_open) {
            stop(-1);
        }
        // A positive index is used as a string resource id for the loading text. Any other value
        // shows the common loading text.
        if (index > 0) {
            showLoading(index);
        } else {
            showLoading(R.string.common_loading);
        }
        mPlayBackRePlay.setVisibility(View.GONE);
        this.mOpenPlay = PlayStatus.play_opening;
        mRecordPlayPause.setImageResource(R.drawable.record_btn_pause);
        mPlayWin.setStreamCallback(0);
        long startTime = TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime());
        long endTime = TimeUtils.string2Millis(videoReplayInfoDto.getVideoEndTime());
        // Requests the whole clip from its recorded start to its recorded end, unlike seek, which
        // starts part-way through.
        mPlayWin.playRtspPlaybackByUtcTime(Business.getInstance().getToken(), deviceSerial, deviceSerial, Integer.parseInt(cameraChannelNo), startTime, endTime);
        setCanSeekChanged(true);
    }

    /**
     * Resets the UI to closed, closes audio and the stream, and disables seeking. A positive code
     * is used as a string resource id for an error tip, posted to mHander so it is shown after the
     * current work on the main thread.
     */
    public void stop(final int code) {
        mProgressDialog.setStop();
        mOpenPlay = PlayStatus.play_close;
        mRecordPlayPause.setImageResource(R.drawable.record_btn_play);
        stopPlayWindow();
        if (mHander != null) {
            mHander.post(new Runnable() {
    
                @Override
                public void run() {
                    if (code > 0) {
                        showErrorTip(code);
                    }
                }
            });
        }
        setCanSeekChanged(false);

    }
    
    /**
     * Audio is closed before the RTSP playback is stopped.
     */
    public void stopPlayWindow() {
        closeAudio();
        mPlayWin.stopRtspPlayback(true);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.realplayback_play_iv_nm:
                    replayBack();
                    break;
                // The same button acts by state. An open stream pauses, a paused one resumes, a
                // closed one replays. A stream still opening is cancelled, and the replay button
                // is shown so the user can start again.
                case R.id.record_play_pause: // 根据播放状态决定是否响应
                    switch (mOpenPlay) {
                        case play_open:
                            pause();
                            break;
                        case play_pause:
                            resume();
                            break;
                        case play_opening:
                            mPlayBackRePlay.setVisibility(View.VISIBLE);
                            stop(-1);
                            break;
                        case play_close:
                            replayBack();
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.record_play_pressed:
                    replayBack();
                    break;
                case R.id.record_scale:
                    // Setting mOrientation before the request makes the sensor callbacks respect
                    // this manual choice; see setPortOrientation and setLandOrientation.
                    if ("LANDSCAPE".equals(mRecordScale.getTag())) {
                        mOrientation = ORIENTATION.isPortRait;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        mOrientation = ORIENTATION.isLandScape;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
                default:
                    break;
            }
    }
    
    /**
     * Picks where playback restarts from progress. At zero or below it resets the bar and plays
     * from the start. Strictly inside the clip length it seeks to the saved second. At or past the
     * end it plays from the start again. For example, with an 1800-second clip, progress 600 seeks
     * to 600, while 1800 restarts.
     */
    private void replayBack() {
        mPlayBackRePlay.setVisibility(View.GONE);
        if (progress <= 0) {
            initSeekBarAndTime();
            play(-1);
        } else if ((progress > 0) && (progress < (TimeUtils.string2Millis(videoReplayInfoDto.getVideoEndTime()) - TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime())) / 1000)) {
            seek(progress);
        } else {
            initSeekBarAndTime();
            play(-1);
        }
    }
    
    /**
     * Receives the play window's callbacks. Status and error results, finished playback and time
     * ticks post their work to mHander; onPlayBegan and onWindowDBClick act directly.
     */
    class MyBasePlayerEventListener extends LCOpenSDK_EventListener {
        @Override
        public void onPlayerResult(int windowId, final String info, int code) {
            // Codes are first mapped to a small ret number and then handled by that number, so
            // several strings can share one reaction.
            int ret = -1;
            // For player-library results, ret 0, 1 and 2 (describe ready, play ready, paused) only
            // show a success toast. Frame errors, teardown and every unlisted string, such as 3
            // and 5, show an error toast and stop playback.
            if (code == 0) { // 播放库返回的信息
                switch (info) {
                    case PlayerResultCode.STATE_PACKET_FRAME_ERROR:
                        ret = 3;
                        break;
                    case PlayerResultCode.STATE_RTSP_TEARDOWN_ERROR:
                        ret = 4;
                        break;
                    case PlayerResultCode.STATE_RTSP_DESCRIBE_READY:
                        ret = 0;
                        break;
                    case PlayerResultCode.STATE_RTSP_PLAY_READY:
                        ret = 1;
                        break;
                    case PlayerResultCode.STATE_RTSP_FILE_PLAY_PAUSE:
                        ret = 2;
                        break;
                    default:
                        ret = -1;
                        break;
                }
                switch (ret) {
                    case 0:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(NmLeChengPlayBackActivity.this, "准备播放...", Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                        break;
                    case 1:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(NmLeChengPlayBackActivity.this, "播放成功...", Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                        break;
                    case 2:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.success(NmLeChengPlayBackActivity.this, "暂停播放...", Toast.LENGTH_SHORT, true).show();
                                }
                            });
                        }
                        break;
                    // The stop here resolves to this listener's stop(int, String), which shows the
                    // tip text from getErrorTip instead of a resource id.
                    case 3:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "内部组帧失败,请重试...", Toast.LENGTH_SHORT, true).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 4:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "内部连接中断,请重试...", Toast.LENGTH_SHORT, true).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    default:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
    
                }
            } else if (code == RESULT_SOURCE_OPENAPI) { // 云平台返回的信息
                // For platform results, every mapped code and the default case show an error toast
                // and then stop with the tip from getErrorTip(info), so any code that arrives with
                // RESULT_SOURCE_OPENAPI ends the stream.
                switch (info) {
                    case "LV1001":
                        ret = 7;
                        break;
                    case "LV1003":
                        ret = 8;
                        break;
                    case PlayerResultCode.STATE_NO_TOKEN_ERROR:
                        ret = 0;
                        break;
                    case PlayerResultCode.STATE_NO_PERMISION_ERROR:
                        ret = 1;
                        break;
                    case "TH1002":
                        ret = 11;
                        break;
                    case "TH1003":
                        ret = 6;
                        break;
                    case "TK1002":
                        ret = 2;
                        break;
                    case "WF1001":
                        ret = 10;
                        break;
                    case "1":
                        ret = 12;
                        break;
                    case PlayerResultCode.STATE_RTSP_MANG_ERROR:
                        ret = 3;
                        break;
                    case "DV1008":
                        ret = 4;
                        break;
                    case PlayerResultCode.STATE_RTSP_UNONLINE_ERROR:
                        ret = 9;
                        break;
                    case "DV1011":
                        ret = 5;
                        break;
                    default:
                        ret = -1;
                        break;
                }
                switch (ret) {
                    case 0:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "无效的方法调用...", Toast.LENGTH_SHORT, true).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 1:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "权限不足,请联系管理员", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 2:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "token已过期,请稍后重试", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 3:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "设备离线,请联系管理员", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 4:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "绑定设备数量超出限制...", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 5:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "设备未添加...", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 6:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "回调url格式有误...", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 7:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "直播地址已存在...", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 8:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "流量不足,请充值...", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 9:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "设备正忙,请稍后重试", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 10:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "请求超时,请稍后重试", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 11:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "安全码有误,请联系管理员", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    case 12:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "连接中断,点击播放按钮重新播放", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                    default:
                        if (mHander != null) {
                            mHander.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.error(NmLeChengPlayBackActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
                                    String tip = LeChengUtil.getErrorTip(info);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                }
            }
        }

        /**
         * Stops the stream directly with stopRtspPlayback instead of going through stopPlayWindow,
         * and marks the UI closed. When textId is positive, info is shown as a text tip.
         */
        public void stop(final int textId, final String info) {
            if(mProgressDialog != null){
                mProgressDialog.setStop();
            }
            mOpenPlay = PlayStatus.play_close;

            mRecordPlayPause.setImageResource(R.drawable.record_btn_play);

            mPlayWin.stopRtspPlayback(true);
            if (mHander != null) {
                mHander.post(new Runnable() {

                    @Override
                    public void run() {
                        if (textId > 0) {
                            showErrorTip(info);
                        }
                    }
                });
            }
        }

        /**
         * Marks the stream open so the play/pause button pauses it, turns on the audio that
         * onResume closed, and hides the loading indicator.
         */
        @Override
        public void onPlayBegan(int windowId) {
            mOpenPlay = PlayStatus.play_open;
            openAudio();
            mProgressDialog.setStop();
        }
    
        /**
         * Ends with a visible "playback complete" tip. Tapping the tip calls replayBack: it
         * restarts the clip if progress has reached the clip length, and otherwise seeks to the
         * last reported second.
         */
        @Override
        public void onPlayFinished(int windowId) {
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        stop(1, "播放完成");
                    }
                });
            }
        }
    
        /**
         * time is in seconds, since it is multiplied by 1000 before formatting. When sthls is
         * false it is an absolute time, and the clip start in seconds is subtracted to get a
         * seek-bar offset. For example, a tick 90 seconds after the start gives progress 90.
         */
        @Override
        public void onPlayerTime(int windowId, final long time) {
            System.out.println("timetest" + time);
            long base = sthls ? 0 : (TimeUtils.string2Millis(videoReplayInfoDto.getVideoStartTime()) / 1000);
            progress = (int) (time - base);
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // With sthls set, time is already relative to the clip and is formatted by
                        // hand as hours, minutes and seconds. For example, 3725 gives 01:02:05.
                        if (sthls) {
                            mRecordSeekbar.setProgress(progress);
                            beginTime = TimeHelper.getTimeHMS(time * 1000);

                            int hours = (int) time / 3600;
                            int minutes = (int) time / 60 % 60;
                            int seconds = (int) time % 60;
                            beginTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                            mRecordStartTime.setText(beginTime);
                        } else {
                            // Shows the absolute time of day for the current frame, while the bar
                            // shows the offset.
                            mRecordSeekbar.setProgress(progress);
                            beginTime = TimeHelper.getTimeHMS(time * 1000);
                            mRecordStartTime.setText(beginTime);
                        }
                    }
                });
            }
        }
    
        /**
         * A double tap toggles the control menu between visible and gone. A menu that is INVISIBLE
         * is left unchanged.
         */
        @Override
        public void onWindowDBClick(int windowId, float x, float y) {
            int display = mRecordMenu.getVisibility();
            switch (display) {
                case LinearLayout.VISIBLE:
                    mRecordMenu.setVisibility(View.GONE);
                    break;
                case LinearLayout.GONE:
                    mRecordMenu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        
    }
  
    
    /**
     * Read only by onPlayerTime to choose whether player times are relative to the clip or
     * absolute.
     */
    private static boolean sthls = false;
}

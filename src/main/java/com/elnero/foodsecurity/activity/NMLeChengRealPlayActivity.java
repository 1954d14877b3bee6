/*
 * Plays a live camera stream in the player SDK's play window and surrounds it with controls for
 * play, record, snapshot, sound, talk, stream mode, PTZ, full screen, chat and history replay.
 * onCreate reads the camera from the intent, builds the window with its result and gesture
 * listener, then asks the server for the allowed play time; that reply decides whether playback
 * starts and whether the one-second countdown runs. Player and talk callbacks post their UI work
 * to mHander, which also receives the countdown ticks and the trial-end tick. The flags isPlaying,
 * isInit, isRecord, isOpenSound, mOpenTalk and isTimeOver gate most controls. stop() is the only
 * place that clears isPlaying, and it closes recording and sound before the stream; pausing,
 * screen-off, the back key and both timers end playback through it.
 */
package com.elnero.foodsecurity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.umeng.analytics.MobclickAgent;
import com.videogo.util.ConnectionDetector;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.bean.IMUser;
import com.elnero.foodsecurity.bean.Kindergarten;
import com.elnero.foodsecurity.bean.NvrInfoDto;
import com.elnero.foodsecurity.bean.PlayTime;
import com.elnero.foodsecurity.bean.TryWatchRecordDto;
import com.elnero.foodsecurity.bean.ValidPeriod;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.business.Business;
import com.elnero.foodsecurity.business.entity.ChannelInfo;
import com.elnero.foodsecurity.business.entity.ChannelPTZInfo;
import com.elnero.foodsecurity.common.ProgressDialog;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.listview.RecordListActivity;
import com.elnero.foodsecurity.mediaplay.fragment.MediaPlayHelper;
import com.elnero.foodsecurity.utils.DialogCreator;
import com.elnero.foodsecurity.utils.HandleResponseCode;
import com.elnero.foodsecurity.utils.LeChengUtil;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.utils.StringUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so that one onClick method handles every control registered in
 * initView. The fields below hold the playback state that the SDK callbacks, the timers, the
 * broadcast receiver and the buttons all read and change.
 */
public class NMLeChengRealPlayActivity extends Activity implements OnClickListener {

    private static final String TAG = "MediaPlayOnlineFragment";

    /** 新类库SDK接口调用成功返回值 */
    protected static final int retOK = 0;
    /** 新类库SDK接口调用失败返回值 */
    protected static final int retNG = -1;

    /** 录像类型 */
    protected static final int RECORDER_TYPE_DAV = 3;
    protected static final int RECORDER_TYPE_MP4 = 4;
    /** OpenAPI 返回的结果来源 */
    protected static final int RESULT_SOURCE_OPENAPI = 99;

    /**
     * Holds a full-screen choice made with the scale button. isPortRait or isLandScape keeps that
     * orientation against the sensor until the device is physically turned to match it. The state
     * then returns to isNone and sensor rotation applies again.
     */
    public enum ORIENTATION {
        isPortRait, isLandScape, isNone
    }

    protected static final int MediaMain = 0;
    protected static final int MediaAssist = 1;

    /**
     * Talk result code checked in AudioTalkerListener.onTalkResult; when it arrives, talk is
     * closed with an error toast.
     */
    protected static final String AUDIO_TALK_ERROR = "-1000";

    /**
     * String codes the player reports through onPlayerResult with source 0. The listener maps only
     * "0", "1", "2", "4" and "6" to its own cases. Any other code, including "3" and "5", falls to
     * the default branch, which stops playback and reports the error.
     */
    protected class PlayerResultCode {

        /** 握手阶段收到没有payload, 只有http头的应答, 一般是摄像头内存不足。 */
        static final String STATE_PACKET_FRAME_ERROR = "0";
        /** 对讲的RTSP操作的SETUP的应答不是OK。 */
        static final String STATE_RTSP_TEARDOWN_ERROR = "1";
        /**
         * 对讲的RTSP操作的DESCRIBE的应答不是OK，或者是应答的SDP （媒体描述）不符合规范，或者是没有。
         */
        static final String STATE_RTSP_DESCRIBE_READY = "2";
        /** 对讲的RTSP操作收到401的认证请求应答。 */
        static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";
        /** 对讲的RTSP操作收到200 ok的PLAY应答。 */
        static final String STATE_RTSP_PLAY_READY = "4";
        /** 对讲的RTSP操作收到文件播放结束。 */
        static final String STATE_RTSP_FILE_PLAY_OVER = "5";
        /** 对讲的RTSP操作收到文件播放暂停。 */
        static final String STATE_RTSP_FILE_PLAY_PAUSE = "6";
        // -----------------内部错误码对应(设备网管错误码)------------------------------

        /** 鉴权错误 */
        static final String STATE_NO_PERMISION_ERROR = "OP1009";
        /** OP1007 */
        static final String STATE_NO_TOKEN_ERROR = "OP1007";
        /** mangRtsp错误。 DV1007 */
        static final String STATE_RTSP_MANG_ERROR = "DV1007";
        /** 设备未上线。DV1009 */
        static final String STATE_RTSP_UNONLINE_ERROR = "DV1009";
        /** TOKEN错误 */
        static final String STATE_TOKEN_ERROE_ERROR = "TK1003";
    }

    /** 播放状态回调 */
    class MyBaseWindowListener extends LCOpenSDK_EventListener {
        /**
         * Three result sources are handled: 0 for stream-level states, 5 for playback-preparation
         * codes such as "1000", and RESULT_SOURCE_OPENAPI (99) for server error codes; any other
         * source is ignored. Every branch posts its UI work to mHander. Each error branch calls
         * stop(1, tip), so the tip from LeChengUtil.getErrorTip appears as the tappable replay
         * text.
         */
        @Override
        public void onPlayerResult(int windowID, String resultCode,
                                   int source) {
            // Both switch pairs share ret. The first switch turns the string code into a small
            // case number and the second acts on it. The value -1 selects the generic
            // network-error branch that stops playback; it is kept when the OpenAPI table has no
            // match.
            int ret = -1;
            if (source == 0) {
                switch (resultCode) {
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
                // Cases 0, 1 and 2 only show a toast and leave the stream running. Cases 3, 4 and
                // the default show an error toast and then stop.
                switch (ret) {
                    case 0:
                        if (mHander != null) {
                            mHander.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toasty.success(NMLeChengRealPlayActivity.this, "正在连接...", Toast.LENGTH_SHORT, true)
                                            .show();
                                }
                            });
                        }
                        break;
                    case 1:
                        if (mHander != null) {
                            mHander.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toasty.success(NMLeChengRealPlayActivity.this, "连接成功...", Toast.LENGTH_SHORT, true)
                                            .show();
                                }
                            });
                        }
                        break;
                    case 2:
                        if (mHander != null) {
                            mHander.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toasty.success(NMLeChengRealPlayActivity.this, "暂停播放...", Toast.LENGTH_SHORT, true)
                                            .show();
                                }
                            });
                        }
                        break;
                    // A frame error ("0") and a teardown error ("1") stop with errId 1. stop then
                    // posts showErrorTip with the looked-up tip, and the replay text becomes
                    // visible.
                    case 3:
                        if (mHander != null) {
                            mHander.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toasty.error(NMLeChengRealPlayActivity.this, "内部组帧失败,请重试...", Toast.LENGTH_SHORT, true)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "内部连接中断,请重试...", Toast.LENGTH_SHORT, true)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                }
            } else if (source == 5) {
                // From source 5, "1000" and "0" only announce that playback is being prepared.
                // "2000" and "4000" are deliberately ignored, and every other code stops playback
                // with its tip.
                if (resultCode.equals("1000") || resultCode.equals("0")) {
                    if (mHander != null) {
                        mHander.post(new Runnable() {

                            @Override
                            public void run() {
                                Toasty.success(NMLeChengRealPlayActivity.this, "准备播放...", Toast.LENGTH_SHORT, true)
                                        .show();
                            }
                        });
                    }
                } else if (resultCode.equals("2000") || resultCode.equals("4000")) {
                    // 这两个结果码不作处理
                } else {
                    if (mHander != null)
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                String tip = LeChengUtil.getErrorTip(resultCode);
                                stop(1, tip);
                            }
                        });

                }
            } else if (source == RESULT_SOURCE_OPENAPI) {
                // Each server code gets its own case number so that its toast can differ. For
                // example, "DV1007" maps to 3 and shows a device-offline toast before stopping.
                // Codes not listed here leave ret at -1 and reach the default branch.
                switch (resultCode) {
                    case "OP1007":
                        ret = 0;
                        break;
                    case "OP1009":
                        ret = 1;
                        break;
                    case "TK1002":
                        ret = 2;
                        break;
                    case "DV1007":
                        ret = 3;
                        break;
                    case "DV1008":
                        ret = 4;
                        break;
                    case "DV1011":
                        ret = 5;
                        break;
                    case "TH1003":
                        ret = 6;
                        break;
                    case "LV1001":
                        ret = 7;
                        break;
                    case "LV1003":
                        ret = 8;
                        break;
                    case "DV1009":
                        ret = 9;
                        break;
                    case "WF1001":
                        ret = 10;
                        break;
                    case "TH1002":
                        ret = 11;
                        break;
                    case "1":
                        ret = 12;
                        break;
                    default:
                        break;
                }
                switch (ret) {
                    case 0:
                        if (mHander != null) {
                            mHander.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toasty.error(NMLeChengRealPlayActivity.this, "无效的方法调用...", Toast.LENGTH_SHORT, true)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "权限不足,请联系管理员", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "token已过期,请稍后重试", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "设备离线,请联系管理员", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "绑定设备数量超出限制...", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "设备未添加...", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "回调url格式有误...", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "直播地址已存在...", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "流量不足,请充值...", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "设备正忙,请稍后重试", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "请求超时,请稍后重试", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "安全码有误,请联系管理员", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "连接中断,点击播放按钮重新播放", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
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
                                    Toasty.error(NMLeChengRealPlayActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT)
                                            .show();
                                    String tip = LeChengUtil.getErrorTip(resultCode);
                                    stop(1, tip);
                                }
                            });
                        }
                        break;
                }
            }
        }

        /**
         * 播放成功后接口回调
         *
         * @param iWindowID
         */
        @Override
        public void onPlayBegan(int iWindowID) {
            // isPlaying becomes true here, when playback actually begins, not when play() is
            // called. Until this point, isInit marks the connecting phase.
            isPlaying = true;
            if (mHander != null) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // 设置正在加载视频数据.
                        showLoading(R.string.video_monitor_data_cache);
                        // setLoadingSuccessUi clears isInit and hides the loading overlay, so the
                        // play button no longer treats the stream as still connecting.
                        setLoadingSuccessUi();
                        mProgressDialog.setStop();
                    }
                });
            }
            // 播放后，停止声音播放
            mPlayWin.stopAudio();
            // For a trial viewing, the two-minute trial timer starts only once per activity.
            // isOpenTimer1 guards it, so a restarted stream does not restart the timer.
            if (!isOpenTimer1 && isTryPlay) {
                isOpenTimer1 = true;
                startTimer1();
            }
            if (isTryPlay) {
                // The trial record is sent on each play start until one post succeeds. isPostData
                // is set only in the success callback, so a failed post is tried again on the next
                // onPlayBegan.
                if (!isPostData) {
                    postIsPlayed();
                }
            }
        }

        /**
         * A swipe is always forwarded as a PTZ order, and sendCloudOrder drops it unless PTZ mode
         * is on and the stream is playing. Diagonal directions map to Cloud values that
         * sendCloudOrder has no case for, so they go out as a Move with a null direction.
         */
        @Override
        public boolean onSlipBegin(int iWindowID, Direction direction, float firstX, float firstY) {
            // With PTZ off and the picture zoomed past 1.0, this only writes a log line; the
            // panning itself happens in onSlipping.
            if (!IsPTZOpen && mPlayWin.getScale() > 1.0) {
                Log.d(TAG, "onflingBegin ");
            }
            sendCloudOrder(direction2Cloud(direction), false);
            return true;
        }

        @Override
        public void onSlipping(int iWindowID, Direction direction, float e1X, float e1Y,
                               float distanceX, float distanceY) {
            if (IsPTZOpen) {
                return;
            }
            // Dragging pans only a digitally zoomed picture. At a scale of 1.0 or below the drag
            // is ignored, and in PTZ mode the method has already returned.
            if (mPlayWin.getScale() > 1.0) {
                Log.d(TAG, "onflingBegin onFlinging");
                mPlayWin.doTranslate(distanceX, distanceY);
            }
        }

        @Override
        public void onSlipEnd(int iWindowID, Direction direction, float upX, float upY) {
            if (IsPTZOpen) {
                return;
            }
            if (mPlayWin.getScale() > 1.0) {
                Log.d(TAG, "onflingBegin onFlingEnd");
            }
        }

        @Override
        public void onWindowLongPressBegin(int iWindowID, Direction direction, float downX, float downY) {
        }

        @Override
        public void onWindowLongPressEnd(int iWindowID) {
        }

        /**
         * Pinching is local digital scaling while PTZ is off. With PTZ on, the gesture is left to
         * onZoomEnd, which turns it into a camera zoom command.
         */
        @Override
        public void onZooming(int iWindowID, float scale) {
            if (IsPTZOpen) {
                return;
            }
            mPlayWin.doScale(scale);
        }

        @Override
        public void onZoomEnd(int iWindowID, ZoomType zoomType) {
            Log.d(TAG, "onZoomEnd" + zoomType);
            // The end of a pinch reaches the camera only in PTZ mode. ZOOM_IN sends zoomin, and
            // any other zoom type sends zoomout.
            if (!IsPTZOpen) {
                return;
            }
            if (zoomType == ZoomType.ZOOM_IN)
                sendCloudOrder(Cloud.zoomin, false);
            else
                sendCloudOrder(Cloud.zoomout, false);
        }

        @Override
        public void onWindowDBClick(int iWindowID, float eX, float eY) {

            // A double tap toggles the live menu between VISIBLE and GONE. If the menu is
            // INVISIBLE, neither case matches and nothing changes.
            int mLiveMenuVisibility = mLiveMenu.getVisibility();
            switch (mLiveMenuVisibility) {
                case View.VISIBLE:
                    mLiveMenu.setVisibility(View.GONE);

                    break;
                case View.GONE:
                    mLiveMenu.setVisibility(View.VISIBLE);
                    break;
            }

        }

        /**
         * 云台控制事件分发
         */
        private void sendCloudOrder(Cloud cloud, boolean isLongClick) {
            // Commands are sent only when PTZ mode is toggled on and isPlaying is true; otherwise
            // the call returns with no effect.
            if (IsPTZOpen) {
                if (isPlaying) {
                    Log.d(TAG, "-----is longclick:" + isLongClick);
                    // operation starts as Move, and only Cloud.stop switches it to Stop, leaving
                    // direction null. Cloud values without a case here, such as the four
                    // diagonals, also keep direction null but still send Move.
                    ChannelPTZInfo.Operation operation = ChannelPTZInfo.Operation.Move;
                    ChannelPTZInfo.Direction direction = null;
                    switch (cloud) {
                        case up: {
                            direction = ChannelPTZInfo.Direction.Up;
                            Log.d(TAG, "-----Up");
                            Log.d(TAG, "-----Down");
                        }
                        break;
                        case down:
                            direction = ChannelPTZInfo.Direction.Down;
                            Log.d(TAG, "-----Down");

                            break;
                        case left:
                            direction = ChannelPTZInfo.Direction.Left;
                            Log.d(TAG, "-----case left");

                            break;
                        case right:
                            direction = ChannelPTZInfo.Direction.Right;
                            Log.d(TAG, "-----case right");

                            break;
                        case zoomin:
                            direction = ChannelPTZInfo.Direction.ZoomIn;
                            Log.d(TAG, "-----ZoomIn");

                            break;
                        case zoomout:
                            direction = ChannelPTZInfo.Direction.ZoomOut;
                            Log.d(TAG, "-----ZoomOut");

                            break;
                        case stop:
                            Log.d(TAG, "-----stop");
                            operation = ChannelPTZInfo.Operation.Stop;
                            break;
                    }

                    ChannelPTZInfo ptz = new ChannelPTZInfo(operation,
                            direction);
                    // Commands go out with a Short duration unless isLongClick upgrades them to
                    // Long. Every caller in this class passes false.
                    ptz.setDuration(ChannelPTZInfo.Duration.Short);

                    if (isLongClick) {
                        ptz.setDuration(ChannelPTZInfo.Duration.Long);
                    }

                    // The control call runs asynchronously and reports through this Handler. what
                    // 0 means success and is only logged; any other value shows the message
                    // carried by the returned RetObject.
                    Business.getInstance().AsynControlPtz(channelInfo.getUuid(), ptz,
                            new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    Business.RetObject ret = (Business.RetObject) msg.obj;
                                    if (msg.what == 0) {
                                        Log.d(TAG, "-----control result: true");
                                    } else {
                                        UIHelper.ToastMessage(NMLeChengRealPlayActivity.this, ret.mMsg);

                                    }

                                }
                            });
                }
            }
        }

        /**
         * 手势支持后，自动联动云台开关
         *
         * @param direction
         * @return
         */
        private Cloud direction2Cloud(Direction direction) {
            // Maps each SDK gesture direction to the matching Cloud value, diagonals included. A
            // direction with no match returns null.
            Cloud cloud = null;

            switch (direction) {
                case Up:
                    cloud = Cloud.up;
                    break;
                case Down:
                    cloud = Cloud.down;
                    break;
                case Left:
                    cloud = Cloud.left;
                    break;
                case Right:
                    cloud = Cloud.right;
                    break;
                case Left_up:
                    cloud = Cloud.leftUp;
                    break;
                case Left_down:
                    cloud = Cloud.leftDown;
                    break;
                case Right_up:
                    cloud = Cloud.rightUp;
                    break;
                case Right_down:
                    cloud = Cloud.RightDown;
                    break;
                default:
                    cloud = null;
                    break;
            }

            return cloud;
        }

    }

    /**
     * One listener instance is reused for every talk session; startTalk registers it before it
     * calls playTalk.
     */
    private AudioTalkerListener audioTalkerListener = new AudioTalkerListener();
    /** 对讲回调 */
    public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
        public void onTalkPlayReady() {
        }

        /**
         * Results from the OpenAPI source, code "-1000", and codes "0", "1" and "3" all close talk
         * with an error toast. Code "4" announces readiness and marks talk as open. Any other code
         * leaves mOpenTalk at talk_opening, and in that state the talk button does nothing.
         */
        public void onTalkResult(String resultCode, int source) {
            if (source == RESULT_SOURCE_OPENAPI) {
                if (mHander != null) {
                    mHander.post(new Runnable() {

                        @Override
                        public void run() {
                            UIHelper.ToastMessage(NMLeChengRealPlayActivity.this,
                                    R.string.video_monitor_talk_open_error);
                            stopTalk();
                        }
                    });
                }
            } else {
                if (resultCode.equals(AUDIO_TALK_ERROR)) {
                    if (mHander != null) {
                        mHander.post(new Runnable() {

                            @Override
                            public void run() {
                                UIHelper.ToastMessage(NMLeChengRealPlayActivity.this,
                                        R.string.video_monitor_talk_open_error);
                                stopTalk();
                            }
                        });
                    }
                } else if (resultCode.equals("0") || resultCode.equals("1") || resultCode.equals("3")) {
                    if (mHander != null) {
                        mHander.post(new Runnable() {

                            @Override
                            public void run() {
                                UIHelper.ToastMessage(NMLeChengRealPlayActivity.this,
                                        R.string.video_monitor_talk_open_error);
                                stopTalk();
                            }
                        });
                    }
                } else if (resultCode.equals("4")) {
                    if (mHander != null) {
                        mHander.post(new Runnable() {

                            @Override
                            public void run() {
                                UIHelper.ToastMessage(NMLeChengRealPlayActivity.this,
                                        R.string.video_monitor_media_talk_ready);
                            }
                        });
                    }
                    // This assignment sits outside the posted Runnable, so the state is already
                    // open before the readiness toast runs.
                    mOpenTalk = AudioTalkStatus.talk_open;
                }
            }
        }
    }

    /** 重新播放提示 */
    protected TextView mReplayTip;

    /** 语音对讲状态 */
    private enum AudioTalkStatus {
        /**
         * talk_opening lasts from startTalk until a result arrives. onClick matches only talk_open
         * and talk_close, so talk presses in between are ignored.
         */
        talk_close, talk_opening, talk_open
    }

    /**
     * 设备通道信息
     */
    private ChannelInfo channelInfo;
    /**
     * 状态改变广播接收处理
     */
    private RealPlayBroadcastReceiver mBroadcastReceiver = null;

    private boolean mess = false;

    /**
     * isPlaying is true from onPlayBegan until stop(). isInit is true from setRealPlayLoadingUI
     * until setLoadingSuccessUi or stop(), and while it is set a second play request is blocked.
     */
    private boolean isPlaying, isInit = false;
    /**
     * A view from the layout, not a dialog window. showLoading starts it with a text, and both
     * stop() and onPlayBegan call setStop on it.
     */
    protected ProgressDialog mProgressDialog;

    /** 直播操作菜单 */
    private LinearLayout mLiveMenu;
    /** 开启视频回放 */
    private Button btnHistoryPlayTime;

    /** 直播错误提示 */
    private TextView mRealPlayTipTv;

    /** 加载区域 */
    private RelativeLayout mRealPlayLoadingRl;

    /** 播放图标 */
    private ImageView mRealPlayPlayIv;

    /** 全屏切换按钮 */
    private ImageView mLiveScale;
    /** 顶部标题栏 */
    private TitleBar mTitleBar;
    private Button mTiletRightBtn = null;
    /** 底部按钮栏 */
    private RelativeLayout mLiveUseLayout;
    /**
     * Parent of the video area. initView and initWindow size it to 16:9 in portrait and to the
     * full display in landscape.
     */
    private ViewGroup mSurfaceParentView;
    private Button btnPlayFxsp;
    /**
     * SDK_View
     */
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    /**
     * 摄像头信息
     */
    private Camera mCameraInfo;
    /**
     * Stream mode passed to the player, flipped between 0 and 1 by the mode button. onCreate
     * overwrites it with the "biaoqing" extra, which gives 0 when the extra is absent.
     */
    private int bateMode = 1;
    /** 播放/停止按键 */
    private ImageButton mRealPlayBtn;

    /** 直播时间提示 */
    private TextView mRealPlayFlowTv;


    /** 是否试看 */
    private boolean isTryPlay;

    /**
     * While true, play() refuses to start. It begins as true, onCreate clears it before the
     * play-time request, and either the server reply or the countdown reaching zero can set it
     * again.
     */
    private boolean isTimeOver = true;
    private String mRtspUrl;

    /** 试看计时器是否已开启 */
    private boolean isOpenTimer1 = false;

    /** 连续观看提醒对话框 */
    private AlertDialog colockDialog = null;
    private boolean mIsOnStop = false;
    /**
     * Read by the screen-off receiver, which skips stopping when this is 2 and sets it to 4 after
     * it stops playback.
     */
    private int mStatus = 0;
    /**
     * Seconds of viewing left. getPlayTime loads it, and each tick of the one-second timer
     * decrements it.
     */
    private int playDuration;

    /** 试看记录是否已提交 */
    private boolean isPostData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_nmle_cheng_real_play);
        Intent intent = getIntent();
        if (intent != null) {
            mess = intent.getBooleanExtra("mess", false);
            // The intent value replaces the field's initial 1, and a missing extra yields 0.
            bateMode = intent.getIntExtra("biaoqing", 0);
            Bundle bundle = intent.getExtras();
            // The camera object read from the extras drives every later request through its serial
            // number, camera number, name and ability.
            mCameraInfo = (Camera) bundle
                    .getSerializable("com.videogo.EXTRA_CAMERA_INFO");
            mRtspUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
            isTryPlay = intent.getBooleanExtra("isTryPlay", false);
        }

        if (mCameraInfo == null) {
            UIHelper.ToastMessage(this, "设备不存在");
            setResult(Activity.RESULT_OK);
            this.finish();
        }

        // ChannelInfo is built from the camera's serial number, name and ability. Its uuid goes to
        // PTZ control, its name becomes the record and snapshot file prefix, and bit 0x40 of its
        // ability gates the PTZ button.
        channelInfo = new ChannelInfo(mCameraInfo.getSerialNumber(), mCameraInfo.getName(), mCameraInfo.getAbility());
        // The views must exist before the listener is attached and before the play-time request
        // goes out, because their callbacks change those views.
        initTitleBar();
        initView();
        startListener();
        initOpenHistoryVideo();
        // One listener handles both player results and window gestures; openTouchListener then
        // turns on touch handling for the window.
        MyBaseWindowListener listener = new MyBaseWindowListener();
        mPlayWin.setWindowListener(listener);
        mPlayWin.openTouchListener();
        // Playback is allowed from this point until getPlayTime answers, and that reply can set
        // isTimeOver back to true.
        isTimeOver = false;
        // shouQuan and getPlayTime run in parallel, and only getPlayTime can start playback.
        shouQuan();
        getPlayTime();

    }

    private void initOpenHistoryVideo() {
        if (isFinishing()) return;
        // The kindergarten id is read through the logged-in parent's room. The history button
        // becomes visible only when the record loads and its video switch equals 1; a null record
        // or a failed request hides it.
        RequestParams params = new RequestParams(AppConfig.SERVER + "KindergartenWcfService.svc/GetById");
        params.addQueryStringParameter("id", MyApplication.instance.getParentUser().getParentInfo().getKindergartenRoom().getKindergarten().getId() + "");
        MyHttpUtils.get(this, params, Kindergarten.class, false, new MyRequestCallBack<Kindergarten>() {
            @Override
            public void onSuccess(Kindergarten kindergarten) {
                if (kindergarten != null && kindergarten.getVideoSwitch() == 1) {
                    if (btnHistoryPlayTime != null)
                        btnHistoryPlayTime.setVisibility(View.VISIBLE);
                } else {
                    if (btnHistoryPlayTime != null)
                        btnHistoryPlayTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                if (btnHistoryPlayTime != null)
                    btnHistoryPlayTime.setVisibility(View.GONE);
            }
        });
    }
    private void initView() {
        mSurfaceParentView = findViewById(R.id.live_window);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSurfaceParentView
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        // Portrait height is the 16:9 share of the screen width, using integer division. For a
        // width of 1080 pixels, 1080 * 9 / 16 gives 607.
        layoutParams.height = layoutParams.width * 9 / 16;
        layoutParams.setMargins(0, 10, 0, 0);
        mSurfaceParentView.setLayoutParams(layoutParams);

        ViewGroup mLiveWindowContent = findViewById(R.id.live_window_content);
        // The play window is built inside live_window_content with window index 0, and all video
        // is drawn there.
        mPlayWin.initPlayWindow(this, mLiveWindowContent, 0, true);
        //加载圈 用于显示加载 错误 停止播放按钮
        mRealPlayLoadingRl = findViewById(R.id.realplay_loading_rl_nm);
        //提示 错误/停止提示用的
        mRealPlayTipTv = findViewById(R.id.realplay_tip_tv_nm);
        //停止播放时显示的静态背景
        mRealPlayPlayIv = findViewById(R.id.realplay_play_iv_nm);
        mProgressDialog = findViewById(R.id.live_play_load_nm);
        btnHistoryPlayTime = findViewById(R.id.button_history_playtime);
        mReplayTip = findViewById(R.id.live_play_pressed);
        mRealPlayFlowTv = findViewById(R.id.realplay_flow_tv_nm);
        mRealPlayBtn = findViewById(R.id.realplay_play_btn_nm);
        mLiveMenu = findViewById(R.id.live_menu);
        mLiveUseLayout = findViewById(R.id.live_use_layout);
        mLiveScale = (ImageView) findViewById(R.id.live_scale);
        // The screen stays on while this activity is visible, so the display timeout does not
        // interrupt long viewings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These six views share onClick, and each view's id picks the branch that runs.
        mReplayTip.setOnClickListener(this);
        mRealPlayBtn.setOnClickListener(this);
        mLiveUseLayout.setOnClickListener(this);
        mLiveScale.setOnClickListener(this);
        mRealPlayPlayIv.setOnClickListener(this);
        btnHistoryPlayTime.setOnClickListener(this);

    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar_nmlcmediaplay);
        mTitleBar.setTitle("视频播放");
        mTitleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the title bar stops a playing stream first, so recording and sound are
                // closed before finish().
                if (isPlaying) {
                    setRealPlayStopUI();
                    stop(retNG, "");
                }
                finish();
            }
        });
        mTitleBar.setRightIcon(R.drawable.ic_question_answer_white_24dp, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat button shows a loading dialog. It is dismissed when a request fails or
                // when the IM login result arrives.
                final Dialog dialog = DialogCreator.createLoadingDialog(NMLeChengRealPlayActivity.this, "登录中..");
                dialog.show();
                RequestParams params = new RequestParams(AppConfig.SERVER + "IMUserWcfService.svc/GetInfoByUserName");
                params.addQueryStringParameter("userName", MyApplication.instance.getParentUser().getUserName());
                MyHttpUtils.get(NMLeChengRealPlayActivity.this, params, IMUser.class, false, new MyRequestCallBack<IMUser>() {
                    @Override
                    public void onSuccess(IMUser result) {
                        // A user whose id is 0, or who has no group, first gets a room assigned
                        // through updateRoom. The reply to that request is then used for the chat
                        // login.
                        if (result.getId() == 0) {
                            updateRoom();
                            return;
                        }
                        if (result.getGroupInfo() == null || result.getGroupInfo().getId() == 0) {
                            updateRoom();
                            return;
                        }
                        goChat(result);
                    }

                    @Override
                    public void onFailure(Throwable ex, String msg) {
                        dialog.dismiss();
                    }

                    private void goChat(final IMUser bean) {
                        // The IM user is stored on the application object before login, where
                        // other screens can read it.
                        MyApplication.instance.setImUser(bean);
                        JMessageClient.login(bean.getUserName(), bean.getPassword(), new BasicCallback() {
                            @Override
                            public void gotResult(final int status, String desc) {

                                // The login result is handled on the UI thread because it
                                // dismisses the dialog and may start the chat activity.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        if (status == 0) {
                                            Intent intent = new Intent();
                                            // The group id arrives as a string and is parsed to a
                                            // long for the chat extras, alongside the group's
                                            // description as its name.
                                            long gid = Long.parseLong(bean.getGroupInfo().getGid());
                                            intent.putExtra("isGroup", true);
                                            intent.putExtra("groupId", gid);
                                            intent.putExtra("groupName", bean.getGroupInfo().getDesc());
                                            intent.setClass(NMLeChengRealPlayActivity.this, ChatActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Log.i("LoginController", "status = " + status);
                                            // A non-zero login status is passed to the shared
                                            // response-code handler, which shows its message.
                                            HandleResponseCode.onHandle(NMLeChengRealPlayActivity.this, status, false);
                                        }
                                    }
                                });
                            }
                        });

                    }

                    private void updateRoom() {

                        RequestParams params = new RequestParams(AppConfig.SERVER + "IMUserWcfService.svc/UpdateRoomByUserId");
                        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
                        MyHttpUtils.get(NMLeChengRealPlayActivity.this, params, IMUser.class, true, new MyRequestCallBack<IMUser>() {
                            @Override
                            public void onSuccess(IMUser result) {
                                UIHelper.ToastMessage(NMLeChengRealPlayActivity.this, "提交成功！！");
                                goChat(result);
                            }

                            @Override
                            public void onFailure(Throwable ex, String msg) {
                                dialog.dismiss();
                            }
                        });

                    }


                });

            }
        });

    }

    /**
     * Returns true only when the SDK returns 0. Callers change isOpenSound only on a true result.
     */
    public boolean openAudio() {
        int ret = mPlayWin.playAudio();
        if (ret == 0)
            return true;
        else
            return false;
    }

    public boolean closeAudio() {
        int ret = mPlayWin.stopAudio();
        if (ret == 0)
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_play_btn:
            case R.id.realplay_play_btn_nm:
            case R.id.realplay_full_play_btn:
            case R.id.realplay_play_iv_nm: {
                // The play button toggles. While playing, it stops with retNG, which is -1 and
                // therefore shows no error tip; otherwise it checks the stored token expiry first.
                if (isPlaying) {
                    setRealPlayStopUI();
                    stop(retNG, "");
                } else {
                    // The expiry is read from the "tokeInfo" preferences in yyyy-MM-dd HH:mm:ss
                    // form. An empty or unparsable value leaves strTime at 0, so the check below
                    // treats it as expired; "" fails parsing and also matches equals("").
                    SharedPreferences userpre = getSharedPreferences("tokeInfo", MODE_PRIVATE);
                    String expireTime = userpre.getString("expireDate", "");
                    long strTime = 0;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(expireTime);
                        strTime = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long liTime = new Date().getTime();
                    // When the token has expired, playback stops with tip "4". The dialog's only
                    // button opens the login screen, clears the auto-login and login flags, logs
                    // out of IM and finishes all activities.
                    if (expireTime.equals("") || liTime > strTime) {
                        this.stop(1, "4");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setCancelable(false);
                        builder.setMessage("视频token已过期,请重新登录!");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(NMLeChengRealPlayActivity.this, LoginActivity.class));
                                SharedPreferences.Editor editor = getSharedPreferences("USER_INFO", MODE_PRIVATE).edit();
                                editor.putBoolean("isAutologon", false);
                                editor.commit();
                                AppConfig.isLogin = false;
                                getSharedPreferences("myIsLogin", MODE_PRIVATE).edit().putBoolean("myIsLogin", false).apply();
                                JMessageClient.logout();
                                AppManager.getAppManager().finishAllActivity();
                            }
                        });
                        builder.show();
                        break;
                    } else {

                        // 正在连接中时不再重复发起播放
                        if (isInit)
                            break;

                        // With a valid token and no connection in progress, play starts with flag
                        // 1 and the current bateMode.
                        play(1, bateMode);
                        break;

                    }
                }
            }

            break;
            case R.id.live_screenshot: {
                capture();
                break;
            }
            case R.id.live_record: {
                // Recording toggles on isRecord. The flag is set only when startRecord succeeds,
                // and stopRecord clears it.
                if (!isRecord) {
                    if (startRecord()) {
                        toastWithImg(
                                getString(R.string.video_monitor_media_record),
                                R.drawable.live_pic_record);
                        isRecord = true;
                    }
                } else {
                    stopRecord();
                }
                break;
            }
            case R.id.live_talk:
                // Talk toggles only from a settled state; while the state is talk_opening, neither
                // case matches and the press is ignored.
                switch (mOpenTalk) {
                    case talk_open:
                        UIHelper.ToastMessage(this,
                                R.string.video_monitor_media_talk_close);
                        stopTalk();
                        break;
                    case talk_close:
                        toastWithImg(
                                getString(R.string.video_monitor_media_talk),
                                R.drawable.live_pic_talkback);
                        startTalk();
                        break;
                }
                break;
            case R.id.live_sound:
                // Sound can be toggled only while the stream plays and talk is closed. In every
                // other state the button just shows an error toast.
                if (mOpenTalk == AudioTalkStatus.talk_close && isPlaying) {
                    if (isOpenSound) {
                        if (closeAudio()) {
                            UIHelper.ToastMessage(this,
                                    R.string.video_monitor_sound_close);
                            isOpenSound = false;
                        }
                    } else {
                        if (openAudio()) {
                            UIHelper.ToastMessage(this,
                                    R.string.video_monitor_sound_open);
                            isOpenSound = true;
                        }
                    }
                } else {
                    UIHelper.ToastMessage(this,
                            R.string.video_monitor_load_talk_sound_error);
                }
                break;
            case R.id.live_mode:

                if (isPlaying) {
                    // The mode flips between 0 and 1 and the stream restarts; play() stops the
                    // current stream first because isPlaying is true here. play() reads the new
                    // value from the bateMode field.
                    if (bateMode == 0) {
                        bateMode = 1;
                        play(R.string.video_monitor_change_stream_normal,
                                bateMode);
                    } else if (bateMode == 1) {
                        bateMode = 0;
                        play(R.string.video_monitor_change_stream_hd,
                                bateMode);

                    }
                }

                break;
            // resetViews sets the tag that tells the current layout; with no tag yet, the button
            // goes to landscape. mOrientation records this manual choice so that sensor rotation
            // does not undo it at once.
            case R.id.live_scale: {
                // 全屏或者小屏不同情况的界面处理
                if ("LANDSCAPE".equals(mLiveScale.getTag())) {

                    mOrientation = ORIENTATION.isPortRait;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {

                    mOrientation = ORIENTATION.isLandScape;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
                break;
            }
            case R.id.live_ptz:
                // PTZ mode toggles only when bit 0x40 of the channel ability is set. While it is
                // on, swipes and pinches drive the camera instead of moving the local picture.
                if ((channelInfo.getAbility() & 0x40) != 0) {
                    if (IsPTZOpen) {
                        IsPTZOpen = false;
                    } else {
                        IsPTZOpen = true;
                    }
                } else {
                    UIHelper.ToastMessage(this, "设备不具备云台能力级");
                }
                break;
            // Tapping the error tip replays with flag -1, and play() shows the same loading text
            // for any flag.
            case R.id.live_play_pressed: {
                // 重新播放直播
                play(-1, bateMode);
                break;
            }
            case R.id.button_history_playtime: {
                // History replay first checks the service period; only a status other than 2
                // continues to the NVR lookup.
                checkValidPeriodHistoryPlay();
            }
            break;
            default:
        }

    }

    private void checkValidPeriodHistoryPlay() {
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(NMLeChengRealPlayActivity.this, params, ValidPeriod.class, true, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod result) {
                int status = result.getStatus();
                // Status 2 offers a purchase. Unlike in checkValidPeriod, this dialog can be
                // cancelled and leaves the activity open.
                if (status == 2) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(NMLeChengRealPlayActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("试用期结束，请购买");
                    builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(NMLeChengRealPlayActivity.this, BuyActivity.class));
                            finish();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();

                } else {
                    getNvrInfo();
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                UIHelper.ToastMessage(NMLeChengRealPlayActivity.this, "网络出错,请稍后重试...");
            }
        });
    }

    private void getNvrInfo() {
        if (isFinishing()) return;
        // Without a login flag the user is sent to the login screen and all activities finish, so
        // no replay request is made.
        if (!AppConfig.isLogin) {
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        RequestParams params = new RequestParams(AppConfig.SERVER + "NvrInfoWcfService.svc/GetCameraSN");
        params.addQueryStringParameter("cameraSn", mCameraInfo.getSerialNumber());
        MyHttpUtils.get(this, params, NvrInfoDto.class, true, new MyRequestCallBack<NvrInfoDto>() {
            @Override
            public void onSuccess(NvrInfoDto nvrInfoDto) {

                // A missing record, a missing camera or a negative channel id ends quietly,
                // without opening the replay list.
                if (nvrInfoDto == null) return;
                if (nvrInfoDto.getCamera() == null) return;
                if (nvrInfoDto.getChannelId() < 0) return;

                Intent intent = new Intent(NMLeChengRealPlayActivity.this, RecordListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("NvrInfoDto", nvrInfoDto);
                // TYPE 2 and the camera serial as UUID travel in the extras next to the two
                // Parcelables.
                intent.putExtra("TYPE", 2);
                intent.putExtra("UUID", mCameraInfo.getSerialNumber());
                VideoReplayInfoDto videoReplayInfoDto = new VideoReplayInfoDto();
                // The replay window is the previous day: now minus 86,400,000 ms, formatted as
                // yyyy-MM-dd. The video range runs from 08:00:00 to 18:00:00, and 23:30:00 is the
                // open end time.
                long yesterday = System.currentTimeMillis() - (1000 * 60 * 60 * 24);
                String strYeseterday = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
                String startTime = strYeseterday.concat(" 08:00:00");
                String endTime = strYeseterday.concat(" 18:00:00");
                String openEndTime = strYeseterday.concat(" 23:30:00");
                videoReplayInfoDto.setVideoStartTime(startTime);
                videoReplayInfoDto.setVideoEndTime(endTime);
                videoReplayInfoDto.setOpenEndTime(openEndTime);
                videoReplayInfoDto.setCourseName("视频回放");
                bundle.putParcelable("VideoReplayInfoDto", videoReplayInfoDto);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                Toasty.error(NMLeChengRealPlayActivity.this, "获取nvr信息失败,请联系管理员...").show();
            }
        });
    }

    /**
     * Shows the overlay with the static play icon and resets the button to its play image. It also
     * hides both tip texts, so an earlier error tip disappears.
     */
    private void setRealPlayStopUI() {

        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mReplayTip.setVisibility(View.GONE);
        mRealPlayBtn.setBackgroundResource(R.drawable.play_play_selector);
        mRealPlayPlayIv.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The push and analytics SDKs are notified on pause so their tracking pairs with the calls
        // in onResume.
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        // Leaving the screen stops a stream that is playing or still connecting, so it is not
        // opened in the background. Coming back does not restart it; the user presses play again.
        if (isPlaying || isInit) {
            setRealPlayStopUI();
            stop(retNG, "");
        }
    }

    /**
     * 开启录制
     */
    public boolean startRecord() {
        String msg = "";
        // Recording needs a playing stream; otherwise it fails with a toast and returns false.
        if (!this.isPlaying) {
            msg = getString(R.string.video_monitor_video_record_failed);
            UIHelper.ToastMessage(this, msg);
            return false;
        }
        String prefix = "";
        if (channelInfo != null) {
            prefix = channelInfo.getName();
        }
        // Dashes are removed from the channel name before it becomes the file prefix, so "Room-1"
        // becomes "Room1".
        prefix = prefix.replace("-", "");
        String filePath = MediaPlayHelper.getCaptureAndVideoPath("LorrenoDemo",
                MediaPlayHelper.DHFilesType.DHVideo, prefix);

        // The third argument is Integer.MAX_VALUE, so the size limit effectively never ends a
        // recording; retOK (0) means success.
        if (mPlayWin.startRecord(filePath, 1, Integer.MAX_VALUE) != retOK) {

            msg = getString(R.string.video_monitor_video_record_failed);

            UIHelper.ToastMessage(this, msg);

            return false;
        } else {
            // On success, the file path is handed to the media scanner so media queries can find
            // the new file.
            MediaScannerConnection.scanFile(this, new String[]{filePath},
                    null, null);
            return true;
        }

    }

    /**
     * 视频录制中标识
     */
    private boolean isRecord = false;

    /**
     * 停止录制
     */
    public void stopRecord() {
        // stop() also calls this method, so ending playback while recording always shows the
        // recording-saved toast.
        mPlayWin.stopRecord();
        isRecord = false;
        UIHelper.ToastMessage(this,
                getString(R.string.video_monitor_video_record_success));
    }

    public String capture() {
        // Unlike startRecord, a snapshot is tried even when the stream is not playing; the SDK
        // result alone decides success.
        boolean save = true;
        String filePath = null;
        String preFix = "";
        if (channelInfo != null) {
            preFix = channelInfo.getName();
        }
        // Uses the same dash-free channel-name prefix as recordings, but asks for the image file
        // type.
        preFix = preFix.replace("-", "");
        filePath = MediaPlayHelper.getCaptureAndVideoPath("LorrenoDemo",
                MediaPlayHelper.DHFilesType.DHImage, preFix);

        // The SDK returns retOK (0) for a successful snapshot; on failure the method returns null
        // instead of a path.
        if (mPlayWin.snapShot(filePath) == retOK) {
            save = true;
        } else {
            save = false;
        }
        if (save) {
            MediaScannerConnection.scanFile(this, new String[]{filePath}, null,
                    null);
            Toast.makeText(this, R.string.video_monitor_image_capture_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.video_monitor_image_capture_failed,
                    Toast.LENGTH_SHORT).show();
            filePath = null;
        }
        return filePath;
    }

    /**
     * 开始播放直播
     */
    public void play(int flag, int mode) {
        // The guards run in order: first the play-time window, then network availability. Each
        // failure returns before the UI moves to the loading state.
        if (isTimeOver) {
            UIHelper.ToastMessage(this, "直播时间已结束");
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(NMLeChengRealPlayActivity.this)) {
            setRealPlayFailUI(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        // setRealPlayLoadingUI sets isInit before the stream is requested, so repeated presses are
        // ignored while it connects.
        setRealPlayLoadingUI();
        // A running stream is stopped first with retNG, so restarting for a mode change shows no
        // error tip.
        if (isPlaying) {
            stop(retNG, "");
        }
        if (flag > 0) {
            showLoading(R.string.common_loading);
        } else {
            showLoading(R.string.common_loading);
        }
        Log.i("token", Business.getInstance().getToken());
        // The parameters carry the token twice, the camera serial and camera number, the stream
        // mode from the bateMode field, and a final true. The outcome of the request comes back
        // through MyBaseWindowListener.
        LCOpenSDK_ParamReal param = new LCOpenSDK_ParamReal(Business
                .getInstance().getToken(), mCameraInfo.getSerialNumber(),
                mCameraInfo.getCameraNo(), "", Business.getInstance()
                .getToken(), bateMode, true);
        mPlayWin.playRtspReal(param);
    }

    /**
     * 停止播放
     *
     * @param errId 大于0时显示错误提示
     */
    public void stop(int errId, final String reString) {
        // The flags are cleared first, so the buttons and callbacks see the stream as stopped.
        // Recording and sound are closed next, each resetting its own flag, and the RTSP stream is
        // stopped last.
        if (mProgressDialog != null)
            mProgressDialog.setStop();
        isPlaying = false;
        isInit = false;
        if (isRecord) {
            stopRecord();
        }
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
        }
        mPlayWin.stopRtspReal(true);

        // The tip is posted to mHander, so the view change runs on the handler's thread. Only a
        // positive errId shows it; retNG (-1) never does.
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (errId > 0) {
                        showErrorTip(reString);
                    }
                }
            });
        }

    }

    /**
     * The one-second countdown timer started by getPlayTime. It is cancelled when the countdown
     * ends and in onDestroy.
     */
    private Timer timer;

    /**
     * The one-shot trial timer, which onPlayBegan starts at most once.
     */
    private Timer timer1;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app-wide stack that onResume adds it to.
        AppManager.getAppManager().finishActivity(this);
        // The timers are cancelled so that no further ticks reach mHander after teardown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        // onResume keeps one receiver registered, replacing the earlier one; it stays through
        // pauses, so a screen-off is heard, and goes here.
        unregisterReceiver(mBroadcastReceiver);
        // A reminder dialog that is still open is closed so its window does not outlive the
        // activity.
        if (colockDialog != null) {
            if (colockDialog.isShowing()){
                colockDialog.dismiss();
            }
            colockDialog.cancel();
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // The play window is released last, after the timers and the orientation listener are
        // stopped.
        mPlayWin.uninitPlayWindow();
    }

    /**
     * 开启语音对讲
     */
    public void startTalk() {
        // The state moves to talk_opening before the SDK call, so further talk presses are ignored
        // until onTalkResult arrives. Local sound is closed but isOpenSound stays true, which lets
        // stopTalk reopen it.
        mOpenTalk = AudioTalkStatus.talk_opening;
        if (isOpenSound == true) {
            closeAudio();
        }
        LCOpenSDK_Talk.setListener(audioTalkerListener);
        LCOpenSDK_Talk.playTalk(Business.getInstance().getToken(), mCameraInfo.getSerialNumber(), false);
    }

    /**
     * 关闭语音对讲
     */
    public void stopTalk() {
        // The state always ends at talk_close. Sound returns only if it was on before talk and the
        // stream is still playing.
        LCOpenSDK_Talk.stopTalk();
        mOpenTalk = AudioTalkStatus.talk_close;
        if (isOpenSound == true && isPlaying) {
            openAudio();
        }
    }

    /**
     * The image is inserted at index 0 of the toast's LinearLayout, above the text. Nothing is
     * shown once the activity is finishing.
     */
    public void toastWithImg(String text, int restId) {
        if (!isFinishing()) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView image = new ImageView(this);
            image.setImageResource(restId);
            toastLayout.addView(image, 0);
            toast.show();
        }

    }

    /**
     * 屏幕关闭时停止播放
     */
    private class RealPlayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only screen-off acts. ACTION_USER_PRESENT is registered too but has no branch, so
            // turning the screen back on does not resume playback.
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                if (mStatus != 2) {
                    setRealPlayStopUI();
                    mStatus = 4;
                    stop(retNG, "");
                }
            }
        }
    }

    /**
     * 声音开启状态
     */
    private boolean isOpenSound = false;
    /**
     * 云台开启状态标识
     */
    private boolean IsPTZOpen = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning dismisses the ten-minute reminder and restarts its count at 0. onPause has
        // already stopped playback, so the user presses play to continue.
        if (colockDialog != null && colockDialog.isShowing()){
            colockDialog.dismiss();
        }
        playtime = 0;
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        // Without a login flag the user is sent to login and the whole stack is finished. The
        // statements below still run in this call.
        if (!AppConfig.isLogin) {
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            UIHelper.ToastMessage(this, "您的账号未登陆或已在别的设备上登录");
            AppManager.getAppManager().finishAllActivity();
            finish();
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new RealPlayBroadcastReceiver();
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mBroadcastReceiver, mFilter);
        // 停止声音播放
        closeAudio();
        // The activity is added to the app manager on every resume, and onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
    }


    /**
     * 语音对讲状态
     */
    private AudioTalkStatus mOpenTalk = AudioTalkStatus.talk_close;

    /********************************
     * 重力方向改变监听
     ********************************/
    private OrientationEventListener mOrientationListener;
    protected ORIENTATION mOrientation = ORIENTATION.isNone;

    protected final void startListener() {
        if (isFinishing()) return;
        // The sensor listener reports the device angle in degrees and passes it to
        // requestedOrientation, unless the activity is finishing.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (isFinishing()) return;
                requestedOrientation(rotation);
            }
        };

        // On devices that cannot detect orientation, the listener stays disabled and only the
        // scale button changes orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * 纵向横向切换
     */
    private void requestedOrientation(int rotation) {
        // Only angles near a right angle act, in four bands. Below 10 or above 350 gives portrait,
        // 81 to 99 gives reverse landscape, 171 to 189 reverse portrait, and 261 to 279 landscape.
        // An angle such as 45 matches no band and keeps the current orientation.
        if (rotation < 10 || rotation > 350) {
            setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (rotation < 100 && rotation > 80) {
            setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (rotation < 190 && rotation > 170) {
            setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else if (rotation < 280 && rotation > 260) {
            setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Applies a sensor portrait request only when no manual choice is held. A held landscape
     * choice ignores it. A held portrait choice is released to isNone because the device now
     * matches it, so the next reading applies.
     */
    private void setPortOrientation(int orientation) {
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(orientation);
                break;
            case isLandScape:
                break;
            case isPortRait:
                mOrientation = ORIENTATION.isNone;
            default:
                break;
        }
    }

    /**
     * Mirrors setPortOrientation. A held landscape choice is released to isNone when the sensor
     * also reads landscape, with the case falling through to break. A held portrait choice ignores
     * the request.
     */
    private void setLandOrientation(int orientation) {
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(orientation);
                break;
            case isLandScape:
                mOrientation = ORIENTATION.isNone;
            case isPortRait:
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt for the new orientation in three steps: resize the video parent,
        // switch the title bar and full-screen flags, then swap the bottom controls and the scale
        // button's tag and icon.
        super.onConfigurationChanged(newConfig);
        initWindow(newConfig);
        initSurFace(newConfig);
        resetViews(newConfig);
    }

    protected void initWindow(Configuration newConfig) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSurfaceParentView
                .getLayoutParams();
        // Landscape fills the whole display with no margin. Portrait returns to the 16:9 height
        // from the width, with the same 10-pixel top margin that initView sets.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            layoutParams.setMargins(0, 0, 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = dm.widthPixels;
            layoutParams.height = layoutParams.width * 9 / 16;
            layoutParams.setMargins(0, 10, 0, 0);
        }
        mSurfaceParentView.setLayoutParams(layoutParams);
    }

    protected void initSurFace(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleTitle(false);
            MediaPlayHelper.setFullScreen(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toggleTitle(true);
            MediaPlayHelper.quitFullScreen(this);
        }
    }

    public void toggleTitle(boolean visible) {
        if (mTitleBar != null)
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void resetViews(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mLiveUseLayout.setVisibility(View.GONE);
            // onClick reads this tag to decide which way the scale button switches next.
            mLiveScale.setTag("LANDSCAPE");
            // 全屏切換小屏按鈕
            mLiveScale.setImageResource(R.drawable.live_btn_smallscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            mLiveUseLayout.setVisibility(View.VISIBLE);
            mLiveScale.setTag("PORTRAIT");
            // 小屏切換全屏按鈕
            mLiveScale.setImageResource(R.drawable.live_btn_fullscreen);

        }
    }

    public void shouQuan() {
        if (isFinishing()) return;
        RequestParams params = new RequestParams(AppConfig.ShouQuan);
        // The response body is ignored. Only an error whose message contains "connect timed out"
        // acts, stopping any playback and closing the screen; other errors are ignored.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex != null) {
                    if (ex.getMessage() != null && ex.getMessage().contains("connect timed out")) {
                        if (isPlaying) {
                            setRealPlayStopUI();
                            stop(retNG, "");
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getPlayTime() {
        if (isFinishing()) return;
        RequestParams params = new RequestParams(AppConfig.SERVER + "PlayTimeWcfService.svc/GetPlayDurationByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(NMLeChengRealPlayActivity.this,
                params, PlayTime.class, false, new MyRequestCallBack<PlayTime>() {
                    @Override
                    public void onSuccess(PlayTime time) {
                        // playDuration is stored on every reply, but the countdown runs only where
                        // startTimer is called below.
                        playDuration = time.getPlayDuration();
                        // For cameras without the isMess flag, state 1 plays and starts the
                        // countdown; any other state shows the next start time and the end
                        // message. Cameras with the flag play unless isMessPlayState is true, and
                        // their branch starts no countdown.
                        if (!mCameraInfo.isMess()) {
                            if (time.getState() == 1) {
                                isTimeOver = false;
                                play(1, bateMode);
                                startTimer();
                            } else {
                                isTimeOver = true;
                                mRealPlayFlowTv
                                        .setText("直播将于" + time.getNextTime() + "开始");
                                if (isPlaying) {
                                    stop(retNG, "");
                                }
                                setRealPlayFailUI("直播结束");
                            }
                        } else {
                            if (!time.isMessPlayState()) {
                                isTimeOver = false;
                                play(1, bateMode);
                            } else {
                                isTimeOver = true;
                                mRealPlayFlowTv
                                        .setText("直播将于" + time.getMessForbitEndTime() + "开始");
                                if (isPlaying) {
                                    stop(retNG, "");
                                }
                                setRealPlayFailUI("直播结束");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, String msg) {
                        // A failed request leaves isTimeOver as onCreate set it, false, so the
                        // play button can still start a stream.
                        setRealPlayFailUI("网络出错,请稍后重试");
                    }
                });
    }

    private void setLoadingSuccessUi() {
        // Clearing isInit here ends the connecting phase that setRealPlayLoadingUI began.
        // INVISIBLE keeps the overlay's space in the layout.
        isInit = false;
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mReplayTip.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay with a text message in place of the play icon and resets the button image.
     * isInit is left unchanged.
     */
    private void setRealPlayFailUI(String messaga) {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mReplayTip.setVisibility(View.GONE);
        mRealPlayBtn.setBackgroundResource(R.drawable.play_play_selector);
        mRealPlayTipTv.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setText(messaga);
        mRealPlayPlayIv.setVisibility(View.GONE);
        if (channelInfo != null) {
        }
    }

    private void setRealPlayLoadingUI() {
        // Marks the connecting phase and swaps the button to its stop image while the overlay
        // shows progress.
        isInit = true;
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayBtn.setBackgroundResource(R.drawable.play_stop_selector);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);

    }

    protected void showErrorTip(String errorTip) {
        // The replay text doubles as a button: it shows the error, and tapping it replays through
        // onClick.
        mReplayTip.setVisibility(View.VISIBLE);
        mReplayTip.setText(errorTip);
        mRealPlayBtn.setBackgroundResource(R.drawable.play_play_selector);
    }

    protected void showLoading(int id) {
        // Hides the replay text and starts the progress view with the given string resource.
        mReplayTip.setVisibility(View.GONE);
        mProgressDialog.setStart(getString(id));
    }

    private void checkValidPeriod() {
        RequestParams params = new RequestParams(AppConfig.SERVER + "ValidPeriodWcfService.svc/CheckValidPeriodByUserId");
        params.addQueryStringParameter("userId", MyApplication.instance.getParentUser().getId() + "");
        MyHttpUtils.get(NMLeChengRealPlayActivity.this, params, ValidPeriod.class, false, new MyRequestCallBack<ValidPeriod>() {
            @Override
            public void onSuccess(ValidPeriod result) {
                int status = result.getStatus();
                // Runs when the countdown ends for a non-trial user. During probation, status 2
                // forces a purchase with a dialog that cannot be cancelled, and any other status
                // shows the trial end date with an option to postpone. Outside probation, status 2
                // forces renewal and any other status shows nothing.
                if (result.isProbation()) {
                    if (status == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NMLeChengRealPlayActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("试用期结束，请购买");
                        builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(NMLeChengRealPlayActivity.this, BuyActivity.class));
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NMLeChengRealPlayActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("试用结束时间为：" + result.getEndDate());
                        builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(NMLeChengRealPlayActivity.this, BuyActivity.class));
                                finish();
                            }
                        });
                        builder.setPositiveButton("下次再说", null);
                        builder.show();
                    }
                } else {
                    if (status == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NMLeChengRealPlayActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("服务已到期,请续费");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(NMLeChengRealPlayActivity.this, BuyActivity.class));
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                // A failed check closes this screen.
                NMLeChengRealPlayActivity.this.finish();
            }
        });
    }

    /**
     * Seconds of continuous viewing, counted by the one-second tick. A count over 600 triggers the
     * reminder dialog, and onResume and the dialog's continue button reset it.
     */
    private int playtime;

    /**
     * Ticks every 1000 ms, starting immediately. The TimerTask runs on the timer's own thread, so
     * it only sends message 1 and mHander does the work.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops a playing stream, always finishes the screen, and returns true so the default
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlaying) {
                setRealPlayStopUI();
                stop(retNG, "");
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1: 每秒更新直播剩余时间及连续观看提醒; 2: 试看结束
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The countdown ends once playDuration reaches 0. With 3 seconds left, the
                    // ticks show 3, 2 and 1, and the fourth tick stops playback, shows the end
                    // message and cancels the timer. Non-trial users then get the service check.
                    if (playDuration <= 0 && timer != null) {
                        if (!isTryPlay) {
                            checkValidPeriod();
                        }
                        isTimeOver = true;
                        if (isPlaying)
                            stop(retNG, "");
                        setRealPlayFailUI("直播结束");
                        mRealPlayFlowTv.setText("");
                        timer.cancel();
                    }else{

                        mRealPlayFlowTv.setText("直播将于" + StringUtils.secondToHour(playDuration) + "后结束");
                        playDuration--;
                        // The reminder appears on the tick after playtime passes 600; counting
                        // from 0, that is the 602nd tick, about ten minutes of viewing. It stops
                        // playback first and resets the count.
                        if (playtime > 600 && !isFinishing()) {
                            // If the dialog is still open when the count passes 600 again, no
                            // second dialog is created.
                            if (colockDialog != null && colockDialog.isShowing()) break;
                            setRealPlayStopUI();
                            stop(retNG, "");
                            colockDialog = new AlertDialog.Builder(NMLeChengRealPlayActivity.this).create();
                            colockDialog.setCancelable(false);
                            colockDialog.show();
                            Window colockDialogWindow = colockDialog.getWindow();
                            colockDialogWindow.setContentView(R.layout.dialog_diy);
                            TextView txt_title = (TextView) colockDialogWindow.findViewById(R.id.tv_dialog_title);
                            TextView txt_message = (TextView) colockDialogWindow.findViewById(R.id.tv_dialog_message);
                            Button kong = (Button) colockDialogWindow.findViewById(R.id.bt_dialog_sure);
                            txt_title.setText("温馨提示");
                            txt_message.setText("已经连续观看了10分钟，请注意流量");
                            kong.setText("继续观看");
                            kong.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Continue replays the stream and restarts the ten-minute
                                    // count. The dialog cannot be cancelled, so this button is its
                                    // only way out.
                                    play(1, bateMode);
                                    playtime = 0;
                                    colockDialog.dismiss();
                                    colockDialog.cancel();
                                }
                            });

                            playtime = 0;
                        } else {
                            playtime++;
                        }

                    }
                    break;
                // Message 2 comes from the trial timer, and the pay dialog appears only for trial
                // viewing.
                case 2:
                    if (isTryPlay) {
                        showPayDialog();
                    }
                    break;
            }
        }
    };

    private void startTimer1() {
        // Fires once, 120,000 ms (two minutes) after the first play start of a trial.
        timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(2);
            }
        }, 1000 * 60 * 2);
    }

    private void postIsPlayed() {


        TryWatchRecordDto dto = new TryWatchRecordDto();
        dto.setParentUserId(MyApplication.instance.getParentUser().getId());
        Calendar calendar = Calendar.getInstance();
        long l = System.currentTimeMillis();
        calendar.setTimeInMillis(l);
        // The watch date is today's date as yyyy-MM-dd. The body is the DTO serialized to JSON,
        // sent with an explicit JSON content type.
        dto.setWatchDate(getTime(calendar.getTime()));
        RequestParams params = new RequestParams(AppConfig.SERVER + "TryWatchRecordWcfService.svc/Create");
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(new Gson().toJson(dto));
        MyHttpUtils.post(NMLeChengRealPlayActivity.this, params, TryWatchRecordDto.class, false, new MyRequestCallBack<TryWatchRecordDto>() {
            @Override
            public void onSuccess(TryWatchRecordDto result) {
                isPostData = true;
            }

            @Override
            public void onFailure(Throwable ex, String msg) {

            }
        });
    }


    /**
     * Formats a date as yyyy-MM-dd, giving day-only text with no time part.
     */
    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(date);
        return s;
    }

    private void showPayDialog() {
        // Playback stops before the dialog opens. The dialog cannot be dismissed, and its only
        // button opens the purchase screen and finishes this one.
        stop(retNG, "");
        setRealPlayStopUI();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("试看已经结束,请充值");
        builder.setNegativeButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(NMLeChengRealPlayActivity.this, BuyActivity.class));
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * PTZ commands produced from gestures. sendCloudOrder translates the four straight directions,
     * the two zooms and stop into ChannelPTZInfo values.
     */
    public enum Cloud {
        up,
        down,
        left,
        right,
        leftUp,
        rightUp,
        leftDown,
        RightDown,
        zoomin,
        zoomout,
        stop
    }

}

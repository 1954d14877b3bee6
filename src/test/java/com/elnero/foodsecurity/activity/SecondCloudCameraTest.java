/*
 * Exercises live and recorded camera viewing against the local backend: the camera list, the live
 * player and its tools, the daily play window, the trial and purchase prompts, and the history
 * list with its two replay players. Each test edits the server's seeded tables before opening a
 * screen. It then moves on by building each activity from the intent the previous one started.
 * Helpers bind RecyclerView rows directly through the adapter to reach a row's buttons, and the
 * class runs every test with ShadowViewToast installed.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.ShadowViewToast;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.bean.NvrInfoDto;
import com.elnero.foodsecurity.listview.RecordListActivity;
import com.elnero.foodsecurity.mediaplay.MediaPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowViewToast.class)
public class SecondCloudCameraTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listedCameraPlaysLiveWithItsTools() throws Exception {
        // The period is granted before logging in; only the trial test below logs in without one.
        TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        NMCmaeraListActivity list = Robolectric.buildActivity(NMCmaeraListActivity.class).setup().get();
        final RecyclerView cameras = waitForCameras(list);
        // Table row 2 is the camera liveIntent(0) also uses. After its remark is changed and the
        // list is pulled to refresh, row 0 of the list must show the new name.
        server.table("Cameras").get(2).getAsJsonObject().addProperty("Remark", "大一班活动室");
        TestSupport.pull((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout_nmclist));
        TestSupport.waitFor("the renamed camera", () -> "大一班活动室".equals(((TextView) bound(cameras, 0).findViewById(R.id.tv_cameraName)).getText().toString()));
        Intent live = tapPlay(list, cameras, 0);
        // The tapped camera travels to the player as a serializable extra, and its serial is
        // checked here.
        assertEquals("NM2001", ((com.elnero.foodsecurity.bean.Camera) live.getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO")).getSerialNumber());
        final NMLeChengRealPlayActivity play = Robolectric.buildActivity(NMLeChengRealPlayActivity.class, live).setup().get();
        waitForPlaying(play);

        // A screenshot and one start/stop recording should each leave exactly one file under
        // LorrenoDemo on external storage, in its image and video folders.
        play.findViewById(R.id.live_screenshot).performClick();
        assertEquals(play.getString(R.string.video_monitor_image_capture_success), ShadowToast.getTextOfLatestToast());
        play.findViewById(R.id.live_record).performClick();
        play.findViewById(R.id.live_record).performClick();
        assertEquals(play.getString(R.string.video_monitor_video_record_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "LorrenoDemo");
        assertEquals(1, new File(saved, "image").list().length);
        assertEquals(1, new File(saved, "video").list().length);

        // Switching the mode restarts the stream, so the loading overlay has to clear again.
        play.findViewById(R.id.live_mode).performClick();
        waitForPlaying(play);

        // With PTZ on, a drag on the video surface from (100,100) to (300,110), 200 px across and
        // 10 px down, must reach the server as a controlPTZ request.
        play.findViewById(R.id.live_ptz).performClick();
        View surface = ((ViewGroup) play.findViewById(R.id.live_window_content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 110, 0));
        TestSupport.waitFor("the lens to move", () -> server.requests().contains("openapi/controlPTZ"));

        play.findViewById(R.id.live_talk).performClick();
        assertEquals(play.getString(R.string.video_monitor_media_talk), ShadowToast.getTextOfLatestToast());

        // Message 1 is posted 602 times (tick 0 through 601), and the looper is then drained; that
        // count must raise the ten-minute data-usage notice, and confirming it resumes the stream.
        for (int tick = 0; tick <= 601; tick++) {
            play.mHander.sendEmptyMessage(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("已经连续观看了10分钟，请注意流量", ((TextView) notice.findViewById(R.id.tv_dialog_message)).getText().toString());
        notice.findViewById(R.id.bt_dialog_sure).performClick();
        waitForPlaying(play);
    }

    @Test
    public void liveViewKeepsToThePlayWindow() throws Exception {
        // Start and End of the first play window are both set to midnight, which leaves no open
        // window. The player then reports the broadcast as over and names tomorrow's start.
        JsonObject window = server.table("PlayTimes").get(0).getAsJsonObject().getAsJsonArray("Windows").get(0).getAsJsonObject();
        window.addProperty("Start", "00:00:00");
        window.addProperty("End", "00:00:00");
        TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        NMLeChengRealPlayActivity closed = Robolectric.buildActivity(NMLeChengRealPlayActivity.class, liveIntent(0)).setup().get();
        TestSupport.waitFor("the closed window", () -> "直播结束".equals(text(closed, R.id.realplay_tip_tv_nm)));
        assertEquals("直播将于明天00:00:00开始", text(closed, R.id.realplay_flow_tv_nm));

        // End is set two seconds from now, so the stream starts and then stops when the window
        // closes, leaving the next-start text empty.
        window.addProperty("End", new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis() + 2000));
        NMLeChengRealPlayActivity ending = Robolectric.buildActivity(NMLeChengRealPlayActivity.class, liveIntent(0)).setup().get();
        waitForPlaying(ending);
        TestSupport.waitFor("the end of the window", () -> "直播结束".equals(text(ending, R.id.realplay_tip_tv_nm)));
        assertEquals("", text(ending, R.id.realplay_flow_tv_nm));
    }

    @Test
    public void parentWhoBoughtNothingGetsOneTrialThenTheBuyOffer() throws Exception {
        TestSupport.logIn();
        NMCmaeraListActivity list = Robolectric.buildActivity(NMCmaeraListActivity.class).setup().get();
        RecyclerView cameras = waitForCameras(list);
        // Row 1 is tapped again and again until its started intent carries biaoqing 1, which
        // happens only once the period check has answered.
        TestSupport.waitFor("the period check", () -> {
            return tapPlay(list, cameras, 1).getIntExtra("biaoqing", 0) == 1;
        });

        // Row 0 with no bought period brings up the trial offer; its positive button starts the
        // player with isTryPlay set.
        tapPlay(list, cameras, 0);
        TestSupport.waitFor("the trial offer", () -> "试用期已结束，请缴费".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent trial = TestSupport.takeScreen(list);
        assertTrue(trial.getBooleanExtra("isTryPlay", false));
        NMLeChengRealPlayActivity play = Robolectric.buildActivity(NMLeChengRealPlayActivity.class, trial).setup().get();
        // The trial counts as taken once the server has stored one TryWatchRecords row.
        TestSupport.waitFor("the trial recorded", () -> server.table("TryWatchRecords").size() == 1);
        // Message 2 ends the trial inside the player, which then asks for payment.
        play.mHander.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("试看已经结束,请充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A second tap on the same camera finds the trial used up, and the dialog's negative
        // button opens the purchase screen.
        tapPlay(list, cameras, 0);
        TestSupport.waitFor("the used-up trial", () -> "试看已结束，请购买".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuyActivity.class.getName(), TestSupport.takeNextScreen(list));
    }

    @Test
    public void historyOpensTheReplayWindowsThatPlayBack() throws Exception {
        // An accelerometer is registered so the playback screen can listen to it. The listener
        // count after setup, minus one, must match the count after destroy, which shows the screen
        // removes its own listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Row 1's start time is set to a bare date. Tapping that row must give a data-error toast
        // and open no screen, while row 0 plays normally.
        server.table("VideoReplayInfos").get(1).getAsJsonObject().addProperty("VideoStartTime", "2026-12-02");
        RecordListActivity windows = openHistory();
        bound((RecyclerView) windows.findViewById(R.id.nm_recyclertime), 1).performClick();
        assertEquals("数据错误...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, TestSupport.nextScreen(windows));
        Intent playback = tapWindow(windows, 0);

        ActivityController<NmLeChengPlayBackActivity> shown = Robolectric.buildActivity(NmLeChengPlayBackActivity.class, playback).setup();
        NmLeChengPlayBackActivity player = shown.get();
        int listening = shadowOf(sensors).getListeners().size();
        SeekBar seek = (SeekBar) player.findViewById(R.id.record_seekbar);
        // The seek bar runs 0 to 10. After 3 seconds of play it is at 2 or more, it stays put
        // while paused, and once resumed it finishes within 10 more seconds.
        assertEquals(10, seek.getMax());
        TestSupport.pass(Duration.ofSeconds(3));
        int reached = seek.getProgress();
        assertTrue(reached >= 2);
        player.findViewById(R.id.record_play_pause).performClick();
        TestSupport.pass(Duration.ofSeconds(3));
        assertEquals(reached, seek.getProgress());
        player.findViewById(R.id.record_play_pause).performClick();
        TestSupport.pass(Duration.ofSeconds(10));
        assertEquals("播放完成", text(player, R.id.record_play_pressed));
        shown.pause().stop().destroy();
        // Only this screen's own accelerometer listener may be gone after destroy.
        assertEquals(listening - 1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void historyListsYesterdaysDeviceRecordingThatPlaysToItsEnd() throws Exception {
        // Row 2, the handed-over window, opens MediaPlayActivity as a remote record for the NVR
        // with serial NVR3001.
        Intent open = tapWindow(openHistory(), 2);
        assertEquals(MediaPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MediaPlayActivity.IS_VIDEO_REMOTE_RECORD, open.getIntExtra("TYPE", 0));
        assertEquals("NVR3001", open.getStringExtra("nvrServiel"));

        MediaPlayActivity media = Robolectric.buildActivity(MediaPlayActivity.class, open).setup().get();
        // Yesterday is now minus 86,400,000 ms (24 hours), formatted like the player's time label.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86_400_000L);
        TestSupport.pass(Duration.ofSeconds(2));
        assertEquals(media.getString(R.string.realplay_playing), text(media, R.id.tv_play_status));
        // The first press pauses the clip. The time is then within the first ten seconds after
        // 08:00, and it stays fixed while paused.
        media.findViewById(R.id.btn_play).performClick();
        String reached = text(media, R.id.tv_play_time);
        assertTrue(reached, reached.startsWith(yesterday + " 08:00:0"));
        TestSupport.pass(Duration.ofSeconds(3));
        assertEquals(reached, text(media, R.id.tv_play_time));
        // After resuming, ten simulated hours carry playback to 18:00:00, where it reports
        // finished.
        media.findViewById(R.id.btn_play).performClick();
        TestSupport.pass(Duration.ofHours(10));
        assertEquals(yesterday + " 18:00:00", text(media, R.id.tv_play_time));
        assertEquals(media.getString(R.string.play_finished), text(media, R.id.tv_play_status));
    }

    /** Taps the window's row; the screen that it opens. */
    private static Intent tapWindow(final RecordListActivity windows, int position) throws Exception {
        // Binds a fresh holder for the position, clicks its row, waits for a started screen and
        // returns that screen's intent.
        RecyclerView rows = (RecyclerView) windows.findViewById(R.id.nm_recyclertime);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
        TestSupport.waitFor("the window's screen", () -> TestSupport.nextScreen(windows) != null);
        return TestSupport.takeScreen(windows);
    }

    /** Live view → 历史: the replay windows, the class's two and the one handed over. */
    private RecordListActivity openHistory() throws Exception {
        // Opens the live player for camera 0, waits for its history button to appear, and follows
        // it to the replay list for channel 0.
        TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        final NMLeChengRealPlayActivity live = Robolectric.buildActivity(NMLeChengRealPlayActivity.class, liveIntent(0)).setup().get();
        final View history = live.findViewById(R.id.button_history_playtime);
        TestSupport.waitFor("the history button", () -> history.getVisibility() == View.VISIBLE);
        history.performClick();
        TestSupport.waitFor("the replay windows", () -> TestSupport.nextScreen(live) != null);
        Intent records = TestSupport.takeScreen(live);
        assertEquals(RecordListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(0, ((NvrInfoDto) records.getParcelableExtra("NvrInfoDto")).getChannelId());

        final RecordListActivity windows = Robolectric.buildActivity(RecordListActivity.class, records).setup().get();
        final RecyclerView rows = (RecyclerView) windows.findViewById(R.id.nm_recyclertime);
        // The adapter is set only once the windows arrive, so both its presence and its three rows
        // are awaited.
        TestSupport.waitFor("the windows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        return windows;
    }

    private Intent liveIntent(int camera) {
        // Camera 0 maps to table row 2, because the list shows rows 2 and 3.
        JsonArray cameras = server.table("Cameras");
        com.elnero.foodsecurity.bean.Camera chosen = new com.google.gson.Gson().fromJson(cameras.get(camera + 2), com.elnero.foodsecurity.bean.Camera.class);
        return new Intent().putExtra("com.videogo.EXTRA_CAMERA_INFO", chosen);
    }

    private static void waitForPlaying(final NMLeChengRealPlayActivity play) throws Exception {
        // The loading overlay turning INVISIBLE is taken as the sign that the stream is playing.
        final View loading = play.findViewById(R.id.realplay_loading_rl_nm);
        TestSupport.waitFor("the live stream", () -> loading.getVisibility() == View.INVISIBLE);
    }

    private static RecyclerView waitForCameras(NMCmaeraListActivity list) throws Exception {
        final RecyclerView cameras = (RecyclerView) list.findViewById(R.id.recyclercamera_nmclist);
        // The adapter is set only after the server answers, and exactly two cameras are expected.
        TestSupport.waitFor("the cameras", () -> cameras.getAdapter() != null && cameras.getAdapter().getItemCount() == 2);
        return cameras;
    }

    private static Intent tapPlay(NMCmaeraListActivity list, RecyclerView cameras, int position) {
        // Clicks the row's play button and returns the intent the list started.
        bound(cameras, position).findViewById(R.id.item_play_btn).performClick();
        return TestSupport.takeScreen(list);
    }

    /** A row of the list bound to the given position. */
    private static View bound(RecyclerView rows, int position) {
        // The holder is made with view type 0 and is never attached to the RecyclerView, so only
        // its own views are used.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

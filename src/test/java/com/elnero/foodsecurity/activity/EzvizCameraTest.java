/*
 * Robolectric tests of the camera screens against a local backend whose tables are read and edited
 * in place during a test to change what the app sees next. Each test starts a fresh session and
 * server and logs in; the paid-period tests call givePeriod before logging in. The flows go from
 * the camera list, through the play intent, into the live, replay-window and playback screens. The
 * period and trial rules decide whether plain play starts, a trial runs or a buy offer appears.
 * Private helpers bind a fresh view holder to read a row's name or tap its play button.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.bean.MyEZDeviceInfo;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EzvizCameraTest {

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
    public void paidPeriodPlaysWithoutATrialUntilItsEndDatePasses() throws Exception {
        // Must come before logIn; the expiry step below edits the first ValidPeriods row, so this
        // set-up has to leave one there.
        TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        CameraRecycleActivity list = Robolectric.buildActivity(CameraRecycleActivity.class).setup().get();
        RecyclerView cameras = waitForCameras(list, R.id.recyclercamera);
        assertEquals("大一班教室", cameraName(cameras, 0));
        assertEquals("后厨", cameraName(cameras, 1));

        Intent live = tapPlay(list, cameras, 0);
        // The default of true makes an intent without the extra fail; a paid period must start
        // plain play, not a trial.
        assertFalse(live.getBooleanExtra("isTryPlay", true));
        final EZRealPlayActivity play = Robolectric.buildActivity(EZRealPlayActivity.class, live).setup().get();
        // Waits until the status label shows the playing string.
        TestSupport.waitFor("the live stream", () -> play.getString(R.string.realplay_playing).equals(text(play, R.id.tv_play_status)));
        assertEquals("EZ1001", ((MyEZDeviceInfo) live.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO")).getEzDeviceInfo().getDeviceSerial());
        play.findViewById(R.id.btn_replay).performClick();
        TestSupport.waitFor("the replay windows", () -> TestSupport.nextScreen(play) != null);
        assertEquals(RealPlayTimeActivity.class.getName(), TestSupport.takeNextScreen(play));

        // Renames the first camera on the server in place; after the pull the list must show the
        // new name and still exactly two rows.
        server.table("Cameras").get(0).getAsJsonObject().addProperty("Name", "大一班活动室");
        TestSupport.pull((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout));
        TestSupport.waitFor("the renamed camera", () -> cameras.getAdapter().getItemCount() == 2 && "大一班活动室".equals(cameraName(cameras, 0)));

        // Moves the period's end into the past, then builds a new list screen whose start-up load
        // is expected to show the expiry message.
        server.table("ValidPeriods").get(0).getAsJsonObject().addProperty("EndDate", "2020-01-01 00:00:00");
        Robolectric.buildActivity(CameraRecycleActivity.class).setup();
        TestSupport.waitFor("the expiry", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "服务已到期,请续费".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void aPullWhileTheFirstLookupsAreOutListsEachCameraOnce() throws Exception {
        TestSupport.givePeriod(server, 30);
        TestSupport.logIn();
        final List<Runnable> lookups = new ArrayList<>();
        // Background tasks are queued here instead of run, so the first load's two lookups stay
        // pending while the pull queues two more.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        CameraRecycleActivity list = Robolectric.buildActivity(CameraRecycleActivity.class).setup().get();
        TestSupport.waitFor("the first load's lookups", () -> lookups.size() == 2);
        TestSupport.pull((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh_layout));
        TestSupport.waitFor("the second load's lookups", () -> lookups.size() == 4);
        // Runs all four held tasks in queue order on a worker thread; join waits for them, and
        // idling the main looper delivers their results. The list must still show each camera
        // once: two rows, not four.
        Thread device = new Thread(() -> lookups.forEach(Runnable::run));
        device.start();
        device.join();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cameras = (RecyclerView) list.findViewById(R.id.recyclercamera);
        assertEquals(2, cameras.getAdapter().getItemCount());
        assertEquals("大一班教室", cameraName(cameras, 0));
        assertEquals("后厨", cameraName(cameras, 1));
    }

    @Test
    public void parentWhoBoughtNothingGetsOneTrialWithoutReplaysThenTheBuyOffer() throws Exception {
        // No givePeriod here, so the list is expected to raise the trial offer by itself once the
        // cameras load.
        TestSupport.logIn();
        CameraRecycleActivity list = Robolectric.buildActivity(CameraRecycleActivity.class).setup().get();
        RecyclerView cameras = waitForCameras(list, R.id.recyclercamera);
        TestSupport.waitFor("the trial offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "试用期结束，请购买".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the offer's positive button; idling lets the click's posted work finish before
        // the row is tapped.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This holder stays bound to row 0 and is tapped again at the end to reach the used-up
        // trial.
        RecyclerView.ViewHolder row = holder(cameras);
        cameras.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.item_play_btn).performClick();
        TestSupport.waitFor("the trial", () -> TestSupport.nextScreen(list) != null);
        Intent live = TestSupport.takeScreen(list);
        assertTrue(live.getBooleanExtra("isTryPlay", false));

        final EZRealPlayActivity play = Robolectric.buildActivity(EZRealPlayActivity.class, live).setup().get();
        // Starting the trial must write exactly one TryWatchRecords row on the server.
        TestSupport.waitFor("the trial recorded", () -> server.table("TryWatchRecords").size() == 1);
        play.findViewById(R.id.btn_replay).performClick();
        // During a trial the replay button shows a dialog and opens no screen.
        TestSupport.waitFor("the replay refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, TestSupport.nextScreen(play));
        ShadowDialog.getLatestDialog().dismiss();
        // Advances time by two minutes, past the trial; the newest dialog must then carry the
        // trial-over text.
        TestSupport.pass(Duration.ofMinutes(2));
        assertEquals(play.getString(R.string.trial_over), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        row.itemView.findViewById(R.id.item_play_btn).performClick();
        // The message matches the first offer's, so the check against that instance is what proves
        // a new dialog appeared.
        TestSupport.waitFor("the used-up trial", () -> ShadowAlertDialog.getLatestAlertDialog() != offer
                && "试用期结束，请购买".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The negative button of this second dialog is the one that must lead to BuyActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuyActivity.class.getName(), TestSupport.takeNextScreen(list));
    }

    @Test
    public void replayWindowsAreListedCheckedAndPlayedBack() throws Exception {
        TestSupport.logIn();
        // Copies the second replay row as id 3 with an end time that has no time of day, giving
        // three windows in all.
        JsonObject undated = server.table("VideoReplayInfos").get(1).getAsJsonObject().deepCopy();
        undated.addProperty("Id", 3);
        undated.addProperty("VideoEndTime", "2026-12-02");
        server.table("VideoReplayInfos").add(undated);
        Intent open = new Intent().putExtra("deviceSerial", "EZ1001").putExtra("channelNo", 1);
        final RealPlayTimeActivity windows = Robolectric.buildActivity(RealPlayTimeActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) windows.findViewById(R.id.recyclertime);
        TestSupport.waitFor("the windows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Positions 1 and 2 must each be refused with the data-error toast and open no screen.
        for (int window : new int[]{1, 2}) {
            RecyclerView.ViewHolder wrong = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(wrong, window);
            wrong.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("数据错误...", ShadowToast.getTextOfLatestToast());
            assertEquals(null, TestSupport.nextScreen(windows));
        }

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) windows.findViewById(R.id.swipe_refresh_layout);
        // With the server down a pull must show the network-error image; after the restart a
        // second pull must finish refreshing and hide it again.
        server.stop();
        TestSupport.pull(swipe);
        TestSupport.waitFor("the network error", () -> windows.findViewById(R.id.iv_neterror).getVisibility() == View.VISIBLE);
        server.start();
        TestSupport.pull(swipe);
        TestSupport.waitFor("the windows again", () -> !swipe.isRefreshing());
        assertEquals(View.GONE, windows.findViewById(R.id.iv_neterror).getVisibility());

        // Row 0 is the window expected to play; its intent carries the DTO whose course name is
        // checked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        TestSupport.waitFor("the playback screen", () -> TestSupport.nextScreen(windows) != null);
        Intent playback = TestSupport.takeScreen(windows);
        assertEquals(PlayBackListActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("手工课", ((VideoReplayInfoDto) playback.getParcelableExtra("VideoReplayInfoDto")).getCourseName());
        final PlayBackListActivity player = Robolectric.buildActivity(PlayBackListActivity.class, playback).setup().get();
        // Eleven seconds of simulated time are expected to run the playback to its end.
        TestSupport.pass(Duration.ofSeconds(11));
        assertEquals(player.getString(R.string.play_finished), text(player, R.id.tv_play_status));
    }

    @Test
    public void olderListsShowTheSameCameras() throws Exception {
        TestSupport.logIn();
        MyCameraListActivity older = Robolectric.buildActivity(MyCameraListActivity.class).setup().get();
        final android.widget.ListView list = ((PullToRefreshListView) older.findViewById(R.id.camera_listview)).getRefreshableView();
        // The older list must report four entries, with the serial EZ1001 in the name field at
        // position 1; the newer device list shows the two camera names.
        TestSupport.waitFor("the cameras", () -> list.getAdapter().getCount() == 4);
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("EZ1001", ((TextView) row.findViewById(R.id.tv_cameraName)).getText().toString());

        CameraListActivity devices = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        TestSupport.waitFor("the device list", () -> TestSupport.visibleTexts(devices).contains(devices.getString(R.string.devices_name)));
        final RecyclerView shown = (RecyclerView) devices.findViewById(R.id.recyclercamera_camlist);
        TestSupport.waitFor("the devices", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
        assertEquals("大一班教室", cameraName(shown, 0));
        assertEquals("后厨", cameraName(shown, 1));
    }

    /**
     * Waits until the adapter is attached and holds exactly two rows; callers then bind positions
     * 0 and 1. The id names which RecyclerView to read.
     */
    private static RecyclerView waitForCameras(CameraRecycleActivity list, int id) throws Exception {
        final RecyclerView cameras = (RecyclerView) list.findViewById(id);
        TestSupport.waitFor("the cameras", () -> cameras.getAdapter() != null && cameras.getAdapter().getItemCount() == 2);
        return cameras;
    }

    /**
     * Creates an unattached holder of view type 0, so any row can be bound and read without
     * scrolling the list.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView cameras) {
        return cameras.getAdapter().createViewHolder(cameras, 0);
    }

    private static String cameraName(RecyclerView cameras, int position) {
        RecyclerView.ViewHolder row = holder(cameras);
        cameras.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_cameraName)).getText().toString();
    }

    /**
     * Binds the row, taps its play button and returns the intent the list then started.
     */
    private static Intent tapPlay(CameraRecycleActivity list, RecyclerView cameras, int position) {
        RecyclerView.ViewHolder row = holder(cameras);
        cameras.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.item_play_btn).performClick();
        return TestSupport.takeScreen(list);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

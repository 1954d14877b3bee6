/*
 * Robolectric tests of the class group chat and a few small screens, using JMessageClient, whose
 * state setUp resets: it deletes group 7001's conversation and sets global no-disturb back to 2.
 * The main test goes from a live view to the chat and sends a message. It then opens group
 * settings, toggles no-disturb, opens member profiles and clears the history. noDisturb reads the
 * global setting back through its callback.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.elnero.foodsecurity.bean.Camera;
import com.elnero.foodsecurity.widget.VideoEnabledWebChromeClient;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static final long GROUP = 7001;

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        JMessageClient.deleteGroupConversation(GROUP);
        // The result is ignored; 2 is the value the toggle test expects before its first tap and
        // after its second.
        JMessageClient.setNoDisturbGlobal(2, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveViewChatPlacesTheParentInTheClassGroupWhoseMembersShow() throws Exception {
        TestSupport.logIn();
        // The live screen receives the third Cameras row, decoded into a Camera bean, as its
        // camera extra.
        Camera camera = new Gson().fromJson(server.table("Cameras").get(2), Camera.class);
        NMLeChengRealPlayActivity live = Robolectric.buildActivity(NMLeChengRealPlayActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_CAMERA_INFO", camera)).setup().get();
        live.findViewById(R.id.title_bar_right_icon).performClick();
        TestSupport.waitFor("the chat", () -> TestSupport.nextScreen(live) != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, TestSupport.takeScreen(live)).setup().get();
        assertTrue(TestSupport.visibleTexts(chat).contains("大一班"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("明天几点接孩子？");
        chat.findViewById(R.id.btn_send).performClick();
        // The first list item is the sender's phone number, a full-width colon, then the message
        // text.
        assertEquals("13800000001：明天几点接孩子？", ((ListView) chat.findViewById(R.id.lv_messages)).getAdapter().getItem(0));

        TestSupport.viewWithText(chat, chat.getString(R.string.group_setting)).performClick();
        Intent settingIntent = TestSupport.takeScreen(chat);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, settingIntent).setup().get();
        GridView members = (GridView) settings.findViewById(R.id.gv_grouplist);
        assertEquals(2, members.getAdapter().getCount());

        // Each tap flips no-disturb, so 2 becomes 1 and then 2 again.
        settings.findViewById(R.id.toggleview).performClick();
        assertEquals(1, noDisturb());
        settings.findViewById(R.id.toggleview).performClick();
        assertEquals(2, noDisturb());

        shadowOf(members).performItemClick(1);
        // Member 1 is started for result, so its intent is taken from the for-result queue.
        Intent friend = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        FriendInfoActivity friendInfo = Robolectric.buildActivity(FriendInfoActivity.class, friend).setup().get();
        assertTrue(TestSupport.visibleTexts(friendInfo).containsAll(Arrays.asList("李强", "13900000005")));
        // Intents started for result are also recorded in the plain started queue; discarding that
        // copy makes takeScreen return member 0's intent next.
        shadowOf(settings).getNextStartedActivity();
        shadowOf(members).performItemClick(0);
        Intent me = TestSupport.takeScreen(settings);
        assertEquals(MeInfoActivity.class.getName(), me.getComponent().getClassName());
        MeInfoActivity meInfo = Robolectric.buildActivity(MeInfoActivity.class, me).setup().get();
        assertTrue(TestSupport.visibleTexts(meInfo).containsAll(Arrays.asList("王芳", "13800000001")));

        // Confirming the clear and idling the looper must leave the group conversation with no
        // messages.
        settings.findViewById(R.id.rl_clear_message).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, JMessageClient.getGroupConversation(GROUP).getAllMessage().size());
    }

    @Test
    public void notificationClickOpensTheConversation() {
        // A notification for group 7001 must open ChatActivity with that group id; the default of
        // 0 makes a missing extra fail.
        JMessageClient.onNotificationClick(new Message(GROUP, "13900000005", "通知"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(GROUP, opened.getLongExtra("groupId", 0));
    }

    @Test
    public void smallScreensOpen() {
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebView page = (WebView) h5.findViewById(R.id.wv);
        assertEquals("http://m.beva.com/erge/?from=appwebview", shadowOf(page).getLastLoadedUrl());
        VideoEnabledWebChromeClient chrome = (VideoEnabledWebChromeClient) shadowOf(page).getWebChromeClient();
        // Progress below 100 keeps the bar visible; 100 hides it.
        chrome.onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, h5.findViewById(R.id.pgb).getVisibility());
        chrome.onProgressChanged(page, 100);
        assertEquals(View.GONE, h5.findViewById(R.id.pgb).getVisibility());

        DescriptionActivity steps = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) steps.findViewById(R.id.expandlist);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Collapsing and then expanding group 1 and idling lays out its children, so their texts
        // become visible.
        list.collapseGroup(1);
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleTexts(steps).contains("第二步:网络连接"));
        // The message argument prints every visible text if the indented step is missing.
        assertTrue(TestSupport.visibleTexts(steps).toString(), TestSupport.visibleTexts(steps).contains("      1.摄像头接通电源."));

        // Passes as long as the translucent screen can be created without throwing.
        Robolectric.buildActivity(TranslucentActivity.class).setup();
    }

    private static int noDisturb() {
        // The callback writes into a one-element array, and the value is read right after the
        // call. It is the setting only if the callback has already run; otherwise 0 is returned.
        final int[] value = new int[1];
        JMessageClient.getNoDisturbGlobal(new IntegerCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Integer noDisturb) {
                value[0] = noDisturb;
            }
        });
        return value[0];
    }
}

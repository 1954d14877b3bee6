/*
 * Checks the handling of a push message reporting that the account was logged in on another
 * device. The test logs in, opens the home screen and turns automatic login on, then delivers the
 * message. It expects the Note screen to open with the login already cleared. It then clicks the
 * dialog's negative button and expects a return to the login screen, automatic login off, and both
 * earlier screens finishing. The main looper is idled after each step so that posted work runs
 * before the assertions.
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

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void takeoverOnAnotherDeviceClearsTheLoginAndReturnsToLogin() throws Exception {
        TestSupport.logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Auto-login is switched on first so the test can see the takeover turn it off.
        home.getSharedPreferences("USER_INFO", 0).edit().putBoolean("isAutologon", true).commit();

        // Delivers the text as if it came from the push service; its handling is posted to the
        // main looper, hence the idle that follows.
        JPushInterface.pushMessage(home, "您的账号已在别的设备上登录");
        shadowOf(Looper.getMainLooper()).idle();
        // The next activity started anywhere in the application must be Note.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Note.class.getName(), shown.getComponent().getClassName());
        Note note = Robolectric.buildActivity(Note.class, shown).setup().get();
        // The login flag is already cleared once Note is set up, before the user answers its
        // dialog.
        assertFalse(AppConfig.isLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one leading back to login; after idling, the home screen and
        // Note must both be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), TestSupport.takeNextScreen(note));
        assertFalse(note.getSharedPreferences("USER_INFO", 0).getBoolean("isAutologon", true));
        assertTrue(home.isFinishing());
        assertTrue(note.isFinishing());
    }
}

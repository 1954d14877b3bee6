package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        TestSupport.resetSession();
    }

    @Test
    public void forcedLogoutClearsTheLoginAndReturnsToLogin() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfig.isLogin = true;
        home.getSharedPreferences("USER_INFO", 0).edit().putBoolean("isAutologon", true).commit();

        Note note = Robolectric.buildActivity(Note.class).setup().get();
        assertFalse(AppConfig.isLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), TestSupport.takeNextScreen(note));
        assertFalse(note.getSharedPreferences("USER_INFO", 0).getBoolean("isAutologon", true));
        assertTrue(home.isFinishing());
        assertTrue(note.isFinishing());
    }
}

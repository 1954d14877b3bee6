/*
 * Each test starts from a reset session and drives WelcomeActivity's agree button. It then checks
 * three results: the first flag in the firstlogin preferences turns false, MainActivity is started
 * with formWelcome set to 1, and the welcome screen finishes. The home screen is then built from
 * that same intent.
 */
package com.elnero.foodsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elnero.foodsecurity.activity.MainActivity;
import com.elnero.foodsecurity.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity, as the README's start command does, and prints what
 * each screen shows: the first-run agreement, then, once agreed, the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.resetSession();
    }

    @Test
    public void firstLaunchAgreesAndOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("WelcomeActivity shows: " + TestSupport.visibleTexts(welcome));
        TextView content = (TextView) welcome.getWindow().findViewById(R.id.tv_1);
        assertTrue(content.getText().toString().contains("《用户协议》"));

        // Clicking agree writes the flag and starts the next screen; the assertions below read
        // both back.
        welcome.getWindow().findViewById(R.id.tv_agree).performClick();

        // A default of true makes the check fail if the key was never written at all.
        assertFalse(welcome.getSharedPreferences("firstlogin", 0).getBoolean("first", true));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("formWelcome", 0));
        assertTrue(welcome.isFinishing());

        // Building MainActivity from the captured intent replays the launch exactly as the welcome
        // screen sent it, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("MainActivity shows: " + TestSupport.visibleTexts(main));
        assertTrue(TestSupport.visibleTexts(main).contains(main.getString(R.string.sign_notice)));
    }
}

package com.elnero.foodsecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnero.foodsecurity.activity.LoginActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * What the tests share: waiting for xUtils' callbacks on the main looper, and a login through
 * the app's own login screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper, moving the clock on as it goes, until the condition holds, or fails
     * after 15 seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline runs on the wall clock. Callbacks posted from background threads arrive in
        // real time, which idleFor does not move.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            // Each round moves the looper's clock on 20 ms, so delayed messages run too. The sleep
            // gives background threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The backend stand-in with its seed data, started. */
    public static BackendServer startServer() throws IOException {
        BackendServer server = BackendServer.fromSeed();
        server.start();
        return server;
    }

    /**
     * Logs the seeded parent in through the login screen, as a user would, and leaves the
     * session to the screens that follow.
     */
    public static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", () -> AppConfig.isLogin);
        // Takes every started screen off the list. The loop ends when none is left.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the home screen and the permission prompt that the login started are not the test's
        }
        AppManager.getAppManager().finishAllActivity();
    }

    /** Answers the activity's started screen with the result that the screen, once run, sets. */
    public static void answerWith(Activity starter, Activity started) {
        Intent request = shadowOf(starter).getNextStartedActivityForResult().intent;
        // Permission prompts are also started for result, so they are passed over. This throws if
        // no screen is left.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            request = shadowOf(starter).getNextStartedActivityForResult().intent;
        }
        // The result is whatever the started screen gave to setResult.
        shadowOf(starter).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /**
     * Gives the seeded parent, who has bought nothing, a paid period that ends the given number
     * of days from today; its end date.
     */
    public static String givePeriod(BackendServer server, int days) {
        // The long multiplier keeps the product from overflowing int: 30 days is 2,592,000,000 ms,
        // above int's range. Negative days give a past end.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + days * 86_400_000L);
        com.google.gson.JsonObject period = new com.google.gson.JsonObject();
        period.addProperty("Id", 1);
        period.addProperty("ParentUserId", 1001);
        period.addProperty("EndDate", end + " 00:00:00");
        period.addProperty("Status", 1);
        period.addProperty("Probation", false);
        server.table("ValidPeriods").add(period);
        return end;
    }

    /** Refreshes the layout as a user's pull does: the spinner shows and its listener hears of it. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        // setRefreshing(true) does not notify the listener, so the private listener field is read
        // and called directly.
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Whether the pull-to-refresh view has left its refreshing state, as its load's end makes it. */
    public static boolean refreshEnded(com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshBase<?> view) {
        // mState is private, so it is read by reflection. RESET is the state after a refresh ends.
        return org.robolectric.util.ReflectionHelpers.getField(view, "mState") == com.elnero.foodsecurity.widget.pulltorefresh.IPullToRefresh.State.RESET;
    }

    /** Runs the main looper with the clock moved on by the given time. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Clears what a run leaves in the app's static state. */
    public static void resetSession() {
        AppConfig.isLogin = false;
        // Tests that talk to the server set SERVER themselves after this.
        AppConfig.SERVER = "";
        AppConfig.QDBASESERVICE = "http://service-host.example:7010/";
        AppConfig.ADVURL = "http://service-host.example:7010/";
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * The next screen that the activity has started and that is still to be looked at, passing
     * over the system's permission prompts; null when there is none.
     */
    public static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // The prompts that are passed over are taken off the list. The first other screen stays on
        // it.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            next = shadowOf(activity).peekNextStartedActivity();
        }
        return next;
    }

    /** The next screen that the activity has started, taken off the list of started screens. */
    public static Intent takeScreen(Activity activity) {
        Intent next = nextScreen(activity);
        // Takes off the screen that nextScreen left. When there is none, this returns null and
        // changes nothing.
        shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /** The class name of the next screen that the activity has started, which it then takes. */
    public static String takeNextScreen(Activity activity) {
        Intent next = takeScreen(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The texts that the activity's visible views show, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view whose text is the given one. */
    public static View viewWithText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text + " in " + visibleTexts(activity));
        }
        // The first match in depth-first layout order.
        return found.get(0);
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares characters, so styled text still matches its plain string. Only a
        // whole-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}

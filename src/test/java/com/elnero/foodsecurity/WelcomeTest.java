/*
 * Covers both ways WelcomeActivity can go and the agreement pages it links to. Each clickable span
 * in the agreement text is clicked and matched to the screen it starts. That page's WebView
 * content is read back from Robolectric's record of its last loadDataWithBaseURL call. Opening the
 * agreement with isAbout set hides its bottom bar. A launch after the firstlogin flag has been
 * cleared shows no agree button and starts MainActivity from a timer.
 */
package com.elnero.foodsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnero.foodsecurity.activity.AgreementActivity;
import com.elnero.foodsecurity.activity.MainActivity;
import com.elnero.foodsecurity.activity.WelcomeActivity;
import com.elnero.foodsecurity.activity.hideagreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() {
        TestSupport.resetSession();
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView content = (TextView) welcome.getWindow().findViewById(R.id.tv_1);
        Spanned text = (Spanned) content.getText();
        // The loop checks whichever spans exist; the count check after it requires exactly two, so
        // a missing link can't pass unnoticed.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String linked = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(content);
            // getNextStartedActivity also removes the intent from the queue, so each click's page
            // is read once and doesn't carry into the next pass.
            Intent page = shadowOf(welcome).getNextStartedActivity();
            if (linked.equals("《用户协议》")) {
                assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
                assertTrue(loadedPage(Robolectric.buildActivity(AgreementActivity.class, page).setup().get()).contains("用户协议"));
            } else {
                assertEquals("《隐私政策》", linked);
                assertEquals(hideagreementActivity.class.getName(), page.getComponent().getClassName());
                assertTrue(loadedPage(Robolectric.buildActivity(hideagreementActivity.class, page).setup().get()).contains("隐私政策"));
            }
        }
        // Two spans: one for the user agreement and one for the privacy policy.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void agreementPageOpenedFromAboutHidesItsAgreeBar() {
        Intent intent = new Intent().putExtra("isAbout", true);
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottombar).getVisibility());
    }

    @Test
    public void laterLaunchGoesHomeAfterThreeSeconds() throws Exception {
        welcomeSeen();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No agree button and nothing started yet: the home screen must come from the timer, not
        // from setup.
        assertNull(welcome.getWindow().findViewById(R.id.tv_agree));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // peek leaves the intent queued, so the next line can still take it.
        TestSupport.waitFor("the timer's start of the home screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("formWelcome", 0));
    }

    private static void welcomeSeen() {
        // commit writes synchronously, so the flag is set before the activity reads it in setup.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("firstlogin", 0)
                .edit().putBoolean("first", false).commit();
    }

    private static String loadedPage(android.app.Activity page) {
        WebView webView = (WebView) page.findViewById(R.id.wv_agreement);
        // Returns the data string the page last passed to loadDataWithBaseURL, which holds the
        // agreement text.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}

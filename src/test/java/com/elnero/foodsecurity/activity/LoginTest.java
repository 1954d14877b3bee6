/*
 * Exercises the login screen against a local backend in four cases: a seeded parent logging in, a
 * wrong password, an unregistered phone number, and input the screen refuses before contacting the
 * server. loginWith builds a fresh LoginActivity, fills both fields and clicks the login button.
 * Outcomes are then read from the screen it launched, the latest toast, the global AppConfig
 * fields, the saved preferences and the server's request log. Unlike the other screens' tests,
 * setUp does not log in, so each case starts from a reset session.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.videogo.openapi.EzvizAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void seededParentLogsInAndSeesHome() throws Exception {
        // These credentials match a parent seeded on the backend; the preference values asserted
        // below are the student and kindergarten details that a successful login stores.
        final LoginActivity login = loginWith("13800000001", "123456");
        // The login runs asynchronously, so the test polls until the login screen has started
        // another screen.
        TestSupport.waitFor("the home screen", () -> TestSupport.nextScreen(login) != null);

        assertEquals(MainActivity.class.getName(), TestSupport.takeNextScreen(login));
        assertTrue(AppConfig.isLogin);
        // A successful login leaves AppConfig.SERVER set to the local backend, while the
        // unknown-phone test below expects it to stay empty.
        assertEquals("http://127.0.0.1:7000/", AppConfig.SERVER);
        assertEquals("13800000001", MyApplication.getApplication().getParentUser().getUserName());
        // The student and kindergarten details are read back from the myUserInfo preferences,
        // opened with mode 0.
        SharedPreferences info = login.getSharedPreferences("myUserInfo", 0);
        assertEquals("150102", info.getString("areaCode", null));
        assertEquals(1L, info.getLong("kinderId", 0));
        assertEquals(101L, info.getLong("studentId", 0));
        assertEquals("王小明", info.getString("studentName", null));
        assertEquals("妈妈", info.getString("userType", null));
        // The camera cloud token arrives after login, so it is polled for; it must be set and also
        // appear in the server's Ys7Tokens table, which ties it to this backend.
        TestSupport.waitFor("the camera cloud's token", () -> EzvizAPI.getInstance().getAccessToken() != null
                && server.table("Ys7Tokens").toString().contains(EzvizAPI.getInstance().getAccessToken()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity login = loginWith("13800000001", "654321");
        // Waits both for the SingleLogin request to reach the server and for the refusal toast, so
        // the assertions below run only after the response was handled.
        TestSupport.waitFor("the refusal", () -> server.requests().contains("ParentUserWcfService.svc/SingleLogin")
                && "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the login flag clear, keep the screen open and start no next
        // screen.
        assertFalse(AppConfig.isLogin);
        assertFalse(login.isFinishing());
        assertNull(TestSupport.nextScreen(login));
    }

    @Test
    public void unknownPhoneShowsTheServersMessage() throws Exception {
        loginWith("13900000009", "123456");
        TestSupport.waitFor("the refusal", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before SingleLogin: the server address stays empty and that endpoint
        // is never requested.
        assertEquals("", AppConfig.SERVER);
        assertFalse(server.requests().contains("ParentUserWcfService.svc/SingleLogin"));
    }

    @Test
    public void emptyOrInvalidFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Field checks run on the click itself, so the toast is asserted right away with no
        // waiting.
        LoginActivity login = loginWith("13800000001", "");
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // A seven-digit phone number is refused as malformed even though a password is present.
        loginWith("1380000", "123456");
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // Gives any asynchronous request time to reach the server before checking that none
        // arrived.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    /**
     * Builds a new LoginActivity on each call, so the two attempts in one test don't share field
     * contents.
     */
    private static LoginActivity loginWith(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}

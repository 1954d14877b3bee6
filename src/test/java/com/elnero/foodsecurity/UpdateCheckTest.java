/*
 * Checks the update offer that MainActivity makes when it comes back from the background, against
 * a backend server started for each test and stopped after it. The first test adds a newer version
 * row and expects a showing dialog whose message is that row's description. The second test leaves
 * the table as it is and expects no dialog once the version request has reached the server.
 * returnFromBackground clears the dialog record after the first start, so only a dialog raised on
 * the return counts.
 */
package com.elnero.foodsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elnero.foodsecurity.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        // Set after the server starts, so the app's requests in this test go to the local address.
        AppConfig.SERVER = "http://127.0.0.1:7000/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void returnFromBackgroundOffersANewerVersion() throws Exception {
        JsonObject newer = new JsonObject();
        newer.addProperty("Id", 2);
        newer.addProperty("AppType", "1");
        // The version code, 2, is what makes this row newer than the running app.
        newer.addProperty("VersionCode", 2);
        newer.addProperty("VersionName", "2.0");
        newer.addProperty("Description", "新增班级相册");
        newer.addProperty("DownloadUrl", "http://127.0.0.1:7000/app/2.0.apk");
        server.table("AppVersionInfos").add(newer);

        returnFromBackground();
        TestSupport.waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("新增班级相册", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        returnFromBackground();
        TestSupport.waitFor("the version check", () -> server.requests().contains("AppVersionInfoWcfService.svc/GetNewVersionInfo"));
        // The pause gives the reply time to reach the app after the request is logged, so an
        // absent dialog is not just a late one.
        Thread.sleep(300);
        TestSupport.waitFor("the reply", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void returnFromBackground() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Reset after the first setup, so a dialog shown on the first start can't satisfy either
        // test; only the restart's check counts.
        ShadowDialog.reset();
        home.pause().stop();
        home.restart().start().resume();
    }
}

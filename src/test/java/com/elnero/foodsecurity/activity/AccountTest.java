/*
 * Runs the account screens against a backend server with a logged-in session: each test resets the
 * session, starts the server and logs in, and tearDown stops the server. Edits go through the real
 * submit buttons. row() then reads the server's tables to confirm each change landed there, and
 * the account screen is rebuilt from the intent the edit screen started, to confirm the change is
 * shown. The About test also covers the support call, the agreement links and saving the QR code
 * to external storage.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The session is reset before the server starts and the login runs, so state from an
        // earlier test can't leak in.
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void parentsDetailsAreChangedOnTheServerAndShown() throws Exception {
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("王芳", text(account, R.id.tv_parent_name));
        account.findViewById(R.id.ll_parent_info).performClick();
        // takeScreen hands over the intent that the click started, so the edit screen opens with
        // the extras the account screen put on it.
        final UpdateParentInfoActivity edit = Robolectric.buildActivity(UpdateParentInfoActivity.class, TestSupport.takeScreen(account)).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("王芳芳");
        edit.findViewById(R.id.btn_submit).performClick();

        // Submitting is asynchronous; the edit screen starting its next screen marks that the
        // server has answered.
        TestSupport.waitFor("the account screen", () -> TestSupport.nextScreen(edit) != null);
        // row() reads the first ParentInfos record straight from the server's table, not from the
        // app's copy.
        assertEquals("王芳芳", row("ParentInfos", 0).get("Name").getAsString());
        AccountManagerActivity shown = Robolectric.buildActivity(AccountManagerActivity.class, TestSupport.takeScreen(edit)).setup().get();
        assertEquals("王芳芳", text(shown, R.id.tv_parent_name));
    }

    @Test
    public void childsDetailsAndClassAreChangedOnTheServerAndShown() throws Exception {
        final UpdateStudentActivity edit = Robolectric.buildActivity(UpdateStudentActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_studentname)).setText("王晓明");
        edit.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("the account screen", () -> TestSupport.nextScreen(edit) != null);
        assertEquals("王晓明", row("Students", 0).get("Name").getAsString());
        // Takes the account-screen intent off the queue, so the class picker is the next screen
        // taken below.
        shadowOf(edit).getNextStartedActivity();

        edit.findViewById(R.id.ll_classselect).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing a class first asks for confirmation; the negative button is the one that goes
        // on to the picker here.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dialog's click handling, which starts the picker.
        shadowOf(Looper.getMainLooper()).idle();
        final SchoolRoomSelectActivity rooms = Robolectric.buildActivity(SchoolRoomSelectActivity.class, TestSupport.takeScreen(edit)).setup().get();
        final ListView list = (ListView) rooms.findViewById(R.id.lv_select);
        // The classes load from the server; position 1 is the second entry, and its room id, 12,
        // must end up on the parent's record.
        TestSupport.waitFor("the classes", () -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        TestSupport.waitFor("the account screen", () -> TestSupport.nextScreen(rooms) != null);
        assertEquals(12, row("ParentInfos", 0).get("KindergartenRoomId").getAsInt());

        AccountManagerActivity shown = Robolectric.buildActivity(AccountManagerActivity.class, TestSupport.takeScreen(rooms)).setup().get();
        assertEquals("王晓明", text(shown, R.id.tv_student_name));
        assertEquals("大二班", text(shown, R.id.tv_grade));

        // With the student cleared, a submit of new details must end in the failure toast awaited
        // below.
        com.elnero.foodsecurity.MyApplication.instance.getParentUser().getParentInfo().setStudent(null);
        UpdateStudentActivity blank = Robolectric.buildActivity(UpdateStudentActivity.class).setup().get();
        ((EditText) blank.findViewById(R.id.et_studentname)).setText("王小明");
        ((TextView) blank.findViewById(R.id.tv_sex)).setText("男");
        ((TextView) blank.findViewById(R.id.tv_birthday)).setText("2020-05-01");
        blank.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor("the refusal", () -> "学生信息修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsVersionAndSupportCallsAndOpensItsPages() throws Exception {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Version name and code are on screen straight away; the support phone comes from the
        // server, so it is polled.
        assertEquals("1.0", text(about, R.id.tv_versionName));
        assertEquals("1", text(about, R.id.tv_versionCode));
        TestSupport.waitFor("the support's phone", () -> "0471-6668888".equals(text(about, R.id.tv_ser_phone)));
        assertEquals("support@service-host.example", text(about, R.id.tv_ser_email));

        // Granting CALL_PHONE first lets the dialog's right button place the call directly, as the
        // ACTION_CALL check expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.ll_ser_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        Intent call = TestSupport.takeScreen(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0471-6668888", call.getDataString());
        // Takes one more started intent off the queue, so the next read belongs to the agreement
        // click.
        shadowOf(about).getNextStartedActivity();

        about.findViewById(R.id.ll_useragreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // isAbout is the extra that WelcomeTest shows hiding the agreement page's bottom bar.
        assertTrue(agreement.getBooleanExtra("isAbout", false));
        about.findViewById(R.id.ll_hideagreement).performClick();
        assertEquals(hideagreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.ll_barcode).performClick();
        final BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // The QR code is drawn asynchronously, so the image is polled until it has a drawable.
        TestSupport.waitFor("the QR code", () -> ((ImageView) barcode.findViewById(R.id.iv_barcode)).getDrawable() != null);
        barcode.findViewById(R.id.save_photo).performClick();
        // Saving writes a fixed file name under external storage; the check is only that the file
        // exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Boohee/barcordzhongshang1.jpg").exists());
        barcode.findViewById(R.id.open_photo).performClick();
        // Opening the photo goes through a chooser rather than a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(barcode).getNextStartedActivity().getAction());
    }

    /**
     * Reads a record straight from the server's table, bypassing the app.
     */
    private JsonObject row(String table, int index) {
        return server.table(table).get(index).getAsJsonObject();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Drives parent registration through Robolectric screens against a local backend that each test
 * starts and stops. The first test walks from the login screen through the child step, the parent
 * step and the result screen, and then back to login. Along the way it reads the SMS code straight
 * from the server's table and finally checks the rows the server stored. The second test checks
 * what the child step refuses. chooseCitySchoolAndClass makes the city, kindergarten and class
 * choices in the order the child step asks for them, and each later screen is built from the
 * intent the previous screen started.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;
import com.google.gson.JsonObject;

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
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Started in setUp and stopped in tearDown, so each test works against its own backend and its
     * seeded tables.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The session is cleared before the server starts, so no login state carries over from an
        // earlier test.
        TestSupport.resetSession();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void parentRegistersAChildOfTheClassAndGoesOnToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        // The child step is built from the intent the login screen started, so it gets whatever
        // extras login put on it.
        final Regist2Activity child = Robolectric.buildActivity(Regist2Activity.class, TestSupport.takeScreen(login)).setup().get();
        chooseCitySchoolAndClass(child);

        ((EditText) child.findViewById(R.id.et_studentname)).setText("王");
        // A name that matches seeded children brings up a popup of matches; the lookup does not
        // finish within the setText call, hence the wait.
        TestSupport.waitFor("the matching children", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow matches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) child.findViewById(R.id.et_studentname)).setText("赵");
        // The second name matches nothing, and the step waits until the activity's private
        // students list has emptied; the popup opened for the first name is still expected to be
        // showing.
        TestSupport.waitFor("no match for the new name", () -> ((java.util.List<?>) ReflectionHelpers.getField(child, "students")).isEmpty());
        assertTrue(matches.isShowing());
        shadowOf((ListView) matches.getContentView().findViewById(R.id.lv_studentname)).performItemClick(0);
        // Picking position 0 fills name, sex and birthday together from the chosen child's record.
        assertEquals("王小明", ((EditText) child.findViewById(R.id.et_studentname)).getText().toString());
        assertEquals("男", text(child, R.id.tv_sex));
        assertEquals("2020-05-01", text(child, R.id.tv_birthday));

        child.findViewById(R.id.btn_next).performClick();
        Intent parentStep = TestSupport.takeScreen(child);
        final Regist3Activity parent = Robolectric.buildActivity(Regist3Activity.class, parentStep).setup().get();
        ((EditText) parent.findViewById(R.id.et_name)).setText("王强");
        parent.findViewById(R.id.ll_relationselect).performClick();
        // The relation choices are the children of the dialog's flow layout; the first one is
        // taken.
        ViewGroup relations = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_flowlayout);
        relations.getChildAt(0).performClick();
        assertEquals("爸爸", text(parent, R.id.tv_relation));
        ((EditText) parent.findViewById(R.id.et_phone)).setText("13900000002");
        parent.findViewById(R.id.btn_securitycode).performClick();
        // The code is read back from the server's SmsCodes table instead of being typed from a
        // fixed value, and exactly one row is expected there.
        TestSupport.waitFor("the SMS code", () -> server.table("SmsCodes").size() == 1);
        String code = server.table("SmsCodes").get(0).getAsJsonObject().get("Code").getAsString();
        ((EditText) parent.findViewById(R.id.et_securitycode)).setText(code);
        parent.findViewById(R.id.btn_next).performClick();

        TestSupport.waitFor("the result screen", () -> TestSupport.nextScreen(parent) != null);
        Intent result = TestSupport.takeScreen(parent);
        assertEquals(Regist4Activity.class.getName(), result.getComponent().getClassName());
        // The new parent's rows are read at index 1 of ParentUsers and ParentInfos, the position
        // after the first row in each table.
        JsonObject registered = server.table("ParentUsers").get(1).getAsJsonObject();
        assertEquals("13900000002", registered.get("UserName").getAsString());
        JsonObject info = server.table("ParentInfos").get(1).getAsJsonObject();
        assertEquals("王强", info.get("Name").getAsString());
        assertEquals("爸爸", info.get("Relation").getAsString());
        // StudentId 101 ties the new parent to the child picked from the popup.
        assertEquals(101, info.get("StudentId").getAsInt());

        Regist4Activity done = Robolectric.buildActivity(Regist4Activity.class, result).setup().get();
        assertEquals("注册成功，初始密码为手机号后六位", text(done, R.id.tv_registerMessage));
        done.findViewById(R.id.btn_regist_next).performClick();
        // Going on from the result screen leads back to the login screen.
        assertEquals(LoginActivity.class.getName(), TestSupport.takeNextScreen(done));
    }

    @Test
    public void childsStepRefusesBadNamesAndAFutureBirthday() throws Exception {
        // Built with no intent, unlike the flow above, since only the child step's own checks are
        // exercised.
        Regist2Activity child = Robolectric.buildActivity(Regist2Activity.class).setup().get();
        chooseCitySchoolAndClass(child);
        child.findViewById(R.id.btn_next).performClick();
        // With city, school and class chosen but the name left empty, the next step is refused
        // with a toast.
        assertEquals("学生姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) child.findViewById(R.id.et_studentname)).setText("Tom2");
        // A name containing a digit is refused; the toast allows only Chinese and English letters.
        child.findViewById(R.id.btn_next).performClick();
        assertEquals("学生姓名中只能有汉字和英文,请检查后重试", ShadowToast.getTextOfLatestToast());

        ((EditText) child.findViewById(R.id.et_studentname)).setText("张三");
        child.findViewById(R.id.ll_sexselect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_sex_woman).performClick();
        child.findViewById(R.id.ll_birthdayselect).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this is January 1st, 2099, a day after any current
        // date.
        birthday.updateDate(2099, 0, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback update the screen before the next
        // click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        child.findViewById(R.id.btn_next).performClick();
        assertEquals("出生日期大于当前日期", ShadowToast.getTextOfLatestToast());
        // After the refused birthday, no next screen has been started.
        assertEquals(null, TestSupport.nextScreen(child));
    }

    /** City, kindergarten and class, each chosen as a user would. */
    private void chooseCitySchoolAndClass(final Regist2Activity child) throws Exception {
        // The city dialog loads its list from the server first.
        child.findViewById(R.id.ll_cityselect).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips the loading dialog and holds
        // out for the real city list.
        TestSupport.waitFor("the cities", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(cities).clickOnItem(0);
        // After a city is picked, AppConfig.SERVER must still point at the local backend on port
        // 7000, or the later school and class requests would miss the test server.
        assertEquals("http://127.0.0.1:7000/", AppConfig.SERVER);

        child.findViewById(R.id.ll_kindengartenselect).performClick();
        final SchoolSelectActivity schools = Robolectric.buildActivity(SchoolSelectActivity.class,
                TestSupport.takeScreen(child)).setup().get();
        final ListView schoolList = (ListView) schools.findViewById(R.id.lv_select);
        // Two kindergartens load first; typing in the search field narrows the list to one before
        // it is tapped.
        TestSupport.waitFor("the kindergartens", () -> schoolList.getCount() == 2);
        ((EditText) schools.findViewById(R.id.et_search)).setText("阳光");
        TestSupport.waitFor("the search", () -> schoolList.getCount() == 1);
        shadowOf(schoolList).performItemClick(0);
        // The school screen's choice is handed back to the child step, which then shows the
        // school's name.
        TestSupport.answerWith(child, schools);
        assertEquals("阳光幼儿园", text(child, R.id.tv_schoolname));

        child.findViewById(R.id.ll_classselect).performClick();
        final SchoolRoomSelectActivity rooms = Robolectric.buildActivity(SchoolRoomSelectActivity.class,
                TestSupport.takeScreen(child)).setup().get();
        final ListView roomList = (ListView) rooms.findViewById(R.id.lv_select);
        TestSupport.waitFor("the classes", () -> roomList.getCount() == 2);
        shadowOf(roomList).performItemClick(0);
        TestSupport.answerWith(child, rooms);
        // The chosen class appears as its name followed by the same text in parentheses.
        assertEquals("大一班 (大一班)", text(child, R.id.tv_classroom));
        // Clearing the recorded dialogs makes later getLatestAlertDialog calls, such as the
        // relation dialog's lookup, see only dialogs opened after this point.
        ShadowAlertDialog.reset();
    }

    /**
     * Reads the current text of a TextView on the given screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

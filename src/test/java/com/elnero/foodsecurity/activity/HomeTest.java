package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.TestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Home screen permissions and entries, built from a reset session with no backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestSupport.resetSession();
    }

    @Test
    public void homeAsksItsPermissionsAndEachEntryStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Request code 2 is the code fed back to onRequestPermissionsResult in the last test.
        assertEquals(2, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Logged in, every entry opens its own screen instead of the login screen.
        AppConfig.isLogin = true;
        android.view.ViewGroup entries = (android.view.ViewGroup) main.findViewById(R.id.ll_entries);
        // Row i of ENTRIES is {screen class, label string id} and must match child i of
        // ll_entries, so the layout keeps the array's order.
        for (int i = 0; i < MainActivity.ENTRIES.length; i++) {
            Object[] entry = MainActivity.ENTRIES[i];
            assertEquals(main.getString((Integer) entry[1]), ((android.widget.TextView) entries.getChildAt(i)).getText().toString());
            entries.getChildAt(i).performClick();
            // takeNextScreen consumes the start, so each click is checked against only its own
            // screen.
            assertEquals(((Class<?>) entry[0]).getName(), TestSupport.takeNextScreen(main));
        }
    }

    @Test
    public void entryThatNeedsALoginSendsAGuestToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.viewWithText(main, main.getString(R.string.sign_notice)).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.takeNextScreen(main));
    }

    @Test
    public void deniedPermissionsAreToldAndGrantedOnesPass() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One denied permission among granted ones is enough for the denial toast.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // After the reset, a null latest toast proves no toast was shown when everything was
        // granted.
        ShadowToast.reset();
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}

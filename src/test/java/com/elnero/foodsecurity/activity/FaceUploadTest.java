/*
 * Robolectric tests of the child and parent face-photo screens, with face detection replaced by
 * ShadowFaceDetector, whose static facesInPhoto sets how many faces a photo yields. Each test logs
 * in against a fresh backend with camera and storage permissions granted. It answers the camera or
 * gallery intent with the PNG in PHOTO and waits for the screen's check before submitting. Uploads
 * are confirmed by the toast text and by the size of the server's Faces or ParentFaceInfos table.
 */
package com.elnero.foodsecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.ShadowFaceDetector;
import com.elnero.foodsecurity.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFaceDetector.class)
public class FaceUploadTest {

    /** A small PNG picture that the tests pick from the gallery. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAOklEQVR42mNgwAK+HF/4HxtmIARwaSTKIGI1YzWEVM0YhlBkALma4YaMGkAFAwY+HVAlKVMlM5GbnQEIrroPGo/iPgAAAABJRU5ErkJggg==";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSession();
        server = TestSupport.startServer();
        TestSupport.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps its roots from the first test, whose storage directory is gone
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is opened by reflection and read with a null
        // receiver before being cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void childsFaceIsCheckedUploadedAndUnlocksTheRecords() throws Exception {
        // Removes the first stored face row; after the upload the table must hold exactly one.
        server.table("Faces").remove(0);
        ShadowFaceDetector.facesInPhoto = 1;
        final FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
        face.findViewById(R.id.iv_face).performClick();
        // Tapping the face opens a sheet dialog; item 0 leads to the camera, as takeWithCamera
        // asserts.
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet);
        shadowOf(sheet).performItemClick(0);
        takeWithCamera(face);

        // The submit button becomes enabled only after the photo passes the face check.
        TestSupport.waitFor("the checked photo", () -> face.findViewById(R.id.btn_submit_photo).isEnabled());
        face.findViewById(R.id.btn_submit_photo).performClick();
        TestSupport.waitFor("the upload", () -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("Faces").size());
        // The upload must set QdActivity's static flag, after which the records list shows 12
        // entries.
        assertTrue(QdActivity.hasgather);

        final QdListActivity list = Robolectric.buildActivity(QdListActivity.class).setup().get();
        final ListView records = (ListView) ((com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView)
                list.findViewById(R.id.lv_listview)).getRefreshableView();
        TestSupport.waitFor("the unlocked records", () -> records.getAdapter().getCount() == 12);
    }

    @Test
    public void photoWithoutAFaceIsRefusedByTheScreen() throws Exception {
        ShadowFaceDetector.facesInPhoto = 0;
        final FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
        // Waits for the face already stored on the server to load first, so the later refusal
        // concerns only the newly picked photo.
        TestSupport.waitFor("the stored face", () -> ((ImageView) face.findViewById(R.id.iv_face)).getDrawable() != null);
        face.findViewById(R.id.iv_face).performClick();
        // Item 1 of the sheet leads to the gallery, as pickFromGallery asserts.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet)).performItemClick(1);
        pickFromGallery(face);

        TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("照片不合格，请重新选择", ((TextView) refusal.findViewById(R.id.tv_dialog_content)).getText().toString());
        // With zero faces detected, the refusal dialog shows and submit stays disabled.
        assertFalse(face.findViewById(R.id.btn_submit_photo).isEnabled());
    }

    @Test
    public void parentsFaceIsShownAfterItsUpload() throws Exception {
        ShadowFaceDetector.facesInPhoto = 1;
        final ParentFaceRecognitionActivity face = Robolectric.buildActivity(ParentFaceRecognitionActivity.class).setup().get();
        // The parent screen goes straight to the camera from its own button, with no sheet.
        face.findViewById(R.id.btn_take_photo).performClick();
        takeWithCamera(face);
        TestSupport.waitFor("the checked photo", () -> face.findViewById(R.id.btn_submit_photo).isEnabled());
        face.findViewById(R.id.btn_submit_photo).performClick();
        TestSupport.waitFor("the upload", () -> "上传人脸信息成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("ParentFaceInfos").size());

        // A second instance must load the just-uploaded face from the server.
        final ParentFaceRecognitionActivity again = Robolectric.buildActivity(ParentFaceRecognitionActivity.class).setup().get();
        TestSupport.waitFor("the stored face", () -> ((ImageView) again.findViewById(R.id.iv_face)).getDrawable() != null);
    }

    /** Answers the gallery pick with the test's photo. */
    private static void pickFromGallery(Activity screen) throws Exception {
        Intent pick = TestSupport.takeScreen(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo is written into the cache directory and handed back as a file Uri in the
        // result's data.
        File photo = new File(screen.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(Base64.decode(PHOTO, Base64.DEFAULT));
        out.close();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Answers the camera with the test's photo, written where the camera was told to write it. */
    private static void takeWithCamera(Activity screen) throws Exception {
        Intent capture = TestSupport.takeScreen(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture target must be a content Uri; the photo is written through the content
        // resolver, which relies on the FileProvider roots cleared in setUp.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        OutputStream out = screen.getContentResolver().openOutputStream(output);
        out.write(Base64.decode(PHOTO, Base64.DEFAULT));
        out.close();
        // The result data is null because a capture given EXTRA_OUTPUT leaves the picture at that
        // Uri.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }
}

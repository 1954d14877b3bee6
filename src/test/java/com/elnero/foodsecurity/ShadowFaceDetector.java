package com.elnero.foodsecurity;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The face detector for the tests: it finds as many faces as the test says the photo holds.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    /**
     * Static, so every detector returns it. Set it before the code under test runs detection.
     */
    public static int facesInPhoto;

    /**
     * Does nothing, so no real detector is set up.
     */
    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        // Leaves the faces array as it was. Only the count changes.
        return facesInPhoto;
    }
}

package com.elnero.foodsecurity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Photos as the sign-in service sends and takes them: base64 text.
 */
public class BitMapUtil {

    /**
     * The picture of a base64 text, or null when it isn't one.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Text that is not base64 throws IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // This is also null when the bytes decode but are no picture BitmapFactory can read.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The picture as PNG, in base64 text.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}

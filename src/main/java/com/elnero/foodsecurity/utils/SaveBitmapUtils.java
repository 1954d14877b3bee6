/*
 * Writes a bitmap to a fixed JPEG file on external storage, asks the media scanner to add it to
 * the gallery, and toasts the result.
 */
package com.elnero.foodsecurity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.elnero.foodsecurity.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the QR code into the gallery, as Boohee/barcordzhongshang{versionCode}.jpg on the
 * external storage, where the QR code screen looks for it.
 */
public class SaveBitmapUtils {

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name depends only on the version code, so a later save with the same version
        // overwrites the earlier file.
        File file = new File(dir, "barcordzhongshang" + AppManager.getAppManager().getVersionCode(context) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Without this broadcast, the gallery may not list the new file until the next media
            // scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toasty.success(context, "二维码已保存到相册").show();
        } catch (IOException e) {
            Toasty.error(context, "保存失败").show();
        }
    }
}

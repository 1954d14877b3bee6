/*
 * Small working replacement for the TakePhoto library's TakePhotoImpl: the camera (writing through
 * the app's FileProvider, authority package + ".fileprovider") and the gallery through Android
 * intents, the photo compressed to the asked size, its file in the result.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_GALLERY = 1002;
    private static final String KEY_OUT_URI = "takephoto_out_uri";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // the platform refuses file:// Uris in an intent: the camera writes through the app's provider
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * showCompressDialog is ignored in this stub, so no progress dialog is shown while a photo is
     * compressed; the TakePhoto library shows one when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outPutUri != null) {
            outState.putParcelable(KEY_OUT_URI, outPutUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAPTURE) {
                file = new File(outPutUri.getPath());
            } else {
                file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
                copy(activity.getContentResolver().openInputStream(data.getData()), new FileOutputStream(file));
            }
            if (compressConfig != null && file.length() > compressConfig.getMaxSize()) {
                compress(file, compressConfig.getMaxSize());
            }
            listener.takeSuccess(new TResult(new TImage(file.getPath())));
        } catch (Exception e) {
            listener.takeFail(new TResult(null), e.toString());
        }
    }

    /**
     * Rewrites the photo as a JPEG, lowering the quality and then the size until it fits.
     */
    private static void compress(File file, int maxSize) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = new FileOutputStream(file);
        out.writeTo(fos);
        fos.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}

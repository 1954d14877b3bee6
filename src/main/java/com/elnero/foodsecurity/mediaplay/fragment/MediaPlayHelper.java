package com.elnero.foodsecurity.mediaplay.fragment;

import android.app.Activity;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where snapshots and recordings go, and the full-screen switch of the play screens.
 */
public class MediaPlayHelper {

    public enum DHFilesType {
        DHImage, DHVideo
    }

    /**
     * A new file under {external storage}/{dir}/image or video, named from the prefix and the
     * time: .jpg for an image, .mp4 for a video.
     */
    public static String getCaptureAndVideoPath(String dir, DHFilesType type, String prefix) {
        boolean image = type == DHFilesType.DHImage;
        File folder = new File(new File(Environment.getExternalStorageDirectory(), dir), image ? "image" : "video");
        // Any missing parent folders are created, and an existing folder is left as it is.
        folder.mkdirs();
        // The time runs down to milliseconds, 17 digits, so two captures in one second get
        // different names.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return new File(folder, prefix + time + (image ? ".jpg" : ".mp4")).getPath();
    }

    public static void setFullScreen(Activity activity) {
        // Hides the status bar. quitFullScreen clears the same flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

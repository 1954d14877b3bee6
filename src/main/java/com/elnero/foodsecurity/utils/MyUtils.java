/*
 * Copies an asset file or a whole asset directory tree to a path on the file system, creating
 * directories as it goes and streaming each file in 1 KB chunks. Every exception is printed and
 * swallowed, so the caller gets no signal when a copy is incomplete.
 */
package com.elnero.foodsecurity.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyUtils {
    private void initAssetsFile(Activity activity) {
        String[] files = null;
        try {
            files = activity.getApplicationContext().getAssets().list("armeabi");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 复制assets下的文件到指定的路径
     *
     * @param context
     * @param assetPath 原assets下的文件路径
     * @param savePath  要保存的路径
     */
    public void copyFilesFromAssets(Context context, String assetPath, String savePath) {
        try {
            String[] fileNames = context.getAssets().list(assetPath);//获取assets目录下的所有文件及目录名
            // list returns an empty array for a plain file, so a non-empty result means a
            // directory; an empty asset directory therefore takes the file branch.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(savePath);
                file.mkdirs();//创建文件夹
                for (String fileName : fileNames) {
                    // Recurses with "/"-joined paths; for example, entry "b" under asset path "a"
                    // is copied from "a/b" to savePath + "/b".
                    copyFilesFromAssets(context, assetPath + "/" + fileName, savePath + "/" + fileName);
                }
            } else {//如果是文件
                // Reads up to 1024 bytes at a time and writes exactly the count read, stopping
                // when read returns -1.
                InputStream is = context.getAssets().open(assetPath);
                FileOutputStream fos = new FileOutputStream(new File(savePath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

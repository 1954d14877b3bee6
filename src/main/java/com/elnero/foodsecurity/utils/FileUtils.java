package com.elnero.foodsecurity.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the folder's files and sub-folders, keeping the folder; true when all are gone.
     */
    public static boolean deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            // Null means root is not a folder or cannot be listed. An empty folder gives true.
            return false;
        }
        boolean deleted = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // The contents go first, because a folder is deleted only once it is empty.
                deleted &= deleteAllFiles(file);
            }
            deleted &= file.delete();
        }
        return deleted;
    }
}

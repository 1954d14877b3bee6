/*
 * Small working replacement for the TakePhoto library's TImage: the picked photo's file.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

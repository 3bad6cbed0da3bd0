package com.norrevo.extend.activity;

/**
 * A picture picked from the album or taken by the camera.
 */
public class AlbumModel {

    private final String path;

    public AlbumModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

// Stand-in for YImagePicker (not served on any registry): one picked image or video: its content
// Uri, MIME type, a readable file path, and width/height (pixels) and duration (ms, videos only).
package com.ypx.imagepicker.bean;

import android.net.Uri;

public class ImageItem {

    public int width;
    public int height;
    public long duration;

    private final Uri uri;
    private final String mimeType;
    private final String path;

    public ImageItem(Uri uri, String mimeType, String path) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }
}

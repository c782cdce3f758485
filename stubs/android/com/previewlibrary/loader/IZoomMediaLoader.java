// Stand-in for the previewlibrary image-preview library (not served on any registry): the image loader the preview
// screen uses (the app's TestImageLoader implements it over GlideUtils.showImageForZoomMedia /
// showGifForZoomMedia). cacheKey is the key the image is cached under (the message id).
package com.previewlibrary.loader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    void displayImage(Fragment context, String path, String cacheKey, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String path, String cacheKey, ImageView imageView, MySimpleTarget simpleTarget);
}

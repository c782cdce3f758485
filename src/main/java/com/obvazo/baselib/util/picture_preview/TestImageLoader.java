package com.obvazo.baselib.util.picture_preview;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obvazo.baselib.util.glide.GlideUtils;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * The picture preview's loader: images and GIFs through Glide, cached under the message id.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, String cacheKey, ImageView imageView, MySimpleTarget simpleTarget) {
        GlideUtils.showImageForZoomMedia(context, path, cacheKey, imageView, simpleTarget, 0);
    }

    @Override
    public void displayGifImage(Fragment context, String path, String cacheKey, ImageView imageView, MySimpleTarget simpleTarget) {
        GlideUtils.showGifForZoomMedia(context, path, cacheKey, imageView, simpleTarget);
    }
}

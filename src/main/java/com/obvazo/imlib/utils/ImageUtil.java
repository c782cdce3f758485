package com.obvazo.imlib.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obvazo.baselib.chat.TUIKit;

import java.io.InputStream;

/**
 * Image helpers for the chat.
 */
public class ImageUtil {

    /**
     * {width, height} of the image, read from its header only; {0, 0} when it can't be read.
     */
    public static int[] getImageSize(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = TUIKit.getAppContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}

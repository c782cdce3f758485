// Stand-in for the previewlibrary image-preview library (not served on any registry): one previewed item, passed
// to the preview screen in an Intent.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    /** The image address. */
    String getUrl();

    /** Where the thumbnail is on screen. */
    Rect getBounds();

    /** The video address, or null for an image. */
    String getVideoUrl();
}

// Stand-in for the previewlibrary image-preview library (not served on any registry): told when a preview image
// has loaded or failed (GlideUtils calls it from its Glide targets).
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}

// Stand-in for ImageSelector (not served on any registry): hands the image pick to the framework
// (Intent.ACTION_GET_CONTENT, type image/*, EXTRA_ALLOW_MULTIPLE unless single), started for a result with
// the caller's request code. The framework offers no camera, crop, preview or count limit, so those
// settings are kept but not applied.
//
// Reading the result: the framework answers with Uris, not with the SELECT_RESULT path list of the original
// library. In onActivityResult (resultCode RESULT_OK), the picked images are data.getClipData() (item
// i: getItemAt(i).getUri()) when several were picked, otherwise data.getData(); open them through
// getContentResolver().openInputStream(uri) (or copy them to a file when a path is needed).
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    /** Extra of the original library's result Intent: an ArrayList<String> of picked paths (not set by the framework pick). */
    public static final String SELECT_RESULT = "select_result";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {

        private boolean useCamera;
        private boolean crop;
        private float cropRatio;
        private boolean single;
        private boolean canPreview;
        private int maxSelectCount;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public ImageSelectorBuilder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

/*
 * Lets the user choose a photo or a video, as the launching Intent allows, and hands the capture
 * to the system camera app through startActivityForResult. The result goes to the static
 * mCallBack, which the caller must set before starting this activity. The activity finishes after
 * any result, cancel or failure. A photo is the thumbnail bitmap saved by FileUtil; a video also
 * gets a first-frame image and its size and length read with MediaMetadataRetriever.
 */
package com.obvazo.imlib.chat.layout.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.chat.base.IUIKitCallBack;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.R;

/**
 * Takes a photo or records a video with the device's camera app (extra "camera_type": 257 photo,
 * 258 video, 259 either). A photo is reported to mCallBack as its file path, a video as an Intent
 * with "camera_image_path" (first frame), "camera_video_path", "image_width", "image_height" and
 * "video_time" (ms).
 */
public class CameraActivity extends BaseActivity {
    /**
     * This field is static, so it outlives the activity; nothing here clears it.
     */
    public static IUIKitCallBack mCallBack;

    private static final int TYPE_PHOTO = 257;
    private static final int TYPE_VIDEO = 258;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    private static final String MODULE = "CameraActivity";

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_camera_layout;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any value other than 257 or 258, including the default 259, shows both buttons.
        int type = getIntent().getIntExtra("camera_type", 259);
        findViewById(R.id.btn_take_photo).setVisibility(type == TYPE_VIDEO ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_record_video).setVisibility(type == TYPE_PHOTO ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Each button launches its matching capture action with its own request code, so
        // onActivityResult can tell the two apart.
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> capture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO));
        findViewById(R.id.btn_record_video).setOnClickListener(v -> capture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO));
        findViewById(R.id.txt_camera_cancel).setOnClickListener(v -> finish());
    }

    private void capture(String action, int requestCode) {
        try {
            // No output location is passed, so the camera returns its result in the Intent: a
            // photo as the "data" bitmap, a video as a content Uri.
            startActivityForResult(new Intent(action), requestCode);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the error goes to the callback if one is set, and the screen
            // closes.
            if (mCallBack != null) {
                mCallBack.onError(MODULE, -1, "没有可用的相机");
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, an empty result or a missing callback closes the screen without reporting
        // anything.
        if (resultCode != RESULT_OK || data == null || mCallBack == null) {
            finish();
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            // When the extras bundle is null the bitmap is null, and that null is passed to
            // saveBitmap unchanged.
            Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            String path = FileUtil.saveBitmap("JCamera", photo);
            // A path that fails TextUtil.isString counts as a failed save.
            if (TextUtil.isString(path)) {
                mCallBack.onSuccess(path);
            } else {
                mCallBack.onError(MODULE, -1, "拍照失败");
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // The Uri is resolved to a file path, which is used both for the first frame and for
            // the metadata.
            String videoPath = FileUtil.getPathFromUri(data.getData());
            Intent result = new Intent();
            result.putExtra("camera_video_path", videoPath);
            result.putExtra("camera_image_path", FileUtil.saveBitmap("JCamera", FileUtil.getVideoImage(videoPath)));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // The three extras are put in order, so a failure partway through leaves the
                // earlier ones set; any parse error on missing metadata lands in the catch.
                result.putExtra("image_width", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                result.putExtra("image_height", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                result.putExtra("video_time", Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (Exception e) {
                // no duration: the caller reports the video as broken
            } finally {
                try {
                    // The retriever is released whether or not reading the metadata succeeded.
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing left to free
                }
            }
            // The result is reported even when reading the metadata failed.
            mCallBack.onSuccess(result);
        }
        finish();
    }
}

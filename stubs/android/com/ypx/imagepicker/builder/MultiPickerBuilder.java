// Stand-in for YImagePicker (not served on any registry): the settings of a multi-item pick. pick()
// hands the pick to the framework through PickerActivity, which applies the type, count, video-duration and
// image-or-video rules to what was picked. Settings of the original picker screen (columns, camera
// button, preview, original-image box, select mode, previous selection, shield list) have no framework
// equivalent and are kept but not applied.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.PickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class MultiPickerBuilder {

    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private int columnCount;
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    private final Set<MimeType> filterMimeTypes = EnumSet.noneOf(MimeType.class);
    private boolean showCamera;
    private boolean preview;
    private boolean previewVideo;
    private boolean videoSinglePick;
    private boolean singlePickImageOrVideoType;
    private boolean singlePickWithAutoComplete;
    private boolean original;
    private boolean defaultOriginal;
    private int selectMode;
    private long minVideoDuration;
    private ArrayList<ImageItem> lastImageList;
    private ArrayList<ImageItem> shieldList;

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... filterMimeTypes) {
        this.filterMimeTypes.addAll(Arrays.asList(filterMimeTypes));
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
        return this;
    }

    /** A picked video is the whole pick. */
    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
        return this;
    }

    /** Images and videos are not mixed: the type of the first item picked wins. */
    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        this.singlePickImageOrVideoType = singlePickImageOrVideoType;
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean singlePickWithAutoComplete) {
        this.singlePickWithAutoComplete = singlePickWithAutoComplete;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        this.defaultOriginal = defaultOriginal;
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    /** Videos shorter than this (ms) are left out. */
    public MultiPickerBuilder setMinVideoDuration(long minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        return this;
    }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> lastImageList) {
        this.lastImageList = lastImageList;
        return this;
    }

    public MultiPickerBuilder setShieldList(ArrayList<ImageItem> shieldList) {
        this.shieldList = shieldList;
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        Set<String> allowed = new HashSet<>();
        for (MimeType type : mimeTypes) {
            if (!filterMimeTypes.contains(type)) {
                allowed.add(type.getMimeTypeName());
            }
        }
        Set<String> filtered = new HashSet<>();
        for (MimeType type : filterMimeTypes) {
            filtered.add(type.getMimeTypeName());
        }
        PickerActivity.start(activity, new PickerActivity.Request(allowed, filtered, maxCount, minVideoDuration,
                videoSinglePick, singlePickImageOrVideoType, listener));
    }
}

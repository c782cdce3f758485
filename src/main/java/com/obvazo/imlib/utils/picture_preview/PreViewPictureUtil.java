/*
 * Opens the picture preview screen for a list of pictures, starting at a chosen picture, with a
 * numeric position indicator and swiping left and right between pictures.
 */
package com.obvazo.imlib.utils.picture_preview;

import android.app.Activity;

import com.obvazo.imlib.chat.bean.PictureViewInfo;
import com.obvazo.imlib.chat.preview.pic_view.GPreviewBuilder;

import java.util.List;

/**
 * 图片查看封装类
 */
public class PreViewPictureUtil {

    /**
     * 查看图片（往左，往右）
     *
     * @param activity              当前activity
     * @param currentIndex          初始显示下标
     * @param viewInfoArray         显示的图片集合
     */
    public void toPrePicture(Activity activity, int currentIndex, List<PictureViewInfo> viewInfoArray) {
        // The preview is configured and launched in one builder chain from the given activity;
        // currentIndex is forwarded unchecked, so the caller must pass a valid position in
        // viewInfoArray.
        GPreviewBuilder.from(activity)
                .setData(viewInfoArray)
                .setCurrentIndex(currentIndex)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }
}

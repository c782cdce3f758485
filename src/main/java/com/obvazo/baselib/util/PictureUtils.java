/*
 * Opens the ImageSelector gallery from an activity in three setups, each started with the caller's
 * request code.
 */
package com.obvazo.baselib.util;

import android.app.Activity;

import com.donkingliang.imageselector.utils.ImageSelector;

public class PictureUtils {

    /**
     * Single pick with the camera on and a 1.0 crop ratio, so the crop is square.
     */
    public void choosePic(Activity activity, int mRequestCode) {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)  // 设置是否使用图片剪切功能。
                .setCropRatio(1.0f)// 图片剪切的宽高比
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(activity, mRequestCode); // 打开相册
    }

    /**
     * Multiple pick of up to limit images, with no cropping.
     */
    public void choosePic(int limit, Activity activity, int mRequestCode) {
        ImageSelector.builder()
                .setCrop(false)  // 设置是否使用图片剪切功能。
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(limit)
                .canPreview(true) //是否可以预览图片
                .start(activity, mRequestCode); // 打开相册
    }

    /**
     * Single pick with preview; the camera and crop are left at the selector's defaults.
     */
    public void imChoosePic(Activity activity, int mRequestCode) {
        ImageSelector.builder()
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(activity, mRequestCode); // 打开相册
    }
}

/*
 * Builds links to objects in the OSS bucket. Keys that start with "rs" are joined straight onto
 * the image endpoint as public links. Any other key gets a signed, time-limited URL from an
 * UploadManager built from the app's current OSS credentials.
 */
package com.obvazo.baselib.base.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.TextUtil;

public class AliUrlConfig {

    //非图片配置
    public final static String ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    public final static String BUCKET_NAME = "xiaowuoss";

    //图片配置
    public final static String END_POINT_FORIMG = BuildConfig.END_POINT_FORIMG;
    /**
     * Takes the same build-time value as END_POINT_FORIMG and serves as the host prefix for
     * unsigned public links.
     */
    public final static String URL = BuildConfig.END_POINT_FORIMG;

    /**
     * 获取资源完整路径
     *
     * @param path 仅对象名字
     */
    public static String getUrl(String path) {
        // Returns an empty string when the path fails TextUtil.isString, when no OSS info is held
        // yet or when signing throws.
        String url = "";
        if (TextUtil.isString(path)) {
            //以rs开头的资源直接拼接地址，不做签名
            if (path.startsWith("rs")) {
                return URL + "/" + path;
            }
            // A new manager is built on each call, so every URL is signed with whichever
            // credentials the app holds at that moment.
            UploadManager manager = new UploadManager(BaseApp.getApp().getOssInfo());
            if (manager.getOss() == null) {
                return url;
            }
            try {
                // The link expires 2 * 3600 = 7200 seconds, or two hours, after signing.
                url = manager.getOss().presignConstrainedObjectURL(BUCKET_NAME, path, 2 * 3600L);
            } catch (ClientException e) {
                e.printStackTrace();

            }
        }
        return url;
    }

    /**
     * 获取用户头像公共链接
     */
    public static String getUserAvatar(String imgName) {
        // Nothing checks imgName, so a null name gives the link ending "/rs/photo/null.jpg".
        return URL + "/rs/photo/" + imgName + ".jpg";
    }
}

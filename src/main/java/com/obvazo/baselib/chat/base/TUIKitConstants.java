package com.obvazo.baselib.chat.base;

import com.obvazo.baselib.chat.TUIKit;

import java.io.File;

/**
 * Where downloaded chat media is kept; FileUtil.initPath creates the folders.
 */
public class TUIKitConstants {
    public static final String MEDIA_DIR = TUIKit.getAppContext().getExternalFilesDir(null) + File.separator + "chat" + File.separator;
    public static final String IMAGE_DOWNLOAD_DIR = MEDIA_DIR + "image" + File.separator;
    public static final String FILE_DOWNLOAD_DIR = MEDIA_DIR + "file" + File.separator;
    public static final String VIDEO_DOWNLOAD_DIR = MEDIA_DIR + "video" + File.separator;
}

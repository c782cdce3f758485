/*
 * Describes one image or video for the preview library's IThumbViewInfo. It holds the source URL,
 * the thumbnail's on-screen bounds, an optional video URL, a Glide cache key, a URI flag, a
 * default resource and a user marker. writeToParcel, the Parcel constructor and readFromParcel
 * must all use the same field order: url, bounds, user, videoUrl, glideCacheKey, isUri,
 * defaultRes.
 */
package com.obvazo.imlib.chat.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 预览图片的数据bean
 */
public class PictureViewInfo implements IThumbViewInfo {

    /**
     * Default image resource id, written last to the parcel; it is zero when unset.
     */
    private int defaultRes;

    /**
     * 原图路径
     */
    private String url;

    /**
     * 缓存到本地的glide的key
     */
    private String glideCacheKey;

    /**
     * 是否是Uri
     */
    private boolean isUri;

    /**
     * 视频路径
     */
    private String videoUrl;
    /**
     * 缩略图的显示区域
     */
    private Rect bounds;
    /**
     * 用户字段，判断
     */
    private String user;


    public int getDefaultRes() {
        return defaultRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public PictureViewInfo() {
    }

    /**
     * This constructor leaves glideCacheKey, videoUrl and user null and isUri false.
     */
    public PictureViewInfo(String url, Rect bounds) {
        this.url = url;
        this.bounds = bounds;
    }

    public PictureViewInfo(String url, Rect bounds, String glideCacheKey) {
        this.url = url;
        this.bounds = bounds;
        this.glideCacheKey = glideCacheKey;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getGlideCacheKey() {
        return glideCacheKey;
    }

    public void setGlideCacheKey(String glideCacheKey) {
        this.glideCacheKey = glideCacheKey;
    }

    public boolean isUri() {
        return isUri;
    }

    public void setUri(boolean uri) {
        isUri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // Rect is itself Parcelable, so it is nested with the same flags; a null bounds is written
        // and read back as null.
        dest.writeParcelable(this.bounds, flags);
        dest.writeString(this.user);
        dest.writeString(this.videoUrl);
        dest.writeString(this.glideCacheKey);
        // The flag is stored as one byte, 1 for true and 0 for false; both readers treat any
        // nonzero byte as true.
        dest.writeByte(this.isUri ? (byte) 1 : (byte) 0);
        dest.writeInt(this.defaultRes);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor and overwrites
     * every field.
     */
    public void readFromParcel(Parcel source) {
        this.url = source.readString();
        this.bounds = source.readParcelable(Rect.class.getClassLoader());
        this.user = source.readString();
        this.videoUrl = source.readString();
        this.glideCacheKey = source.readString();
        this.isUri = source.readByte() != 0;
        this.defaultRes = source.readInt();
    }

    protected PictureViewInfo(Parcel in) {
        this.url = in.readString();
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.user = in.readString();
        this.videoUrl = in.readString();
        this.glideCacheKey = in.readString();
        this.isUri = in.readByte() != 0;
        this.defaultRes = in.readInt();
    }

    public static final Parcelable.Creator<PictureViewInfo> CREATOR = new Parcelable.Creator<PictureViewInfo>() {
        @Override
        public PictureViewInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new PictureViewInfo(source);
        }

        @Override
        public PictureViewInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new PictureViewInfo[size];
        }
    };
}

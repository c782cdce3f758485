/*
 * Has one slot per element type: text, image, video, file, sound, link and custom. Text, image,
 * video and file are nested here; sound, link and custom are top-level classes of this package.
 * The class sets no limit on how many slots are filled, and unset slots stay null. Readers must
 * therefore null-check each getter to find the element a message carries.
 */
package com.obvazo.imlib.chat.bean;

/**
 * The element of a message, by type. The elements are stored as JSON in ChatMessage.content.
 */
public class TIMMessage {
    private TIMTextElem timTextElem;
    private TIMImageElem timImageElem;
    private TIMVideoElem timVideoElem;
    private TIMFileElem timFileElem;
    private TIMSoundElem timSoundElem;
    private TIMUrlElem timUrlElem;
    private TIMCustomElem timCustomElem;

    public TIMTextElem getTimTextElem() {
        return timTextElem;
    }

    public void setTimTextElem(TIMTextElem timTextElem) {
        this.timTextElem = timTextElem;
    }

    public TIMImageElem getTimImageElem() {
        return timImageElem;
    }

    public void setTimImageElem(TIMImageElem timImageElem) {
        this.timImageElem = timImageElem;
    }

    public TIMVideoElem getTimVideoElem() {
        return timVideoElem;
    }

    public void setTimVideoElem(TIMVideoElem timVideoElem) {
        this.timVideoElem = timVideoElem;
    }

    public TIMFileElem getTimFileElem() {
        return timFileElem;
    }

    public void setTimFileElem(TIMFileElem timFileElem) {
        this.timFileElem = timFileElem;
    }

    public TIMSoundElem getTimSoundElem() {
        return timSoundElem;
    }

    public void setTimSoundElem(TIMSoundElem timSoundElem) {
        this.timSoundElem = timSoundElem;
    }

    public TIMUrlElem getTimUrlElem() {
        return timUrlElem;
    }

    public void setTimUrlElem(TIMUrlElem timUrlElem) {
        this.timUrlElem = timUrlElem;
    }

    public TIMCustomElem getTimCustomElem() {
        return timCustomElem;
    }

    public void setTimCustomElem(TIMCustomElem timCustomElem) {
        this.timCustomElem = timCustomElem;
    }

    /**
     * The text of a text message; null until set.
     */
    public static class TIMTextElem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * A single path string; nothing here tells a local file from a remote address.
     */
    public static class TIMImageElem {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * width, height and duaration are longs. In MessageBean.MsgContentBean, width and height are
     * Strings and duration an int, so converting between the two needs parsing or casts.
     */
    public static class TIMVideoElem {
        private String videoPath;
        private String snapshotPath;
        private long width;
        private long height;
        private long duaration;
        /**
         * A free String with no fixed set of values in this class.
         */
        private String type;

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getSnapshotPath() {
            return snapshotPath;
        }

        public void setSnapshotPath(String snapshotPath) {
            this.snapshotPath = snapshotPath;
        }

        public long getWidth() {
            return width;
        }

        public void setWidth(long width) {
            this.width = width;
        }

        public long getHeight() {
            return height;
        }

        public void setHeight(long height) {
            this.height = height;
        }

        public long getDuaration() {
            return duaration;
        }

        public void setDuaration(long duaration) {
            this.duaration = duaration;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * fileSize is a String, not a number, unlike MessageBean.MsgContentBean.size, which is a long,
     * so moving sizes between them needs parsing or formatting.
     */
    public static class TIMFileElem {
        private String path;
        private String fileName;
        private String fileSize;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }
}

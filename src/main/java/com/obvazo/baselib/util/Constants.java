package com.obvazo.baselib.util;

/**
 * Shared constants: four MODE_ integer codes, upload-type and OSS message-type string tags, a
 * database name prefix, and colours as #RRGGBB hex strings.
 */
public interface Constants {

    int MODE_FINISHED = 9;
    int MODE_REFUND = 10;
    int MODE_CLOSED = 11;
    /**
     * The MODE_ codes are not listed in value order: MODE_UN_PAY is 8 and the others run from 9 to
     * 11.
     */
    int MODE_UN_PAY = 8;

    String UPLOAD_TYPE_USER = "user";
    String UPLOAD_TYPE_PLAN = "plan";
    String UPLOAD_TYPE_POLICY = "policy";
    String UPLOAD_TYPE_FEED_BACK = "feedback";
    String UPLOAD_TYPE_COMMON = "common";
    String UPLOAD_TYPE_PHOTO = "photo";

    String OSS_TYPE_PICTUREMESSAGE = "pictureMessage";
    String OSS_TYPE_AUDIOMESSAGE = "audioMessage";
    String OSS_TYPE_VIDEOMESSAGE = "videoMessage";
    String OSS_TYPE_FILEMESSAGE = "fileMessage";

    String DATABASE_PREFIX = "CUSTOMER";

    String BLUE_COLOR="#34B0FF";
    String GREEN_COLOR="#07D191";
    String BLACK_COLOR="#000000";
    String WHITE_COLOR="#FFFFFF";
    String LINE_COLOR="#F8F8F8";
}

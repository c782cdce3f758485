/*
 * Holds the int codes that tag a chat message's content kind and its delivery state, which other
 * classes compare against directly rather than through an enum. Content codes, group-event codes
 * from 4096 up, and status codes are kept in separate groups.
 */
package com.obvazo.imlib.chat.layout.message.bean;

public class MessageType {

    /**
     * 消息类型
     */

    public static final int MSG_TYPE_TEXT = 0;    // 文本
    public static final int MSG_TYPE_IMAGE = 1;   // 图片
    public static final int MSG_TYPE_AUDIO = 2;   // 音频
    public static final int MSG_TYPE_VIDEO = 3;   // 视频
    public static final int MSG_TYPE_MIME = 1;
    public static final int MSG_TYPE_CUSTOM_FACE = 112;   // 自定义表情
    public static final int MSG_TYPE_LOCATION = 96;    // 地图

    public static final int MSG_TYPE_FILE = 99;    // 文件
    public static final int MSG_CHANGE_COUNSELOR = 102;    // 更换规划师
    public static final int MSG_TYPE_CUSTOM = 128;     // 自定义消息


    /**
     * 系统消息提示
     */
    public static final int MSG_TYPE_TIPS = 4096;

    //群组操作
    public static final int MSG_TYPE_GROUP_CREATE = 4097;    // 建群
    /**
     * Group events follow the 4096 tip code in sequence, 4097 through 4103.
     */
    public static final int MSG_TYPE_GROUP_DELETE = 4098;    // 解散
    public static final int MSG_TYPE_GROUP_JOIN = 4099;        // 新人加入
    public static final int MSG_TYPE_GROUP_QUITE = 4100;        // 有人退出
    public static final int MSG_TYPE_GROUP_KICK = 4101;        // 删除成员
    public static final int MSG_TYPE_GROUP_MODIFY_NAME = 4102;        // 群名称变更
    public static final int MSG_TYPE_GROUP_MODIFY_NOTICE = 4103;    //修改公告

    /**
     * 消息状态
     */
    public static final int MSG_STATUS_NORMAL = 0;        // 正常
    public static final int MSG_STATUS_SENDING = 1;        // 发送中
    public static final int MSG_STATUS_SEND_SUCCESS = 2;// 发送成功
    public static final int MSG_STATUS_SEND_FAIL = 3;// 发送失败
    /**
     * Read, deleted and revoked use 4369 to 4371, kept apart from the send states 0 to 3.
     */
    public static final int MSG_STATUS_READ = 4369; // 已读
    public static final int MSG_STATUS_DELETE = 4370;// 已删除
    public static final int MSG_STATUS_REVOKE = 4371;//已撤回
}

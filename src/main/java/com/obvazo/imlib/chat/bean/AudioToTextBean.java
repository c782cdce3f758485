/*
 * Carries the speech-to-text reply in data, and in Body the request that names the recording.
 */
package com.obvazo.imlib.chat.bean;

public class AudioToTextBean {

    public String data;

    public static class Body{

        /**
         * 	文件消息
         */
        public String msgId;

        /**
         * 0 电话录音 1 面谈录音
         */
        public int type;
    }
}

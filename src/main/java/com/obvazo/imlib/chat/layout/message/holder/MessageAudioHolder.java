/*
 * Binds a voice message row: it shows the sound element's duration and, for a received message not
 * yet played, an unread marker. A tap on the bubble plays the local file at dataPath if it still
 * exists, or otherwise the uploaded path resolved through AliUrlConfig. On the first play of a
 * received message, the message is marked played in memory and passed to
 * LitePalUtils.updateVoiceReadByMsgId.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.TIMSoundElem;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.utils.AudioPlayer;
import com.obvazo.imlib.utils.LitePalUtils;

import java.io.File;

/**
 * Row for voice messages: the length in seconds, a dot while a received one is unplayed; a tap
 * plays it (the local recording if it is still there, else the uploaded file).
 */
public class MessageAudioHolder extends MessageContentHolder {

    private TextView audioTimeText;

    public MessageAudioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        audioTimeText = rootView.findViewById(R.id.audio_time_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // getTimMessage and its sound element must both be non-null here.
        final TIMSoundElem soundElem = msg.getTimMessage().getTimSoundElem();
        // A duration of 5 shows as 5''.
        audioTimeText.setText(soundElem.getDuration() + "''");
        // customInt 1 means played
        if (!msg.isSelf() && msg.getCustomInt() != 1) {
            unreadAudioText.setVisibility(View.VISIBLE);
        }
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = msg.getDataPath();
                // Playback falls back to the uploaded file when the path fails TextUtil.isString
                // or the file no longer exists.
                if (!TextUtil.isString(path) || !new File(path).exists()) {
                    path = AliUrlConfig.getUrl(soundElem.getPath());
                }
                AudioPlayer.getInstance().startPlay(path);
                if (!msg.isSelf() && msg.getCustomInt() != 1) {
                    // The flag is set before the dot is hidden and the store updated, so a second
                    // tap on the same bound row skips this block.
                    msg.setCustomInt(1);
                    unreadAudioText.setVisibility(View.GONE);
                    LitePalUtils.updateVoiceReadByMsgId(msg);
                }
            }
        });
    }
}

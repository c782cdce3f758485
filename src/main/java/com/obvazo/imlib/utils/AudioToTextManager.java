/*
 * Tracks, per voice message id, the state and text of a speech-to-text conversion fetched from the
 * server through ChatModel. One shared instance holds two maps keyed by message id: one for the
 * latest result code and one for the returned text. addAudioMsgId shows a one-time notice per
 * user, then calls transformText. transformText picks a request type from the stored state, runs
 * the request on the io scheduler and writes results back on the main thread. Each outcome
 * notifies the single registered callback, and code "50001" schedules a retry two seconds later.
 */
package com.obvazo.imlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Optional;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.baselib.weight.alert.DialogUtils;
import com.obvazo.imlib.chat.activity.model.ChatModel;
import com.obvazo.imlib.chat.bean.AudioToTextBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件描述：语音转文字管理器<br>
 */
public class AudioToTextManager {

    /**
     * The user id is appended to this prefix, so the flag recording that the notice was confirmed
     * is stored separately for each user.
     */
    private final static String REM_KEY = "AUDIO_REMINDE_";

    private ChatModel chatModel;
    private IAudioToTextCallBack iAudioToTextCallBack;
    private Map<String, String> msgStateMap;
    private Map<String, String> msgTextMap;
    /**
     * Bound to the main looper, so delayed retries run on the same thread as the subscriber
     * methods that write to the two maps.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public interface IAudioToTextCallBack {
        void onToTextStateChange(String msgId);
    }

    /**
     * Holder class: the instance is created when getInstance first reads this field, through the
     * JVM's lazy class initialization.
     */
    private static class INSTANCE {
        private static AudioToTextManager audioToText = new AudioToTextManager();
    }

    private AudioToTextManager() {
        chatModel = new ChatModel();
        msgStateMap = new HashMap<>();
        msgTextMap = new HashMap<>();
    }

    public static AudioToTextManager getInstance() {
        return INSTANCE.audioToText;
    }

    /**
     * Returns "-1" for ids never converted or cleared by clean(), the same value that failures
     * store.
     */
    public String getMessageState(String msgId) {
        return Optional.fromNullable(msgStateMap.get(msgId)).or("-1");
    }

    public void addAudioMsgId(final String msgId, final Context context) {
        String key = REM_KEY + BaseApp.getApp().getUserInfoBean().getUserId();
        boolean flag = SPUtil.getBoolean(context, key, false);
        // Until the flag is set, conversion waits for the confirm button. Cancel neither sets the
        // flag nor converts, so the notice shows again next time.
        if (!flag) {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.showTipsDialog(context, "此功能目前仅支持普通话，转换结果仅供参考。", "确定", new DialogUtils.OnOptionClickCancelListener() {
                @Override
                public void sure(Object object) {
                    SPUtil.putBoolean(context, key, true);
                    transformText(msgId);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            transformText(msgId);
        }
    }

    public void transformText(final String msgId) {
        // Drops any old text first, so getTextForMsgId returns "" while the new request is
        // pending.
        msgTextMap.remove(msgId);

        String msgState = getMessageState(msgId);
        AudioToTextBean.Body body = new AudioToTextBean.Body();
        body.msgId = msgId;
        // State "0" or "50001" sends type 2, and any other state, including "-1", sends type 1.
        // For example, the retry after a 50001 response sends type 2.
        switch (msgState) {
            case "0"://转换中
            case "50001":
                body.type = 2;
                break;
            case "-1":
            default:
                body.type = 1;
        }

        chatModel.toContent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<AudioToTextBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<AudioToTextBean> generalEntity) {
                        // Stores the response msg as the text and its code as the state, so a
                        // stored "0" makes the next call for this id send type 2.
                        msgTextMap.put(msgId, generalEntity.msg);
                        msgStateMap.put(msgId, generalEntity.code);
                        if (iAudioToTextCallBack != null) {
                            iAudioToTextCallBack.onToTextStateChange(msgId);
                        }
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        // For non-server failures, the state resets to "-1" and the text stays
                        // empty.
                        msgStateMap.put(msgId, "-1");
                        if (iAudioToTextCallBack != null) {
                            iAudioToTextCallBack.onToTextStateChange(msgId);
                        }

                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        // "50001" keeps its code and message and retries. Any other code shows the
                        // server message as a toast and resets the state to "-1".
                        switch (code) {
                            case "50001":
                                msgStateMap.put(msgId, code);
                                msgTextMap.put(msgId, msg);
                                // A retry is scheduled only while a callback is registered.
                                // Without one, the state stays "50001" until transformText is
                                // called again.
                                if (Optional.fromNullable(iAudioToTextCallBack).isPresent()) {
                                    againToText(msgId);
                                }
                                break;
                            default:
                                ToastUtil.getIntent().showTextToast(msg);
                                msgStateMap.put(msgId, "-1");
                        }
                        if (iAudioToTextCallBack != null) {
                            iAudioToTextCallBack.onToTextStateChange(msgId);
                        }
                    }
                });
    }

    public String getTextForMsgId(String msgId) {
        return Optional.fromNullable(msgTextMap.get(msgId)).or("");
    }

    /*
     * 模型错误 再调一次接口
     * */
    private void againToText(final String msgId) {
        // The runnable is not cancelled by clean(), so it still calls transformText after the
        // delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transformText(msgId);
            }
        }, 2000);
    }

    /**
     * After clearing, every id reads as state "-1" with text "".
     */
    public void clean() {
        msgTextMap.clear();
        msgStateMap.clear();
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. Passing null stops
     * notifications and the "50001" retries.
     */
    public void setiAudioToTextCallBack(IAudioToTextCallBack iAudioToTextCallBack) {
        this.iAudioToTextCallBack = iAudioToTextCallBack;
    }
}

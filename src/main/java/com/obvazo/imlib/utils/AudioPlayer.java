package com.obvazo.imlib.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.obvazo.baselib.chat.TUIKit;

import java.io.File;

/**
 * Records voice messages (AAC files in the app's cache) and plays one voice message at a time.
 */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mRecordPath;
    private long mStartTime;
    private int mDuration;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void startRecord() {
        stopPlay();
        mDuration = 0;
        mRecordPath = new File(TUIKit.getAppContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".aac").getPath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.d("录音失败：" + e);
            releaseRecorder();
        }
    }

    /**
     * Ends the recording; getDuration then gives its length in whole seconds (0 if none was made).
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
            mDuration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        } catch (Exception e) {
            mDuration = 0;
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public String getPath() {
        return mRecordPath;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Plays a local file or a URL, ending any playback before it.
     */
    public void startPlay(String path) {
        stopPlay();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.d("播放失败：" + e);
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

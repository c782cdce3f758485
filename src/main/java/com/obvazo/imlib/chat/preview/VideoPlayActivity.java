package com.obvazo.imlib.chat.preview;

import android.os.Bundle;

import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.imlib.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays a video message (extra "videoUrl": a local path or a signed URL); a tap closes it.
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_play_layout;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        videoView.setUrl(getIntent().getStringExtra("videoUrl"));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

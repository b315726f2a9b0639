/*
 * Full-screen VideoView that plays the file path passed in the videoPath extra. It reports the
 * outcome twice: as the activity result set in finish, and to VideoAdManager in onDestroy.
 */
package com.module.ad_api.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import app.ad.VideoAdManager;

/**
 * plays a downloaded server API-video ad; result 1 when watched to the end, 0 when closed
 */
public class VideoActivity extends Activity {
    /**
     * Stays 0 after an error, a back press or any other finish; only playback completion sets it
     * to 1.
     */
    public int result = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(mp -> {
            result = 1;
            finish();
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // result stays 0.
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish();
            return true;
        });
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }

    @Override
    public void finish() {
        // Set here so that every path that finishes the activity, including the back key, carries
        // the current result.
        setResult(result);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoAdManager.getInstance().onPlayResult(result);
    }
}

package com.belrito.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrito.base.model.Media;

/**
 * Plays a product video full screen (extra "media") from the extra "media_position" (ms); on back
 * it answers the position reached in "media_position", so the inline player can go on from there.
 */
public class VideoFullscreenActivity extends BelritoBaseActivity {

    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        Media media = (Media) getIntent().getSerializableExtra("media");
        long position = getIntent().getLongExtra("media_position", 0L);
        // With no media or no URL the player stays empty, and back still answers a position.
        if (media != null && media.getUrl() != null) {
            videoView.setVideoURI(Uri.parse(media.getUrl()));
            // VideoView seeks in int milliseconds, so the long position is narrowed.
            videoView.seekTo((int) position);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the screen, because a result set after finishing
        // never reaches the caller.
        setResult(RESULT_OK, new Intent().putExtra("media_position", (long) videoView.getCurrentPosition()));
        super.onBackPressed();
    }
}

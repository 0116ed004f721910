/*
 * Builds a GSY standard player from the intent extras in onCreate and ties the library's static
 * GSYVideoManager to this activity's lifecycle. Playback pauses and resumes with onPause and
 * onResume, and onDestroy releases every video the manager holds.
 */
package com.ralrilia.thllibrary.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralrilia.thllibrary.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays the "tag_video_url" extra, with the "tag_image_url" picture as cover.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        StandardGSYVideoPlayer player = findViewById(R.id.video_player);
        // The player's own title and back button are hidden because the layout's tv_back already
        // closes the screen.
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // The true argument asks the player to cache while it plays; the title is empty because
        // the title view is hidden.
        player.setUp(getIntent().getStringExtra("tag_video_url"), true, "");

        // The cover is built in code with CENTER_CROP so the picture fills the thumbnail area;
        // Glide loads it asynchronously, tied to this activity.
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(getIntent().getStringExtra("tag_image_url")).into(cover);
        player.setThumbImageView(cover);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is static and shared, so this call releases players beyond this screen's.
        GSYVideoManager.releaseAllVideos();
    }
}

/*
 * Shows one past video: the intent extras fill the title, view count, date and share data, and the
 * URL plays as soon as the activity is created. play() is the single entry for playing the video,
 * used at start, on replay and from the cover, and each call opens the source anew. fitVideoRoom
 * sizes the player area for the current orientation, first in onCreate and again whenever the
 * configuration changes. The MediaControllerView drives pausing and the playback UI, and its end
 * callback lets the screen turn off again.
 */
package com.zennoza.gold.m229.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.share.LiveHelper;
import com.zennoza.gold.live.share.MediaControllerView;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m229.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A past video from the lists of HTPlayerF / HXJPlayerF (extras vc, vs, pv, publish, fid,
 * shareUrl, url, title, vcid, vid, picture), played in the player view R.id.player with its
 * MediaControllerView. The player sits in R.id.video_room, 9:16 of the width in portrait and full
 * screen in landscape; ending playback (btn_end) leaves the cover R.id.showView, which plays again.
 */
public class HistoryDetailA extends BaseACA {
    /**
     * Filled from intent extras, so any of them is null when its extra is missing.
     */
    private String viewCode, section, feedId, videoId, title, url, shareUrl;
    private ViewGroup videoRoom;
    private View player;
    private View info;
    private IjkVideoView videoView;
    private MediaControllerView controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_history_detail);
        viewCode = getIntent().getStringExtra("vc");
        section = getIntent().getStringExtra("vs");
        feedId = getIntent().getStringExtra("fid");
        videoId = getIntent().getStringExtra("vid");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        videoRoom = (ViewGroup) findViewById(R.id.video_room);
        player = findViewById(R.id.player);
        info = findViewById(R.id.layout);
        videoView = (IjkVideoView) findViewById(R.id.main_video);
        ((TextView) findViewById(R.id.title_middle)).setText(title);
        ((TextView) findViewById(R.id.watch)).setText(getIntent().getStringExtra("pv"));
        ((TextView) findViewById(R.id.name)).setText(SignUtil.formatDate(getIntent().getStringExtra("publish")));
        ImageView cover = (ImageView) findViewById(R.id.showView);
        // Glide loads the cover asynchronously, so the image can arrive after playback has already
        // started.
        Glide.with(this).load(getIntent().getStringExtra("picture")).into(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // addView throws if the view already has a parent, so the player is added back
                // only when it has been detached.
                if (player.getParent() == null) {
                    videoRoom.addView(player);
                }
                play(url);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveHelper.shareLive(HistoryDetailA.this, title, shareUrl, viewCode, section, feedId, videoId);
            }
        });
        // The native player libraries must be loaded before the first IjkMediaPlayer is created,
        // which happens in play() below.
        IjkMediaPlayer.loadLibrariesOnce(null);
        controller = new MediaControllerView(this, player);
        // The four ids go with the page view counted when the video is prepared.
        controller.setTitleAndTts(title, viewCode, section, feedId, videoId);
        controller.setReplayUrl(url);
        controller.setReplayListener(new MediaControllerView.OnReplayListener() {
            public void onReplay(String replayUrl) {
                play(replayUrl);
            }
        });
        controller.setPlaybackListener(new MediaControllerView.OnPlaybackEndListener() {
            public void onPlaybackEnd() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        // The room is sized before the first play, so the video is first measured at its final
        // size.
        fitVideoRoom();
        play(url);
    }

    private void play(String videoUrl) {
        // The screen stays on while the video plays; the playback end listener clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView.setVideoURI(Uri.parse(videoUrl));
        // The source is not prepared yet, so this call only records a start that IjkVideoView
        // carries out once preparation finishes.
        videoView.start();
        controller.showPlayingUi();
    }

    private void fitVideoRoom() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = videoRoom.getLayoutParams();
        // In portrait the room is 9/16 of the screen width in integer math, so a 1080-pixel width
        // gives 9720/16 = 607.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtils.getScreenWidth(this) * 9 / 16;
        videoRoom.setLayoutParams(params);
        info.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The room and the controller are refitted in place, so playback goes on across the
        // rotation.
        fitVideoRoom();
        controller.updateScreenSize();
        controller.updateFullscreenButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            // Pausing through the controller keeps its buttons in step with the player.
            controller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Auto-hide is cancelled before the player is released, so no delayed hide runs after the
        // activity is gone.
        controller.cancelAutoHide();
        videoView.stopPlayback();
    }
}

package com.zennoza.gold.m229.media;

import android.view.View;
import android.widget.MediaController;

/**
 * The controller of a video view (ijkplayer's IMediaController): shown for a time or until hidden.
 */
public interface VideoControls {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}

/*
 * Plays one URI in an IjkMediaPlayer that draws into a TextureView filling this frame, and sizes
 * that texture to a chosen aspect ratio. setVideoURI replaces any old player and prepares the new
 * one asynchronously. The flags prepared, startWhenPrepared and seekWhenPrepared let start() and
 * seekTo() be called at any time: before preparation they are only recorded, and the internal
 * prepared listener replays them. The surface and the player can appear in either order, because
 * whichever comes second attaches the surface. Outside listeners are called from inside the
 * internal ones, after the view has updated its own flags.
 */
package com.zennoza.gold.m229.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view on ijkplayer (after the ijkplayer sample widget): an IjkMediaPlayer drawing into a
 * TextureView. setVideoURI opens and prepares the source; start() before the player is prepared
 * starts it once prepared, and a seek waits the same way. The listeners set here get the player's
 * events. Aspect ratios as in the sample: 0 fit, 1 fill, 2 wrap, 3 match parent, 4 16:9, 5 4:3.
 */
public class IjkVideoView extends FrameLayout {
    private final TextureView textureView;
    /**
     * Null until the texture is available and again after it is destroyed, so the player can run
     * without a surface for a while.
     */
    private Surface surface;
    private IMediaPlayer player;
    private Uri uri;
    /**
     * Guards every call that needs a prepared player; it is reset only when release() drops a
     * player.
     */
    private boolean prepared;
    /**
     * Set by start() even before there is a player; cleared by pause(), completion, error and
     * release(true).
     */
    private boolean startWhenPrepared;
    /**
     * Zero means no pending seek, so seekTo(0) before preparation records nothing, and the video
     * simply starts from its beginning.
     */
    private int seekWhenPrepared;
    /**
     * Codes 1, 3 and any unknown code give ratio 0 in onMeasure, so the texture takes the frame's
     * full measured size.
     */
    private int aspectRatio;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                // Returning true lets the TextureView release its SurfaceTexture, so this Surface,
                // which wraps it, is released too.
                surface.release();
                surface = null;
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A pending seek belongs to the previous source, so it is dropped before the new one
        // opens.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Passing false keeps a pending start, so a start() made before or around a new URI still
        // plays it.
        release(false);
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                // Set before the outside listener runs, so that listener can already read the
                // duration, and before the deferred seek and start, which both check this flag.
                prepared = true;
                requestLayout();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // The seek is applied before the start, so playback begins at the saved position.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // The surface may still be null here; onSurfaceTextureAvailable attaches it once the
            // texture exists.
            player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            // A failed open is reported as error 1 with extra 0; the player stays non-null but
            // never becomes prepared.
            if (onErrorListener != null) {
                onErrorListener.onError(player, 1, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
        // Before preparation this flag is all start() leaves behind; onPrepared calls start()
        // again, and that call plays.
        startWhenPrepared = true;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        // Stopping also clears the pending start, so a later prepare on this view does not play by
        // itself.
        release(true);
    }

    /** Frees the player; clearTargetState also forgets a pending start. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            // reset comes before release, and the reference is nulled so that every guard treats
            // the view as empty.
            player.reset();
            player.release();
            player = null;
            prepared = false;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getDuration() {
        // The player's long millisecond values are narrowed to int; an unprepared view reports 0.
        return player != null && prepared ? (int) player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** The player reports no buffering progress: a prepared source counts as loaded. */
    public int getBufferPercentage() {
        return player != null && prepared ? 100 : 0;
    }

    /** The frame on screen, or null before the view has a surface. */
    public Bitmap getBitmap() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int videoWidth = player != null ? player.getVideoWidth() : 0;
        int videoHeight = player != null ? player.getVideoHeight() : 0;
        // Modes 0 and 2 use the video's own ratio only once its size is known; modes 4 and 5 use
        // fixed ratios.
        float ratio = aspectRatio == 4 ? 16f / 9 : aspectRatio == 5 ? 4f / 3
                : (aspectRatio == 0 || aspectRatio == 2) && videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        // For example, a 1080x1920 frame showing a 1920x1080 video gives ratio 1.78: 1080 is not
        // above 1920*1.78, so the height becomes 1080/1.78, about 607, and the texture is
        // 1080x607.
        if (ratio > 0 && width > 0 && height > 0) {
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        // Centered by the Gravity.CENTER layout params, the smaller texture leaves equal bars on
        // both sides.
        textureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }
}

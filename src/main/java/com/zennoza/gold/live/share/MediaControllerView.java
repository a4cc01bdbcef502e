/*
 * Drives the on-screen controls of an IjkVideoView: it binds overlay and controller views from a
 * root layout, wires the seek bar, buttons and player callbacks, and turns touches on the root
 * view into seeking, brightness and volume changes, or tap and double-tap actions. All timed UI
 * work runs through one Handler. Showing the bar queues a delayed hide, the progress refresh
 * re-queues itself every second while not seeking, and gestures queue hint and toggle messages.
 * Shared fields such as showing, seeking, rotationEnabled, gestureMode and the brightness and
 * volume baselines link the gesture code, seek bar and handler. Playback end and replay requests
 * leave through the two listener interfaces, which must be set before errors, network prompts or
 * replay clicks reach them.
 */
package com.zennoza.gold.live.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;
import com.zennoza.gold.m229.media.IjkVideoView;
import com.zennoza.gold.m229.media.VideoControls;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaControllerView implements  VideoControls {
    /**
     * Milliseconds show() passes to show(int) as the auto-hide delay for the controller bar.
     */
    private static final int HIDE_CONTROLLER_TIME = 5000;
    /**
     * Longest press, in ms from ACTION_DOWN, that ACTION_UP still treats as a single tap.
     */
    private static final int SLIDE_TOUCH_DELAY_TIME = 300;
    /**
     * Delay before a single tap toggles the controller. A second tap inside the 300 ms double-tap
     * window removes this pending toggle and rotates instead.
     */
    private static final int SHOW_DELAY_TIME = 350;
    private View controllerView;
    private IjkVideoView videoView;
    private View rootView;
    private ProgressBar slideProgress;
    private RelativeLayout replayLayout;
    private TextView tipsText;
    private LinearLayout errorLayout;
    private LinearLayout tipsLayout;
    private LinearLayout slideInfoLayout;
    private LinearLayout noWifiLayout;
    private ImageView pauseImage;
    private Button continueButton;
    private Button endButton;
    private int touchDownX;
    private int touchDownY;
    private long touchDownTime;
    /**
     * Playback position captured at ACTION_DOWN. Horizontal drag offsets are added to it to form
     * the seek target.
     */
    private int seekStartPosition;
    /**
     * Uptime of the first tap of a possible double tap. Zero means no tap is pending, and the
     * toggle and rotate messages reset it to zero.
     */
    private long lastTapTime;
    private int lastTapX;
    private int lastTapY;
    /**
     * 0 表示未确定，1表示准备拖动进度，2 表示准备调整亮度，3 表示准备调整音量
     */
    private int gestureMode;

    /**
     * Millisecond offset built by a horizontal drag. A nonzero value tells ACTION_UP to perform
     * the seek.
     */
    private int seekOffset;
    private RelativeLayout showLayout;
    private TextView titleView;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView fullscreenButton;
    /**
     * Brightness baseline on a 0–255 scale, read from system settings at start. When a brightness
     * gesture ends, it becomes the last value reached, clamped to 0..225.
     */
    private int initialBrightness;
    /**
     * Music-stream volume baseline that vertical drags on the right half offset from. It is
     * updated at the end of each volume gesture.
     */
    private int initialVolume;
    private float currentBrightness;
    private int currentVolume;
    private String replayUrl;
    private OnReplayListener replayListener;
    private OnPlaybackEndListener playbackListener;
    /**
     * Last media duration in ms, refreshed by updateProgress. The seek bar listener uses it to map
     * its 0..10000 progress back to a time.
     */
    private long duration;
    private String ttsText1;
    private String ttsText2;
    private String ttsText3;
    private String ttsText4;
    private boolean showing;
    /**
     * True while the user drags the seek bar or performs a horizontal seek gesture. It stops the
     * progress refresh loop and freezes updateProgress.
     */
    private boolean seeking;
    private ImageView backImage;
    private Context context;
    /**
     * When false, show() does nothing in portrait, touches are only handled in landscape, tips and
     * error overlays stay hidden, and a network change reports playback end instead of pausing.
     */
    private boolean rotationEnabled;
    private boolean seekEnabled=true;
    private ImageView playButton;
    private ImageView playBottomButton;
    private int maxVolume;
    private AudioManager audioManager;
    /**
     * Set by updateScreenSize: the larger screen side in landscape, the smaller one otherwise.
     * Gestures compare touch Y with it minus 30 dp and touch X with its half.
     */
    private int screenLongEdge;
    /**
     * Set by the continue button on the mobile-network prompt. Once true, updateProgress no longer
     * posts NETWORK_CHANGE.
     */
    private boolean continued=false;
    /**
     * Frame captured by pause() and shown over the video. play() hands it to
     * PAUSE_IMAGE_INVISIBLE, which recycles it, and then clears this field.
     */
    private Bitmap lastFrame;

    public void setPlaybackListener(OnPlaybackEndListener onPlaybackEndListener){
        this.playbackListener=onPlaybackEndListener;
    }
    public void setReplayListener(OnReplayListener onReplayListener) {
        this.replayListener=onReplayListener;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object. That thread must have a looper, and every message below runs on it.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Queued by show(int) as the auto-hide. It hides the bar and clears showing
                // without going through hide().
                case MessageId.CONTROLLER_INVISIBLE:
                    showing=false;
                    controllerView.setVisibility(View.GONE);
                    break;
                // Arrives 350 ms after a single tap unless a second tap removed it. Clearing
                // lastTapTime closes the double-tap window before the bar is toggled.
                case MessageId.CONTROLLER_TOGGLE:
                    lastTapTime=0;
                    if(isShowing()){
                        hide();
                    }else {
                        show();
                    }
                    break;
                // Sent on a double tap. It flips between landscape and portrait and swaps the
                // fullscreen icon to match the new state.
                case MessageId.CONTROLLER_ROTATE:
                    lastTapTime=0;
                    if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                    } else {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                    }
                    break;
                case MessageId.SLIDE_INFO_INVISIBLE:
                    slideInfoLayout.setVisibility(View.GONE);
                    break;
                case MessageId.CONTROLLER_HINT_INVISIBLE:
                    slideInfoLayout.setVisibility(View.GONE);
                    break;
                // play() posts this 100 ms after restarting with the paused frame as obj. The
                // overlay is hidden first and then the bitmap is recycled.
                case MessageId.PAUSE_IMAGE_INVISIBLE:
                    pauseImage.setVisibility(View.GONE);
                    if(msg.obj instanceof Bitmap){
                        ((Bitmap)msg.obj).recycle();
                    }
                    break;
                // Self-repeating one-second refresh. updateProgress runs first, so any refresh
                // messages it removes are gone before the next tick is queued here, and no tick is
                // queued while seeking.
                case MessageId.CONTROLLER_UPDATE_PROGRESS:
                    updateProgress();
                    if (!seeking) {
                        Message msg2=obtainMessage(MessageId.CONTROLLER_UPDATE_PROGRESS);
                        sendMessageDelayed(msg2,1000);
                    }
                    break;
                // arg1 selects the hint background (1 brightness, 2 volume) and arg2 is the level
                // in percent, 0..100, for slideProgress.
                case MessageId.CONTROLLER_SHOW_HINT:
                    slideInfoLayout.setVisibility(View.VISIBLE);
                    if(msg.arg1==1){
                        slideInfoLayout.setBackgroundResource(R.drawable.m229_video_history_fullscreen_brightness);
                    }else if(msg.arg1==2){
                        slideInfoLayout.setBackgroundResource(R.drawable.m229_video_history_fullscreen_volume);
                    }
                    slideProgress.setProgress(msg.arg2);
                    break;
                // Posted by updateProgress when connected to a non-Wi-Fi network. With rotation
                // enabled and video playing, it pauses and shows the prompt. With rotation
                // disabled, it reports playback end. If rotation is enabled but nothing is
                // playing, nothing happens.
                case MessageId.NETWORK_CHANGE:
                    if(videoView!=null&&videoView.isPlaying()&&rotationEnabled){
                        pause();
                        noWifiLayout.setVisibility(View.VISIBLE);
                    }else {
                        if(!rotationEnabled){
                            playbackListener.onPlaybackEnd();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Fields are assigned before bindViews and initListeners because both dereference rootView,
     * controllerView, context and videoView. The controller starts hidden, with showing and
     * seeking false and rotation enabled.
     */
    public MediaControllerView(Context context,View rootView){
        this.rootView=rootView;
        this.videoView=(IjkVideoView)rootView.findViewById(R.id.main_video);
        this.controllerView=rootView.findViewById(R.id.media_contoller);
        this.controllerView.setVisibility(View.GONE);
        this.showing=false;
        this.seeking=false;
        this.rotationEnabled=true;
        this.context=context;
        this.audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        bindViews();
        initListeners();
    }

    /**
     * Overlay views such as tips, error, replay and the network prompt come from rootView. The bar
     * widgets come from controllerView, so the controller layout must contain them.
     */
    public void bindViews(){
        this.pauseImage=(ImageView)rootView.findViewById(R.id.pause_image);
        this.tipsText=(TextView)rootView.findViewById(R.id.tips);
        this.tipsLayout=(LinearLayout)rootView.findViewById(R.id.tipsLayout);
        this.errorLayout=(LinearLayout)rootView.findViewById(R.id.errorLayout);
        this.replayLayout=(RelativeLayout)rootView.findViewById(R.id.replay);
        this.slideInfoLayout= (LinearLayout) rootView.findViewById(R.id.slideInfo);
        this.slideProgress= (ProgressBar) rootView.findViewById(R.id.slideProgress);
        this.noWifiLayout=(LinearLayout)rootView.findViewById(R.id.noWifiLayout);
        this.continueButton=(Button)rootView.findViewById(R.id.btn_continue);
        this.endButton=(Button)rootView.findViewById(R.id.btn_end);

        this.backImage=(ImageView)controllerView.findViewById(R.id.back_top);
        this.titleView=(TextView)controllerView.findViewById(R.id.title);
        this.showLayout=(RelativeLayout)controllerView.findViewById(R.id.show);
        this.seekBar=(SeekBar)controllerView.findViewById(R.id.seekBar);
        this.totalTimeView=(TextView)controllerView.findViewById(R.id.total_duration);
        this.currentTimeView=(TextView)controllerView.findViewById(R.id.current_duration);
        this.fullscreenButton=(ImageView)controllerView.findViewById(R.id.full);
        this.playButton=(ImageView)controllerView.findViewById(R.id.player_btn);
        this.playBottomButton=(ImageView)controllerView.findViewById(R.id.play_bottom);
    }

    /**
     * Brightness, screen size and volume baselines are read before any listener is attached, so
     * the first gesture already has values to offset from.
     */
    private void initListeners(){
        readInitialBrightness();
        updateScreenSize();
        initVolume();
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is on a 0..10000 scale. For example, duration 120000 ms at progress
                // 2500 gives 30000 ms, shown as "00:30".
                long newPosition = (long) (duration * progress * 1.0f / 10000.0f);
                String time = formatTime(newPosition);
                currentTimeView.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Refreshes the labels, then marks seeking and stops the refresh loop. Removing
                // CONTROLLER_INVISIBLE right after show() cancels the auto-hide it just queued, so
                // the bar stays up while dragging.
                updateProgress();
                seeking = true;
                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
                show();
                messageHandler.removeMessages(MessageId.CONTROLLER_INVISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                //防止拖进度到进的时候播放完成
                float seek=seekBar.getProgress() == 10000?(duration*10000-1000)*1.0f/10000.0f:duration * seekBar.getProgress() * 1.0f / 10000.0f;
                videoView.seekTo((int)seek);
                // Any pending tick is dropped before the loop restarts one second after the seek,
                // so only one refresh chain runs.
                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
                messageHandler.sendEmptyMessageDelayed(MessageId.CONTROLLER_UPDATE_PROGRESS, 1000);
                show();
            }

        });
        this.rootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Gestures are handled when rotation is enabled or the screen is landscape;
                // otherwise the event is passed on. A fresh GestureHandler per event works because
                // its state lives in this object's fields.
                if(rotationEnabled||getOrientation((Activity)context)==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    new GestureHandler().onTouch(v,event);
                    return true;
                }else {
                    return false;
                }

            }
        });
        this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                show();
                // The TTS pause broadcast and page-view record happen only when all four strings
                // set through setTitleAndTts are non-empty.
                if (!ttsText1.equals("") && !ttsText2.equals("") && !ttsText3.equals("") && !ttsText4.equals("")) {
                    BroadcastSendUtils.sound2PauseTTS(context);
                    LiveHelper.recordPageView(context,ttsText1,ttsText2,ttsText3,ttsText4);
                }
            }
        });
        this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Log.e("setOnInfoListener",""+what);
                // Buffering start shows the tips overlay only if it is hidden. Buffering end and
                // render start hide it. Returning false leaves the info unhandled here.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (tipsLayout.getVisibility() == View.GONE) {
                            setTipsVisible(true);
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setTipsVisible(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setTipsVisible(false);
                        break;
                    case 10002:
                        setTipsVisible(false);
                        break;
                }
                return false;
            }
        });
        this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // On error, the screen goes back to portrait and, if rotation is enabled, the
                // error overlay is shown. The listener is then told playback ended. Returning true
                // marks the error handled.
                if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (rotationEnabled) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                playbackListener.onPlaybackEnd();
                return true;
            }
        });
        this.replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a replay URL has been set. In landscape the first click just
                // rotates to portrait, and a click in portrait clears the error and pause overlays
                // and hands the URL to the listener.
                if (!replayUrl.equals("")) {
                    if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        errorLayout.setVisibility(View.GONE);
                        pauseImage.setVisibility(View.GONE);
                        replayListener.onReplay(replayUrl);
                    }
                }
            }
        });
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing pending ticks before show() leaves only the tick show() queues. Setting
                // continued keeps updateProgress from raising the network prompt again for this
                // controller.
                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
                show();
                hidePauseImage();
                continued=true;
                noWifiLayout.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.m229_video_status_pause);
                playBottomButton.setImageResource(R.drawable.m229audio_pause);
                videoView.start();
            }
        });
        this.endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like replay, a landscape click only rotates. In portrait, the player is
                // released, refresh ticks are dropped, every child of rootView's parent is
                // removed, and the grandparent's showView is made visible.
                if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    noWifiLayout.setVisibility(View.GONE);
                    videoView.release(true);
                    cancelAutoHide();
                    ViewGroup vg=(ViewGroup)rootView.getParent();
                    if(vg!=null){
                        vg.removeAllViews();
                        View v2=(View)vg.getParent();
                        if(v2!=null){
                            v2.findViewById(R.id.showView).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });

        //共用的按钮
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both play buttons share the same toggle, based on the player's current playing
                // state.
                if(videoView.isPlaying()){
                    pause();
                }else {
                    play();
                }
            }
        });
        playBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    pause();
                }else {
                    play();
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back and fullscreen buttons share the same toggle: landscape goes to
                // portrait with the enlarge icon, and any other orientation goes to landscape with
                // the shrink icon.
                if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                } else {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                }
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
                } else {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
                }
            }
        });
    }

    /**
     * Resets to the playing state: pause overlay and bar hidden, pause icons shown, and the
     * loading tips displayed until the player reports buffering end or rendering start.
     */
    public void showPlayingUi(){
        pauseImage.setVisibility(View.GONE);
        controllerView.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.m229_video_status_pause);
        playBottomButton.setImageResource(R.drawable.m229audio_pause);
        setTipsVisible(true);
    }
    /**
     * The refresh loop stops before the player pauses. The frame is grabbed after pausing, and if
     * getBitmap returns null no overlay is shown.
     */
    public void pause(){
        messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
        playButton.setImageResource(R.drawable.m229_video_status_start);
        playBottomButton.setImageResource(R.drawable.m229audio_play);
        videoView.pause();
        lastFrame=videoView.getBitmap();
        if(lastFrame!=null){
            pauseImage.setImageBitmap(lastFrame);
            pauseImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Restarts the refresh loop immediately. The stored frame is passed to a delayed hide, which
     * recycles it, and the field is cleared so it is not shown or recycled twice.
     */
    public void play(){
        playButton.setImageResource(R.drawable.m229_video_status_pause);
        playBottomButton.setImageResource(R.drawable.m229audio_pause);
        videoView.start();
        messageHandler.sendEmptyMessage(MessageId.CONTROLLER_UPDATE_PROGRESS);
        if(lastFrame!=null){
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MessageId.PAUSE_IMAGE_INVISIBLE,lastFrame),100);
            lastFrame=null;
        }


    }
    /**
     * Besides storing the flag, this cancels any queued auto-hide and hides the bar view directly.
     */
    public void setRotationEnabled(boolean rotationEnabled){
        this.rotationEnabled=rotationEnabled;
        this.messageHandler.removeMessages(MessageId.CONTROLLER_INVISIBLE);
        this.controllerView.setVisibility(View.GONE);
    }
    /**
     * Works out the current orientation from display rotation plus pixel size. For example,
     * rotation 90 with width 2000 and height 1000 goes to the first branch and gives LANDSCAPE,
     * and rotation 0 with width greater than height gives LANDSCAPE from the second. Callers here
     * compare only with LANDSCAPE and PORTRAIT, so reverse values match neither.
     */
    public int getOrientation(Activity context) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        int display_rotation = context.getWindowManager().getDefaultDisplay().getRotation();

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

         int width = dm.widthPixels;
         int height = dm.heightPixels;

        if (((display_rotation == Surface.ROTATION_0) || (display_rotation == Surface.ROTATION_180)) && (height > width) ||
            ((display_rotation == Surface.ROTATION_90) || (display_rotation == Surface.ROTATION_270)) && (width > height)) {
            // 设备自然方向为竖屏
            switch(display_rotation) {
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
        } else {
            // 设备自然方向为横屏
            switch(display_rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    @Override
    public void hide() {
        // Only acts when showing, and it removes the queued auto-hide so it cannot fire later.
        if(showing){
            showing=false;
            messageHandler.removeMessages(MessageId.CONTROLLER_INVISIBLE);
            controllerView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * The following three MediaController hooks are left empty; this class reads the player
     * straight from videoView.
     */
    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
    }

    /**
     * Only queues the hide after timeout ms and does not make the bar visible. Hides queued by
     * earlier calls are not removed here, so the earliest one still fires.
     */
    @Override
    public void show(int timeout) {
        messageHandler.sendEmptyMessageDelayed(MessageId.CONTROLLER_INVISIBLE,timeout);
    }

    @Override
    public void show() {
        // With rotation disabled in portrait, nothing is shown. Otherwise the bar appears, a
        // refresh tick runs at once and the 5 s auto-hide is queued.
        if(rotationEnabled||getOrientation((Activity)context)!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            showing=true;
            controllerView.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessage(MessageId.CONTROLLER_UPDATE_PROGRESS);
            show(HIDE_CONTROLLER_TIME);
        }
    }
    /**
     * 格式化播放进度时间
     * @param timeMs 毫秒
     * @return 00:00
     */
    private String formatTime(long timeMs) {
        // Example: 3725000 ms is 3725 s, which becomes 1 h 2 min 5 s, or "01:02:05". For 65000 ms,
        // hours are 0, so the result is "01:05".
        long totalSeconds = timeMs / 1000;
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) (totalSeconds / 60) % 60;
        int hours = (int) totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
    public void showControllerNow(){
        show();
    }
    /**
     * Returns the current position, or 0 while seeking, when nothing is read or updated. The seek
     * bar uses a 0..10000 scale: position 30000 of 120000 gives 2500.
     */
    private long updateProgress() {
        long currentTime=0;
        if(!this.seeking){
            // When not playing, queued ticks are removed, but the CONTROLLER_UPDATE_PROGRESS case
            // still queues its next tick after this returns.
            if(!videoView.isPlaying()){
                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
            }
            // Connected but not on Wi-Fi, playing, and the user has not chosen to continue: the
            // loop stops and the handler is asked to pause and show the prompt.
            if(!NetworkUtils.isWifiConnected(context)&&NetworkUtils.isNetworkConnected(context)
                    &&videoView.isPlaying()
                    &&!continued){
                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
                messageHandler.sendEmptyMessage(MessageId.NETWORK_CHANGE);
            }
            currentTime=videoView.getCurrentPosition();
            long totalTime=videoView.getDuration();
            this.duration=totalTime;
            // The total-time label is rewritten only when its formatted text changes.
            if(!formatTime(totalTime).equals(this.totalTimeView.getText().toString())){
                totalTimeView.setText(formatTime(totalTime));
            }
            if (seekBar != null) {
                // Guarded so a zero or unknown duration never divides; the primary progress is
                // then left unchanged.
                if (totalTime > 0) {
                    long pos = 10000 * currentTime / totalTime;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                seekBar.setSecondaryProgress(percent);
            }
            String curTime=formatTime(currentTime);
            currentTimeView.setText(curTime);
        }
        return currentTime;
    }
    /**
     * Shows the shrink icon and back arrow in landscape, and the enlarge icon with no back arrow
     * otherwise.
     */
    public void updateFullscreenButton(){
        if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageResource(R.drawable.m229_ic_to_small);
            backImage.setVisibility(View.VISIBLE);
        } else {
            fullscreenButton.setImageResource(R.drawable.m229_ic_to_large);
            backImage.setVisibility(View.GONE);
        }
    }

    public void hidePauseImage(){
        pauseImage.setVisibility(View.GONE);
    }

    /**
     * Has no effect when rotation is disabled. Showing the tips also hides the error layout so the
     * two overlays never appear together.
     */
    private  void setTipsVisible(boolean visible){
        if(rotationEnabled){
            tipsLayout.setVisibility(visible? View.VISIBLE:View.GONE);
            tipsText.setVisibility(visible? View.VISIBLE:View.GONE);
            if(visible){
                errorLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fields are written only when the title or any of the four strings differs from what is
     * stored.
     */
    public void setTitleAndTts(String title, String s1, String s2, String s3, String s4) {
        if(!this.titleView.getText().toString().equals(title)
                ||!ttsText1.equals(s1)||!ttsText2.equals(s2)
                ||!ttsText3.equals(s3)||!ttsText4.equals(s4)){
            titleView.setText(title);
            ttsText1 = s1;
            ttsText2 = s2;
            ttsText3 = s3;
            ttsText4 = s4;
        }

    }

    /**
     * Clamps before seeking. A target past the end goes to duration minus 1000: duration 60000
     * with a request for 70000 gives 59000. Negative targets become 0.
     */
    private void seekTo(int seekPosition) {
        if (videoView != null) {
            if(seekPosition>videoView.getDuration()){
                seekPosition=videoView.getDuration()-1000;
            }
            if(seekPosition<0){
                seekPosition=0;
            }

            videoView.seekTo(seekPosition);
        }
    }

    /**
     * The volume is the baseline plus offset, clamped to 0..maxVolume, and the hint percent
     * follows. For example, max 15, baseline 5 and offset 3 give 8, shown as 8*100/15 = 53%.
     */
    private void adjustVolume(int offset){
        if(videoView!=null){
            Message msg = Message.obtain();
            msg.what = MessageId.CONTROLLER_SHOW_HINT;
            msg.arg1=2;
            currentVolume=initialVolume+offset;
            if(currentVolume>maxVolume){
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                msg.arg2=100;
            }else  if(currentVolume<0){
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                msg.arg2=0;
            }else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                msg.arg2=currentVolume*100/maxVolume;
            }
            messageHandler.sendMessage(msg);
        }
    }
    /**
     * The brightness is the baseline plus a dp offset and applies to this window only, not system
     * settings. For example, baseline 100 and offset 50 give 150: screenBrightness 150/255 ≈ 0.588
     * and hint ceil(58.8) = 59%.
     */
    private void adjustBrightness(float offset){
        Message msg = Message.obtain();
        msg.what = MessageId.CONTROLLER_SHOW_HINT;
        msg.arg1=1;
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        currentBrightness=initialBrightness+offset;
        // Above 225 the window value is 0.882353, which is 225/255 rounded, and the hint shows
        // 100%.
        if(currentBrightness>225f){
            lp.screenBrightness = 0.882353f;
            msg.arg2=100;
        }else  if(currentBrightness<0){
            lp.screenBrightness = 0;
            msg.arg2=0;
        }else {
            lp.screenBrightness = currentBrightness *(1f/255f);
            msg.arg2=(int)Math.ceil(currentBrightness/255f*100f);
        }
        ((Activity)context).getWindow().setAttributes(lp);
        messageHandler.sendMessage(msg);
    }
    private void readInitialBrightness(){
        try {
            // If the setting is missing, the stack trace is printed and the baseline keeps its
            // default 0.
            initialBrightness=Settings.System.getInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Public so callers can rerun it after a rotation; gesture bounds depend on the value it
     * stores.
     */
    public void updateScreenSize(){
        if (getOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.screenLongEdge=Math.max(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            this.screenLongEdge=Math.min(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
        }
    }
    private void initVolume(){
        // Replaces the AudioManager set in the constructor and records the current and maximum
        // music-stream volume as the gesture baseline and ceiling.
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        initialVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setReplayUrl(String url) {
        replayUrl=url;
    }

    /**
     * Removes only queued progress-refresh ticks; queued CONTROLLER_INVISIBLE hides stay in the
     * queue.
     */
    public void cancelAutoHide(){
        messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
    }
    /**
     * Classifies one touch stream. Horizontal movement seeks, vertical movement on the left half
     * sets brightness and on the right half sets volume, and short presses are taps. gestureMode
     * locks a stream into seek (1) or brightness/volume (2, 3) until ACTION_UP resets it.
     */
    class GestureHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            switch (event.getAction()) {
                // Records the start point, time and current position that every later MOVE and UP
                // in this stream is measured against.
                case MotionEvent.ACTION_DOWN:
                    MediaControllerView.this.touchDownX = touchX;
                    MediaControllerView.this.touchDownY = touchY;
                    MediaControllerView.this.touchDownTime = SystemClock.uptimeMillis();
                    if (MediaControllerView.this.videoView != null) {
                        MediaControllerView.this.seekStartPosition = MediaControllerView.this.videoView.getCurrentPosition();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Horizontal drag: more than 10 px and wider than tall, and not already locked
                    // into brightness or volume. Both the start and current Y must lie above the
                    // bottom 30 dp of screenLongEdge.
                    if(Math.abs(touchX-touchDownX)>Math.abs(touchY-touchDownY)&&Math.abs(touchX-touchDownX)>10&&gestureMode!=2&&gestureMode!=3){
                        if(touchY<screenLongEdge-DensityUtils.dp2px(MediaControllerView.this.context,30)
                                &&touchDownY< screenLongEdge-DensityUtils.dp2px(MediaControllerView.this.context,30)){
                            gestureMode = 1;
                            //拖动进度
                            int pos = DensityUtils.px2dp(context, touchX - touchDownX);
                            seekOffset = pos * 300;
                            seekEnabled = false;
                            messageHandler.sendEmptyMessage(274);
                            messageHandler.removeMessages(273);
                            // The shown time is capped at duration minus 1000 and rounded to whole
                            // seconds. For example, 30500 ms becomes 31 s, shown as "00:31".
                            long seekTo=seekStartPosition+seekOffset>=videoView.getDuration()?videoView.getDuration()-1000:seekStartPosition+seekOffset;
                            int currentTime = (int) ((seekTo / 1000.0f) + 0.5f);
                            int min = currentTime / 60;
                            int seconds = currentTime % 60;
                            // While the target is positive, seeking stays on, the refresh loop and
                            // auto-hide are cancelled, and the seek bar previews the target. A
                            // non-positive target shows "00:00" and zero progress.
                            if (seekStartPosition + seekOffset > 0) {
                                seeking = true;
                                messageHandler.removeMessages(MessageId.CONTROLLER_UPDATE_PROGRESS);
                                show();
                                messageHandler.removeMessages(MessageId.CONTROLLER_INVISIBLE);
                                String timePro = String.format("%1$02d:%2$02d", min, seconds);
                                currentTimeView.setText(timePro);
                                long position = videoView.getDuration() > 0 ? (seekStartPosition + seekOffset) * 10000L / videoView.getDuration() : 0;
                                seekBar.setProgress((int) position);
                            } else {
                                currentTimeView.setText("00:00");
                                seekBar.setProgress(0);
                            }
                        }

                    }else if(Math.abs(touchX-touchDownX)<Math.abs(touchY-touchDownY)&&Math.abs(touchY-touchDownY)>10
                            &&gestureMode!=1){
                        //调整亮度或是音量
                        if(touchDownX<=screenLongEdge/2&&touchX<=screenLongEdge/2){
                            // Positive when moving up. Moves of 3 dp or less are ignored, so small
                            // jitter does not lock the mode.
                            float offset= DensityUtils.px2dp(context,touchDownY-touchY);
                            if(Math.abs(offset)>3){
                                gestureMode=2;
                                adjustBrightness(offset);
                            }
                        }else if(touchDownX>screenLongEdge/2&&touchX>screenLongEdge/2){
                            int offset= DensityUtils.px2dp(context,touchDownY-touchY);
                            if(Math.abs(offset)>3){
                                gestureMode=3;
                                // The dp offset is divided by 10, so 45 dp up gives 4 volume steps
                                // above the baseline.
                                adjustVolume(offset/10);
                            }

                        }
                    }

                   break;
                case MotionEvent.ACTION_UP:
                    // Double tap: this release comes within 300 ms of the first tap, and both this
                    // press and the distance from the first tap stay under 30 px. The pending
                    // toggle is cancelled and the screen rotates.
                    if(lastTapTime!=0&&SystemClock.uptimeMillis()-lastTapTime<300&&
                            Math.abs(touchX-touchDownX)<30&&Math.abs(touchY-touchDownY)<30
                            &&Math.abs(touchX-lastTapX)<30&&Math.abs(touchY-lastTapY)<30
                            ){
                        messageHandler.removeMessages(MessageId.CONTROLLER_TOGGLE);
                        messageHandler.sendEmptyMessage(MessageId.CONTROLLER_ROTATE);
                    }
                    // Single tap: no tap is pending, the press lasted under 300 ms and moved under
                    // 10 px. Its time and point are stored, and the toggle is queued for 350 ms
                    // later.
                    if(lastTapTime==0&&SystemClock.uptimeMillis()-touchDownTime<SLIDE_TOUCH_DELAY_TIME
                            && Math.abs(touchX - touchDownX) < 10 && Math.abs(touchY - touchDownY) < 10){
                        lastTapTime=SystemClock.uptimeMillis();
                        lastTapX=touchX;
                        lastTapY=touchY;
                        messageHandler.sendEmptyMessageDelayed(MessageId.CONTROLLER_TOGGLE,SHOW_DELAY_TIME);
                    }
                    // The value reached, clamped, becomes the new baseline so the next drag
                    // continues from it. The hint overlay is then hidden.
                    if (gestureMode == 2) {
                        initialBrightness=(int)Math.max(0,Math.min(225,currentBrightness));
                        messageHandler.sendEmptyMessage(MessageId.CONTROLLER_HINT_INVISIBLE);
                    } else if (gestureMode == 3) {
                        initialVolume=Math.max(0,Math.min(maxVolume,currentVolume));
                        messageHandler.sendEmptyMessage(MessageId.CONTROLLER_HINT_INVISIBLE);
                    }

                    // The mode is reset for the next stream. A nonzero seekOffset means a
                    // horizontal seek happened, so the clamped seek is applied, seeking ends and
                    // the bar is shown with a fresh auto-hide.
                    gestureMode = 0;
                    if (seekOffset != 0) {
                        seekTo(seekStartPosition + seekOffset);
                        seeking = false;
                        show();
                        seekOffset = 0;
                    }
                    break;
            }
            return true;
        }
    }
    /**
     * Handler 消息类型
     */
    private static final class MessageId {
        /**
         * Values for Handler.what. They must stay distinct for the switch in messageHandler to
         * route each one to its own case.
         */
        static final int CONTROLLER_INVISIBLE = 1;
        static final int CONTROLLER_UPDATE_PROGRESS = 2;
        static final int PAUSE_IMAGE_INVISIBLE = 3;
        static final int SLIDE_INFO_INVISIBLE = 5;
        static final int NETWORK_CHANGE = 275;
        static final int CONTROLLER_TOGGLE = 276;
        static final int CONTROLLER_ROTATE = 277;
        static final int CONTROLLER_SHOW_HINT = 278;
        static final int CONTROLLER_HINT_INVISIBLE = 279;
    }
    /**
     * Receives the stored replay URL when the replay overlay is clicked in portrait.
     */
    public interface OnReplayListener{
        public void onReplay(String url);
    }
    /**
     * Called on player errors and, with rotation disabled, on network changes to report that
     * playback stopped.
     */
    public interface OnPlaybackEndListener{
        public void onPlaybackEnd();
    }
}

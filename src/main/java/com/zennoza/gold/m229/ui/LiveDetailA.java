/*
 * Plays one video stream in an activity with a portrait layout (a 16:9 player above a comment
 * list) and a landscape full-screen mode, and for most feeds shows a paged comment list and a
 * comment box. onCreate reads the stream URL and request fields from the Intent, then sets up
 * screen size, brightness, audio, the comment list, texts and the player, in that order. The
 * main-thread Handler is the hub: touch gestures, player callbacks and the input box post numbered
 * messages to it to toggle controls, switch full screen, show level overlays, raise or drop the
 * keyboard and poll the network. Comments are fetched and posted through signed Retrofit/RxJava
 * calls built from the same Intent fields. screenMode, controlsShown and leaving are shared state
 * read by back handling, the lifecycle methods and the listeners.
 */
package com.zennoza.gold.m229.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseTransparentA;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.adapter.LiveDetailCommentAdapter;
import com.zennoza.gold.live.api.LiveApi;
import com.zennoza.gold.live.api.RetrofitClient;
import com.zennoza.gold.m229.data.LiveDetailCommentItem;
import com.zennoza.gold.m229.data.LiveDetailCommentResponse;
import com.zennoza.gold.m229.data.LiveDetailSendComment;
import com.zennoza.gold.m229.media.IjkVideoView;
import com.zennoza.gold.live.share.LiveHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements OnRefreshListener so a pull-to-refresh reloads the comments from the first page;
 * refreshing stays disabled unless initTexts enables it for a feedId other than "101".
 */
public class LiveDetailA extends BaseTransparentA implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.back_bottom)
    ImageView backBottom;
    @BindView(R.id.back_top)
    ImageView backTop;
    @BindView(R.id.name)
    TextView name_tv;
    @BindView(R.id.watch)
    TextView watch_tv;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.graybg)
    View graybg;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.commontLayout)
    LinearLayout commontLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;
    @BindView(R.id.video_room)
    RelativeLayout videoRoom;
    @BindView(R.id.current_duration)
    TextView currentDuration;
    @BindView(R.id.seekBar)
    SeekBar progress;
    @BindView(R.id.total_duration)
    TextView totalDuration;
    @BindView(R.id.pauseView)
    ImageView pauseView;
    @BindView(R.id.iv_fullsreen)
    ImageView ivFullsreen;
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.replay)
    RelativeLayout replay;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.title_top)
    TextView titleTop;
    @BindView(R.id.seekbarLayout)
    LinearLayout seekbarLayout;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.noWifiLayout)
    LinearLayout noWifiLayout;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_end)
    Button btnEnd;
    @BindView(R.id.error_info)
    TextView errorInfo;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.slideInfo)
    LinearLayout slideInfo;
    @BindView(R.id.slideProgress)
    ProgressBar slideProgress;
    @BindView(R.id.divider_area)
    View dividerArea;
    @BindView(R.id.watch_layout)
    LinearLayout watchLayout;


    /**
     * Request fields copied from the Intent; viewerCount, viewStatus, feedId and videoId are
     * joined, in that order, at the start of every signature string, so changing any of them
     * changes each sign.
     */
    private String title;
    private String name;
    private String watch;
    private String url;
    private String viewerCount;
    private String viewStatus;
    private String feedId;
    private String videoId;
    private String anchorId;
    private String shareUrl;

    /**
     * Portrait size of videoLayout, saved on entering full screen and restored on leaving it; the
     * restore happens only when the saved height is above 0.
     */
    private int savedVideoHeight;
    private int savedVideoWidth;

    /**
     * pageItems holds only the latest page and is cleared before each response, while comments
     * collects every page and backs the adapter, so it must be changed on the main thread and
     * followed by a notify.
     */
    private List<LiveDetailCommentItem> pageItems;
    private List<LiveDetailCommentItem> comments;
    /**
     * The "more" value of the last response; scroll paging runs only while it is nonzero and the
     * last page had at least this many items.
     */
    private int moreCount;
    private int lastVisiblePosition;
    private boolean noMoreComments;
    /**
     * Paging cursor sent with each comment request; "0" asks for the first page, and it is set
     * back to "0" when a request fails.
     */
    private String lastCommentId;
    private LiveDetailCommentAdapter commentAdapter;
    private IjkVideoView videoView;
    /**
     * Set just before the activity finishes; onStop releases the player only when it is true, and
     * onResume will not restart playback.
     */
    private boolean leaving;
    private int seekPosition = 0;

    private boolean autoPlay = true;

    private AudioManager audioManager;
    /**
     * Volume baseline for a swipe: each move sets the volume to this baseline plus the swipe
     * offset, and it is replaced only when the finger lifts.
     */
    private int originalVolume;
    private int maxVolume;
    private int currentVolume;
    private float currentBrightness;
    /**
     * Filled lazily by the first seek as duration / 1000, so an offset of 1000 units spans the
     * whole video.
     */
    private float secondsPerUnit = 0;

    private boolean controlsShown = false;
    /**
     * Set by the continue button; while true, the 288 poll no longer pauses playback on mobile
     * data.
     */
    private boolean mobileDataAllowed;
    private int touchDownX;
    private int touchDownY;
    private long touchDownTime;
    /**
     * Position and time of a pending first tap; lastTapTime of 0 means no first tap is waiting.
     */
    private int tapX;
    private int tapY;
    private long lastTapTime;
    // 0 none, 1 position, 2 brightness, 3 volume
    private int gestureMode;
    private int pendingSeek;
    private int screenHeight;
    private int screenWidth;

    // 1 portrait, 0 landscape full screen
    private int screenMode = 1;
    /**
     * Brightness baseline on the 0–255 system scale, read in loadBrightness and replaced when a
     * brightness swipe ends.
     */
    private int originalBrightness;


    /**
     * Created without a Looper, so it runs on the thread that builds the activity (the main
     * thread); every UI change requested by gestures, player callbacks and the poll goes through
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 5000 ms after the controls are shown, so they hide on their own.
                case 273: // hide the controls
                    setTranslucentStatus2(false);
                    break;
                case 274: // show the controls
                    setTranslucentStatus2(true);
                    break;
                // The prompt stays up until the continue or end button is tapped.
                case 275: // mobile data only: pause and ask the user
                    if (videoView != null && videoView.isPlaying()) {
                        pausePlayback();
                    }
                    noWifiLayout.setVisibility(View.VISIBLE);
                    break;
                // Posted 350 ms after a first tap and cancelled if a second tap comes in time;
                // clearing lastTapTime lets the next tap start a new sequence.
                case 276: // single tap
                    lastTapTime = 0;
                    setTranslucentStatus2(!controlsShown);
                    break;
                case 277: // double tap
                    lastTapTime = 0;
                    toggleFullScreen();
                    break;
                // arg1 picks the overlay background (1 brightness, 2 volume) and arg2 carries the
                // level as a percent from 0 to 100.
                case 278: // show brightness / volume level
                    slideInfo.setVisibility(View.VISIBLE);
                    switch (msg.arg1) {
                        case 1:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_brightness);
                            break;
                        case 2:
                            slideInfo.setBackgroundResource(R.drawable.m229_video_history_fullscreen_volume);
                            break;
                        default:
                            break;
                    }
                    slideProgress.setProgress(msg.arg2);
                    break;
                case 279: // hide brightness / volume level
                    slideInfo.setVisibility(View.GONE);
                    break;
                case 280:
                    showKeyboard();
                    break;
                case 281:
                    hideKeyboard();
                    break;
                // Reschedules itself every second; once it finds a mobile-only connection while
                // playing and mobile data not yet allowed, it drops any queued checks, posts 275
                // and stops polling.
                case 288: // periodic network check while playing
                    if (!NetworkUtils.isWifi(LiveDetailA.this) && NetworkUtils.isNetworkConnected(LiveDetailA.this) && videoView.isPlaying() && (!mobileDataAllowed)) {
                        handler.removeMessages(288);
                        handler.sendEmptyMessage(275);
                    } else {
                        handler.sendEmptyMessageDelayed(288, 1000L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_live_item_detail);
        ButterKnife.bind(this);

        // Portrait starts with the system bars visible; toggleFullScreen switches this flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // Kept off until initTexts turns it on for a feed other than "101".
        swipeRefreshLayout.setEnabled(false);

        // A missing extra leaves its field null; initTexts calls feedId.equals, so the "fid" extra
        // must be present.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            name = getIntent().getStringExtra("name");
            watch = getIntent().getStringExtra("watch");
            viewerCount = getIntent().getStringExtra("vc");
            viewStatus = getIntent().getStringExtra("vs");
            feedId = getIntent().getStringExtra("fid");
            videoId = getIntent().getStringExtra("vid");
            anchorId = getIntent().getStringExtra("aid");
            shareUrl = getIntent().getStringExtra("shareUrl");
        }


        // Screen size and the brightness and volume baselines must be set before any touch reaches
        // VideoTouchListener, and initTexts needs the Intent fields above.
        loadScreenSize();
        loadBrightness();
        initAudio();
        initRecyclerView();
        initTexts();
        initListeners();
        initVideoPlayer();
    }

    /**
     * Wires the back buttons, share, the comment box, the send button and the gray overlay that
     * closes the comment box.
     */
    private void initListeners() {
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });

        // In full screen the bottom back button only returns to portrait; in portrait it goes
        // through onBackPressed.
        backBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenMode == 0) {
                    toggleFullScreen();
                } else {
                    onBackPressed();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty title skips sharing; a null title still passes this check.
                if (!"".equals(title)) {
                    LiveHelper.shareLive(LiveDetailA.this, title, shareUrl, viewerCount, viewStatus, feedId, videoId);
                }

            }
        });

        // Gaining focus opens the edit state: it hides the back button, shows the send button and
        // the gray overlay that catches taps outside, and posts 280 to raise the keyboard; losing
        // focus runs cancelInput.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    backBottom.setVisibility(View.GONE);
                    input.setHint(" ");
                    send.setVisibility(View.VISIBLE);
                    graybg.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(280);
                } else {
                    cancelInput();
                }
            }

        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace is not sent, but other text is sent untrimmed, so "
                // hi " goes out with its spaces.
                if (!input.getText().toString().trim().equals("") && input.getText().toString().length() > 0) {
                    sendComment(input.getText().toString());
                }
            }
        });

        graybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInput();
            }
        });
    }

    /**
     * The adapter is given the comments list itself, so later additions and clears show up after
     * notifyDataSetChanged.
     */
    private void initRecyclerView() {
        comments = new ArrayList<>();
        pageItems = new ArrayList<>();
        commentAdapter = new LiveDetailCommentAdapter(LiveDetailA.this, comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(LiveDetailA.this));
        //这里用线性显示 类似于listview
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A new page loads only when the last item is visible, the last page was full
                // (size at least moreCount), no empty page has come back, the network is up, and
                // the last item's id differs from the cursor, so each cursor is requested once.
                // Example: moreCount 20, the last page had 20 items ending in id "57", cursor "0":
                // the cursor becomes "57" and the next page loads. moreCount stays 0 until the
                // first response, so lastCommentId is already set whenever this check runs.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (moreCount != 0) {
                    if (pageItems.size() >= moreCount && lastVisiblePosition == comments.size() - 1
                            && !noMoreComments && NetworkUtils.isNetworkConnected(LiveDetailA.this)
                            && comments.size() > 0 && !lastCommentId.equals(pageItems.get(pageItems.size() - 1).getId())) {
                        lastCommentId = pageItems.get(pageItems.size() - 1).getId();
                        loadComments(lastCommentId);
                    }
                }
            }
        });
    }

    /**
     * For any feed other than "101" it enables refresh, shows the comment section and box, and
     * loads the first page with cursor "0"; for "101" those parts stay hidden.
     */
    private void initTexts() {
        titleMiddle.setText(title);
        titleTop.setText(title);
        name_tv.setText(name);
        watch_tv.setText(watch);
        if (!feedId.equals("101")) {
            swipeRefreshLayout.setEnabled(true);
            lastCommentId = "0";
            commontLayout.setVisibility(View.VISIBLE);
            loadComments(lastCommentId);
            input.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the player area to 16:9 of the screen width (1080 px wide gives 1080 * 9 / 16 = 607 px
     * high), then builds a new IjkVideoView, attaches the player and touch listeners and starts
     * playback with the loading tips shown. Replay and continue tear the old view down and call
     * this method again, so every listener is registered anew on the new view.
     */
    private void initVideoPlayer() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth((Context) this) * 9 / 16);
        videoLayout.setLayoutParams(layoutParams);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = new IjkVideoView(this);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParams);
        videoRoom.addView(videoView);
        videoView.setVisibility(View.VISIBLE);
        videoView.setAspectRatio(3);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new PlayerPreparedListener());
        videoView.setOnCompletionListener(new PlayerCompletionListener());
        videoView.setOnErrorListener(new PlayerErrorListener());
        videoView.setOnInfoListener(new PlayerInfoListener());
        videoView.setOnTouchListener(new VideoTouchListener());
        videoView.start();
        // The tips stay up until the prepared or buffering-end callback hides them.
        showTips(true);

        ivFullsreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });

        // The player is rebuilt from scratch instead of restarted, and only while the network is
        // connected; otherwise a toast is shown and the error layout stays.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        initVideoPlayer();
                    } else {
                        Toast.makeText(LiveDetailA.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the rebuild so the poll that the new player's prepared callback
                // starts will not pause playback again.
                mobileDataAllowed = true;
                noWifiLayout.setVisibility(View.GONE);
                if (videoView != null) {
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        errorLayout.setVisibility(View.GONE);
                        videoView.stopPlayback();
                        videoView.release(true);
                        videoRoom.removeAllViews();
                        initVideoPlayer();
                    } else {
                        Toast.makeText(LiveDetailA.this, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting leaving makes onStop release the player; in full screen the portrait
                // layout is restored before finishing.
                leaving = true;
                if (screenMode == 0) {
                    toggleFullScreen();
                    finish();
                } else if (screenMode == 1) {
                    finish();
                }

            }
        });
    }

    /**
     * Mode 1 to 0 turns landscape, hides the system bars, saves the portrait size and lets the
     * video fill the window while the comment area, bottom bar and overlay are hidden. Mode 0 to 1
     * turns portrait, hides the title bar (it is shown only in full screen), restores the saved
     * size and shows the comment area again.
     */
    private void toggleFullScreen() {
        if (screenMode == 1) {
            screenMode = 0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_small);
            setPaddingTopStatus(false);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            // Saved before being overwritten with MATCH_PARENT; the return to portrait reads these
            // values.
            savedVideoHeight = layoutParams.height;
            savedVideoWidth = layoutParams.width;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
            layout.setVisibility(View.GONE);
            graybg.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (screenMode == 0) {
            screenMode = 1;
            titleLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ivFullsreen.setImageResource(R.drawable.m229_ic_to_large);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (savedVideoHeight > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                layoutParams.height = savedVideoHeight;
                layoutParams.width = savedVideoWidth;
                videoLayout.setLayoutParams(layoutParams);
            }

            layout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The signature covers viewerCount, viewStatus, feedId, videoId, the cursor and the device id
     * in that order. The request runs on the io scheduler and delivers on the main thread, so
     * handleResponse can touch the list and views directly.
     */
    private void loadComments(String lastCommentId) {
        String deviceId = SignUtil.getDeviceId(this);
        String verifyString = viewerCount + viewStatus + feedId + videoId + lastCommentId + deviceId;
        String sign = SignUtil.sign(verifyString);

        RetrofitClient.getInstance().createService(LiveApi.class)
                .getComment("YOUR_APP_KEY", viewerCount, viewStatus, feedId, videoId, lastCommentId, deviceId, sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((LiveDetailCommentResponse) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Putting the cursor back to "0" makes it differ from the last shown item's id, so
                // the next scroll to the bottom passes the repeat check and asks for that page
                // again.
                LiveDetailA.this.lastCommentId = "0";
            }

            // A null response changes nothing. Otherwise pageItems is replaced by this page and
            // appended to comments; an empty page sets noMoreComments, which stops scroll paging
            // until a refresh.
            public void handleResponse(LiveDetailCommentResponse response) {
                if (response != null) {
                    if (pageItems.size() > 0) {
                        pageItems.clear();
                    }
                    moreCount = response.getMore();
                    pageItems.addAll(response.getData());
                    if (pageItems.size() == 0) {
                        noMoreComments = true;
                    }

                    // Appends, so earlier pages stay; onRefresh clears comments before reloading
                    // from "0".
                    comments.addAll(pageItems);
                    comment.setText(response.getCommentcount());
                    commentAdapter.notifyDataSetChanged();


                }
            }
        });
    }

    /**
     * The signature uses anchorId where loadComments uses the cursor, and the comment text is not
     * part of it. On code 0 the box is closed and cleared, but the list is not reloaded; any other
     * code shows the server message, or a fixed text when that message is empty.
     */
    public void sendComment(String content) {
        String deviceId = SignUtil.getDeviceId(this);
        String verifyString = viewerCount + viewStatus + feedId + videoId + anchorId + deviceId;
        String sign = SignUtil.sign(verifyString);

        RetrofitClient.getInstance().createService(LiveApi.class)
                .sendComment("YOUR_APP_KEY", viewerCount, viewStatus, feedId, videoId, anchorId, content, deviceId, sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleSendResult((LiveDetailSendComment) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LiveDetailA.this, "发送失败,请重试", Toast.LENGTH_SHORT).show();
            }

            public void handleSendResult(LiveDetailSendComment comment) {
                if (comment.getCode() == 0) {
                    Toast.makeText(LiveDetailA.this, "发送成功", Toast.LENGTH_SHORT).show();
                    cancelInput();
                } else {
                    Toast.makeText(LiveDetailA.this, comment.getMsg().equals("") ? "发送失败,请重试" : comment.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Moves offset units from the current position, each unit being secondsPerUnit, and clamps the
     * result to 0..duration. Example: duration 200000 gives 200 per unit; from position 50000 an
     * offset of 10 lands at 52000.
     */
    private void seekBy(int offset) {
        if (secondsPerUnit <= 0) {
            secondsPerUnit = videoView.getDuration() / 1000.0f;
        }
        if (videoView != null) {
            seekPosition = videoView.getCurrentPosition();
            seekPosition = (int) (seekPosition + offset * secondsPerUnit);
            if (seekPosition > videoView.getDuration()) {
                seekPosition = videoView.getDuration();
            }
            if (seekPosition < 0) {
                seekPosition = 0;
            }
            videoView.seekTo(seekPosition);
        }
    }

    /**
     * The offset is added to the baseline, not to the current volume, so each move event sets an
     * absolute level. Example: max 15, baseline 6, arg 3 gives 9 and an overlay level of 9 * 100 /
     * 15 = 60; past either end the volume is pinned and the overlay shows 100 or 0.
     */
    private void adjustVolume(int arg) {
        if (videoView != null) {
            Message message = Message.obtain();
            message.what = 278;
            message.arg1 = 2;
            currentVolume = originalVolume + arg;
            if (currentVolume > maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                message.arg2 = 100;
            } else if (currentVolume < 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                message.arg2 = 0;
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                message.arg2 = currentVolume * 100 / maxVolume;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * The offset is added to the 0–255 baseline and the window brightness is set to that value /
     * 255, clamped between 0 and 225. Example: baseline 100 and arg 40 give 140, window brightness
     * 0.549 and an overlay level of ceil(54.9) = 55; anything over 225 uses 225 / 255 and shows
     * 100.
     */
    private void adjustBrightness(float arg) {
        Message message = Message.obtain();
        message.what = 278;
        message.arg1 = 1;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        currentBrightness = originalBrightness + arg;
        if (currentBrightness > 225) {
            wl.screenBrightness = 225F / 255F;
            message.arg2 = 100;
        } else if (currentBrightness < 0) {
            wl.screenBrightness = 0F / 255F;
            message.arg2 = 0;
        } else {
            wl.screenBrightness = currentBrightness * (1F / 255F);
            message.arg2 = (int) Math.ceil(currentBrightness / 255F * 100);
        }
        getWindow().setAttributes(wl);
        handler.sendMessage(message);
    }

    /**
     * Read once in onCreate; the touch listener splits the video into brightness and volume halves
     * at screenWidth / 2.
     */
    private void loadScreenSize() {
        screenWidth = ScreenUtils.getScreenWidth((Context) this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    /**
     * If the setting cannot be read, the baseline stays 0 and brightness swipes start from the
     * dark end.
     */
    private void loadBrightness() {
        try {
            originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the music-stream baseline and its maximum once; adjustVolume scales the overlay
     * percent by this maximum.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * Does nothing when the controls are already in the requested state. The progress bar layout
     * always follows visible, while the title layout is shown only in full screen. Showing them
     * replaces any pending hide with a new one 5000 ms away, so each show restarts the timer.
     */
    private void setTranslucentStatus2(boolean visible) {
        if (controlsShown != visible) {
            controlsShown = visible;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                createAnimation(progressLayout, visible);
                if (screenMode == 0) {
                    createAnimation(titleLayout, visible);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
            if (controlsShown) {
                handler.removeMessages(273);
                handler.sendEmptyMessageDelayed(273, 5000);
            }
        }
    }


    /**
     * true selects the play drawable and false the pause drawable; pausePlayback passes true.
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            pauseView.setImageDrawable(getResources().getDrawable(R.drawable.m229audio_play));
        } else {
            pauseView.setImageDrawable(getResources().getDrawable(R.drawable.m229audio_pause));
        }
    }

    /**
     * A hide request acts only when the error layout is not already gone; showing the error also
     * hides the loading tips, so the two never show together.
     */
    private void showError(String error, boolean isShow) {
        if (errorLayout.getVisibility() != View.GONE || isShow) {
            errorInfo.setText(error);
            errorLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                tipsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Showing the tips hides the error layout, the other half of the rule in showError.
     */
    private void showTips(boolean isShow) {
        tipsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches visibility between VISIBLE and GONE; nothing is animated.
     */
    public void createAnimation(View view, Boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The play icon is set after pausing, and the loading tips are cleared so they do not cover
     * the paused frame.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            showTips(false);
            updatePlayIcon(true);
        }
    }


    /**
     * Closes the edit state: posts 281 to drop the keyboard, removes the overlay, clears the text
     * and focus and restores the hint and the back button.
     */
    public void cancelInput() {
        handler.sendEmptyMessage(281);
        graybg.setVisibility(View.GONE);
        input.setText("");
        input.clearFocus();
        backBottom.setVisibility(View.VISIBLE);
        input.setHint("写评论...");
        send.setVisibility(View.GONE);
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    /**
     * Focus is cleared first, then the keyboard is dismissed through the decor view's window
     * token.
     */
    private void hideKeyboard() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Clears the list and the end-of-comments flag, then reloads from cursor "0" for feeds other
     * than "101". The spinner is stopped at once, not when the response arrives.
     */
    @Override
    public void onRefresh() {
        if (comments != null && comments.size() > 0 && commentAdapter != null) {
            noMoreComments = false;
            comments.clear();
            commentAdapter.notifyDataSetChanged();
        }
        if (!feedId.equals("101")) {
            commontLayout.setVisibility(View.VISIBLE);
            lastCommentId = "0";
            loadComments(lastCommentId);
            input.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Back closes the comment box first, then leaves full screen, and only in portrait with no box
     * open finishes, setting leaving so onStop releases the player.
     */
    @Override
    public void onBackPressed() {
        if (graybg.getVisibility() == View.VISIBLE) {
            cancelInput();
        } else if (screenMode == 0) {
            toggleFullScreen();
        } else if (screenMode == 1) {
            leaving = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is not restarted while the mobile-data prompt is up, so returning to the screen
        // does not skip the user's choice.
        if (videoView != null && !leaving && noWifiLayout.getVisibility() != View.VISIBLE) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Without leaving, the player is only paused here and kept for onResume; the native player is
     * released only on the way out.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (leaving) {
            videoView.stopPlayback();
            videoView.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the network poll chain so it does not keep running after the activity is gone.
        handler.removeMessages(288);
    }


    /**
     * Returns true for every event, so the video view keeps the whole gesture. A first tap (up
     * within 300 ms of down and under 10 px of travel) schedules a single tap for 350 ms later; a
     * second tap within 300 ms, under 30 px from its own down point and from the first tap,
     * cancels it and posts a double tap instead.
     */
    private class VideoTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = x;
                    touchDownY = y;
                    touchDownTime = SystemClock.uptimeMillis();
                    if (videoView != null) {
                        // The current position is captured at touch-down so a later seek can start
                        // from it.
                        seekPosition = videoView.getCurrentPosition();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // second tap close to the first one: double tap
                    if (lastTapTime != 0 && (SystemClock.uptimeMillis() - lastTapTime) < 300 && Math.abs(x - touchDownX) < 30 && Math.abs(y - touchDownY) < 30 && Math.abs(x - tapX) < 30 && Math.abs(y - tapY) < 30) {
                        handler.removeMessages(276);
                        handler.sendEmptyMessage(277);
                    }
                    if (lastTapTime == 0 && (SystemClock.uptimeMillis() - touchDownTime) < 300 && Math.abs(x - touchDownX) < 10 && Math.abs(y - touchDownY) < 10) {
                        lastTapTime = SystemClock.uptimeMillis();
                        tapX = x;
                        tapY = y;
                        handler.sendEmptyMessageDelayed(276, 350);

                    }
                    // When the finger lifts, the final level becomes the new baseline, clamped to
                    // the same ranges, so the next swipe continues from where this one stopped;
                    // the overlay is then hidden.
                    if (gestureMode == 2) {
                        originalBrightness = (int) Math.max(0, Math.min(225, currentBrightness));
                        handler.sendEmptyMessage(279);
                    } else if (gestureMode == 3) {
                        originalVolume = Math.max(0, Math.min(maxVolume, currentVolume));
                        handler.sendEmptyMessage(279);
                    }
                    gestureMode = 0;
                    if (pendingSeek != 0) {
                        seekBy(seekPosition + pendingSeek);
                        pendingSeek = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // vertical swipe: left half changes brightness, right half changes volume
                    if (Math.abs(x - touchDownX) < Math.abs(y - touchDownY) && Math.abs(y - touchDownY) > 10) {
                        if (gestureMode != 1) {
                            // Both the down point and the current point must lie in the same half
                            // and the travel must exceed 3 dp; upward travel (touchDownY greater
                            // than y) gives a positive offset. Volume moves one step per 10 dp, so
                            // a 45 dp upward swipe adds 45 / 10 = 4.
                            if (touchDownX <= screenWidth / 2 && x <= screenWidth / 2 && Math.abs(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y)) > 3) {
                                gestureMode = 2;
                                adjustBrightness(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y));
                            } else if (touchDownX > screenWidth / 2 && x > screenWidth / 2 && Math.abs(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y)) > 3) {
                                gestureMode = 3;
                                adjustVolume(DensityUtils.px2dp(LiveDetailA.this, touchDownY - y) / 10);
                            }
                        }
                    }
                    break;
            }

            return true;
        }
    }


    /**
     * Does nothing at the end of the stream; the last frame and controls stay as they are.
     */
    private class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
        public void onCompletion(IMediaPlayer mp) {
        }
    }

    /**
     * Shows the error layout with blank text, which also hides the tips; the replay button in that
     * layout rebuilds the player. Returning true marks the error as handled.
     */
    private class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            showError(" ", true);
            return true;
        }
    }

    private class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
        /**
         * Buffering start shows the tips only when the view is not playing; buffering end always
         * hides them.
         */
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoView != null && !videoView.isPlaying()) {
                        showTips(true);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    showTips(false);
                    break;
            }
            return true;
        }
    }


    private class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
        /**
         * Removing queued checks before posting keeps a single poll chain, even after replay or
         * continue has rebuilt the player and this callback fires again.
         */
        public void onPrepared(IMediaPlayer mp) {
            handler.removeMessages(288);
            handler.sendEmptyMessage(288);
            showTips(false);
        }
    }
}

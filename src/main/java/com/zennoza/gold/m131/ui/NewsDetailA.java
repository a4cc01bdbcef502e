/*
 * Shows one news article inside a NewsDetailF fragment, with a bottom bar for writing a comment,
 * sharing, and a settings popup for favourites and web text size. Intent extras are copied into
 * fields. The column code then picks which NewsDao store backs favourites, or none, and whether
 * commenting is offered. The fragment reports back through setInfo4Show, setCommentNum and
 * setSharedUrl, and those fields feed the favourite record, the comment request and the share
 * dialog. Changing the text size rebuilds the fragment from the same fields. Sharing first makes
 * sure a share logo is saved, and finishes through a Handler message.
 */
package com.zennoza.gold.m131.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertViewBinder;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m131.callback.CommentCountView;
import com.zennoza.gold.m131.callback.ShareUrlView;
import com.zennoza.gold.m131.callback.ShowInfoView;
import com.zennoza.gold.m131.data.Const131;
import com.zennoza.gold.m131.data.NewsModel;
import com.zennoza.gold.m131.data.sendCommentResponse;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.news.fragment.NewsDetailF;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.sharedialog.ShareDialog;
import com.zennoza.gold.share.AvatarApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscriber;

public class NewsDetailA extends BaseACA implements ShowInfoView, CommentCountView, ShareUrlView {

    /**
     * Filled by NewsDetailA_ViewBinding during ButterKnife.bind. It is hidden for "OB" and "PL"
     * columns.
     */
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    private LinearLayout settingLayout;
    private Context context;
    private String commentNum;
    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;
    private String pid;
    private String news_from;
    private EditText news_input;
    private TextView news_send;
    private TextView news_keep;
    private ImageView news_keep_iv;
    private RelativeLayout ad_layout;
    private TextView commentList;
    /**
     * Chosen in onCreate from the column. Null means favourites are off, and every use checks for
     * null first.
     */
    private NewsDao dbManager;

    /**
     * Mirrors the favourite state last drawn by checkKeepImg. changeKeepedNews uses it to choose
     * between delete and save.
     */
    private boolean keepNewsFlag;
    /**
     * Written by ShareCheckTask on a background thread and read by handler when message 1000
     * arrives.
     */
    private boolean is_slect = false;

    private ImageView news_share;
    private ImageView news_setting;

    private LinearLayout bottomLayout;
    private RelativeLayout webview_space;   //半透明背景层
    private View popupParent;
    private View popupView;
    private RadioGroup webviewSettingTextSizeGroup;
    private RelativeLayout webviewSettingSheet;
    private PopupWindow mPopupWindow;
    /**
     * Measured once in initPopupWindow. It is used to lift the popup above the bottom bar.
     */
    private int popupHeight;
    /**
     * Index 0 to 4 of the checked radio button in the size group. A stored value below 0 skips
     * preselection.
     */
    private int textSize;
    /**
     * Flipped only when a slide animation ends. The fade animation only reads it.
     */
    private boolean isWebviewSettingShow;
    /**
     * Null until the fragment calls setSharedUrl, so a share before that passes a null URL.
     */
    private String shareUrl;
    /**
     * Created on the UI thread, so message 1000 posted from ShareCheckTask's background thread is
     * handled on the UI thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (is_slect) {
                        shareNews(news_title);
                    } else {
                        MyApplication.setToast("分享图片保存失败");
                    }
                    break;
            }
        }
    };

    private String inputCommint = "";
    /**
     * Handler of the newest fragment, replaced on every addFragment. It receives 10001 after
     * permission request 111 is granted.
     */
    private Handler mHandler;

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_a);

        ButterKnife.bind(this);
        context = this;
        // Default store is type index 0. The column checks below may replace it.
        dbManager = new NewsDao(context, Const131.DBOpenHelperType[0]);
        news_id = this.getIntent().getStringExtra("news_id");
        news_title = this.getIntent().getStringExtra("news_title");
        news_time = this.getIntent().getStringExtra("news_time");
        news_image = this.getIntent().getStringExtra("news_image");
        news_column = this.getIntent().getStringExtra("news_column");
        news_from = this.getIntent().getStringExtra("come4");
        pid = this.getIntent().getStringExtra("pid");

        // A missing or empty "come4" falls back to the column. news_from goes to the fragment and
        // is tested for "FXT2" on exit.
        if (news_from == null || "".equals(news_from)) {
            news_from = news_column;
        }

        news_input = (EditText) this.findViewById(R.id.news_input);
        news_send = (TextView) this.findViewById(R.id.news_send);
        news_share = (ImageView) this.findViewById(R.id.news_share);
        news_setting = (ImageView) this.findViewById(R.id.news_setting);
        bottomLayout = (LinearLayout) this.findViewById(R.id.news_ll);
        settingLayout = (LinearLayout) this.findViewById(R.id.settingLayout);
        commentList = (TextView) this.findViewById(R.id.commentList);
        // The exact "BKZZ1" test comes first. For example, "BKZZ1" uses type 2, "OB…" uses type 1,
        // "PL…" has no store, and any other column keeps type 0.
        if (news_column != null) {
            if (news_column.equals("BKZZ1")) {
                dbManager = new NewsDao(context, Const131.DBOpenHelperType[2]);
            } else if (news_column.startsWith("OB")) {
                dbManager = new NewsDao(context, Const131.DBOpenHelperType[1]);
            } else if (news_column.startsWith("PL")) {
                dbManager = null;
            }
        }
        // INVISIBLE rather than GONE keeps the bar's layout space for columns without comments.
        if (news_column != null && (news_column.startsWith("OB") || news_column.startsWith("PL"))) {
            news_input.setVisibility(View.INVISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);
        } else {
            news_input.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }

        // initPopupWindow must run before checkKeepedNews, because checkKeepImg writes
        // news_keep_iv and news_keep, which live in the popup.
        initPopupWindow();
        checkKeepedNews();//检验该新闻是否被收藏过
        addFragment();

        // "FXT3" and "FXT4" get no advert, so ad_layout stays null. setInfo4Show allows for that.
        if (!"FXT4".equals(news_column) && !"FXT3".equals(news_column)) {
            checkADConfig();
        }

        webview_space = (RelativeLayout) this.findViewById(R.id.webview_space);
        // Focus switches the bar between the active state (send button, no icon) and the idle
        // state (settings and icon).
        news_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputState(true);
                    checkEditLogo(false);
                } else {
                    inputState(false);
                    checkEditLogo(true);
                }
            }
        });
    }

    /**
     * 初始化设置弹窗（收藏、字号）
     */
    private void initPopupWindow() {
        // Inflated against the decor root only for layout params. It is not attached, because the
        // PopupWindow owns it.
        popupView = getLayoutInflater().inflate(R.layout.m131news_detail_setting, (ViewGroup) findViewById(R.id.mdecorview), false);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // getContentView returns the view just passed in, so popupParent and popupView are the
        // same view.
        popupParent = mPopupWindow.getContentView();

        webviewSettingSheet = (RelativeLayout) popupParent.findViewById(R.id.webview_setting_sheet);
        webviewSettingTextSizeGroup = (RadioGroup) popupParent.findViewById(R.id.webviewsetting_textsize_rg);
        news_keep_iv = (ImageView) popupParent.findViewById(R.id.news_keep_iv);
        news_keep = (TextView) popupParent.findViewById(R.id.news_keep);
        // "PL" columns have no favourites store, so the favourite row is hidden.
        if (news_column != null && news_column.startsWith("PL")) {
            popupParent.findViewById(R.id.news_keep_ll).setVisibility(View.GONE);
        }

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Undoes what the news_setting click did: gives focus back to the input, turns the icon
        // off and hides the dim overlay.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                news_input.setFocusable(true);
                news_input.setFocusableInTouchMode(true);
                news_setting.setImageResource(R.drawable.m131icon_webview_more_off);
                webview_space.setVisibility(View.GONE);
            }
        });

        // Zero specs mean UNSPECIFIED, so this gives the popup's natural height before it is first
        // shown.
        popupView.measure(0, 0);
        popupHeight = popupView.getMeasuredHeight();

        // Preselects before the listener is set, so this does not rebuild the fragment. It relies
        // on the group's children being ordered smallest to largest.
        textSize = PreferenceUtil.getWebViewTextSize(context);
        if (textSize > -1) {
            ((RadioButton) webviewSettingTextSizeGroup.getChildAt(textSize)).setChecked(true);
        }

        // Each button maps to an index, which is saved and then applied by rebuilding the
        // fragment. For example, choosing textsize_larger stores 3. An unknown id keeps the
        // previous index.
        webviewSettingTextSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textsize_smallest:
                        textSize = 0;
                        break;
                    case R.id.textsize_smaller:
                        textSize = 1;
                        break;
                    case R.id.textsize_normal:
                        textSize = 2;
                        break;
                    case R.id.textsize_larger:
                        textSize = 3;
                        break;
                    case R.id.textsize_largest:
                        textSize = 4;
                        break;
                }
                PreferenceUtil.setWebViewTextSize(context, textSize);
                addFragment();
            }
        });
    }

    @Override
    public void setInfo4Show(String id, String title, String time, String image, String refer_from) {
        news_id = id;
        news_title = title;
        news_time = time;
        news_image = image;
        news_from = refer_from;

        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
        checkKeepedNews();
    }

    /**
     * Each call builds a new fragment from the current fields and replaces the one in the
     * container. mHandler therefore always follows the latest instance.
     */
    private void addFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        NewsDetailF fragment = new NewsDetailF();
        mHandler = fragment.getHandler();
        Bundle bundle = new Bundle();
        bundle.putString("news_id", news_id);
        bundle.putString("news_title", news_title);
        bundle.putString("news_time", news_time);
        bundle.putString("news_image", news_image);
        bundle.putString("news_column", news_column);
        bundle.putString("pid", pid);
        bundle.putString("come4", news_from);//来源
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds the advert key from the column. For example, "BKZZ1" gives "ADVERT_BKZZ1_DETAIL". The
     * layout stays hidden unless the binder shows it.
     */
    private void checkADConfig() {
        ad_layout = (RelativeLayout) this.findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
        AdvertViewBinder.showAdImage(getContext(), ad_layout, "ADVERT_" + news_column + "_DETAIL", news_column);
    }

    protected void onStop() {
        super.onStop();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The comment list receives the column as "nc" and the id as "nid".
            case R.id.commentLayout://评论列表
                Intent intent = new Intent();
                intent.setClass(this, CommentListA.class);
                intent.putExtra("nc", news_column);
                intent.putExtra("nid", news_id);
                this.startActivity(intent);
                break;
            case R.id.news_back:
                onBackPressed();
                break;
            case R.id.news_send:
                // Trimmed text is sent with urgency "0". Whitespace-only input counts as empty.
                if (!TextUtils.isEmpty(news_input.getText().toString().trim())) {
                    sendMessage(news_input.getText().toString().trim(), "0");
                } else {
                    MyApplication.setToast("评论内容不能为空");
                }
                break;
            case R.id.news_share:
                // On M and above, request code 110 matches the branch in
                // onRequestPermissionsResult. With permission already granted, an existing logo
                // lets the dialog open at once. Below M, the logo is always saved again first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110)) {
                        if (AvatarApi.hasShareLogo(getContext()))
                            shareNews(news_title);
                        else
                            new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.news_setting:
                news_setting.setImageResource(R.drawable.m131icon_webview_more_on);
                // Stops the input from taking focus while the popup is open. The dismiss listener
                // restores it.
                news_input.setFocusable(false);
                // showAsDropDown puts the popup's top at the bar's bottom, so this offset moves it
                // to sit just above the bar. For example, a 120 px bar and a 300 px popup give
                // -420.
                mPopupWindow.showAsDropDown(bottomLayout, 0, -(bottomLayout.getHeight() + popupHeight));
                webview_space.setVisibility(View.VISIBLE);
                break;
            case R.id.news_keep_ll:
                changeKeepedNews();
                break;
        }
    }

    private void sendMessage(String sentence, String urgency) {
        String openid = LoginUtils.getOpenid(getContext());
        String did = SignUtil.getDeviceId(getContext());
        // The signed string joins column, id, openid, urgency and device id. The comment text
        // itself is not part of it.
        String signStr = SignUtil.sign(news_column + news_id + openid + urgency + did);

        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                .sendComment("YOUR_COMMENT_API_KEY", news_column, news_id, openid, sentence, urgency, did, signStr), new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleCommentResponse((sendCommentResponse) o);
            }

            public void handleCommentResponse(sendCommentResponse sendCommentResponse) {
                // Code 0 means success: the keyboard is hidden and the input reset. Any other code
                // shows the server's message.
                if (sendCommentResponse.getCode() == 0) {
                    MyApplication.setToast("评论成功");
                    hideSoftInput();
                    inputClear();
                } else {
                    MyApplication.setToast(sendCommentResponse.getMsg());
                }
            }
        });
    }

    /**
     * 评论成功后，输入框复位，隐藏
     */
    private void inputClear() {
        news_input.setText("");
        // clearFocus also fires the focus listener. The explicit inputState(false) still resets
        // the bar when the input had no focus.
        news_input.clearComposingText();
        news_input.clearFocus();
        inputState(false);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        news_input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token hides the keyboard whichever view holds it.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 输入框，图标，评论按钮，设置按钮切换
     *
     * @param isActive true 激活状态，键盘弹出状态
     */
    private void inputState(boolean isActive) {
        Drawable commentDr;
        if (isActive) {
            // A single space hides the "写评论..." placeholder while typing.
            news_input.setHint(" ");
            news_send.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
            commentDr = null;
        } else {
            news_input.setHint("写评论...");
            news_send.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);

            commentDr = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            // setCompoundDrawables draws using the drawable's bounds, so they must be set. A null
            // drawable removes the icon.
            commentDr.setBounds(0, 0, commentDr.getMinimumWidth(), commentDr.getMinimumHeight());
        }

        news_input.setCompoundDrawables(commentDr, null, null, null);
    }

    private void checkKeepImg(boolean isKeepedNews) {
        // Keeps keepNewsFlag in step with what is drawn, so the next toggle picks the right
        // action.
        keepNewsFlag = isKeepedNews;
        if (isKeepedNews) {
            news_keep_iv.setImageResource(R.drawable.m131icon_webview_keep_on);
            news_keep.setTextColor(getResources().getColor(R.color.m000btn_bg));
            news_keep.setText("已收藏");
        } else {
            news_keep_iv.setImageResource(R.drawable.m131icon_webview_keep_off);
            news_keep.setTextColor(getResources().getColor(R.color.item_time_color));
            news_keep.setText("收藏");
        }
    }

    /**
     * Sets only the icon that inputState also sets. The focus listener calls both with opposite
     * flags, so the result is the same.
     */
    private void checkEditLogo(boolean isFocus) {
        Drawable commentDr;
        if (isFocus) {
            commentDr = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);
            commentDr.setBounds(0, 0, commentDr.getMinimumWidth(), commentDr.getMinimumHeight());
        } else {
            commentDr = null;
        }
        news_input.setCompoundDrawables(commentDr, null, null, null);
    }

    /**
     * With no store, no id or no list, nothing is redrawn and keepNewsFlag keeps its last value,
     * which starts as false.
     */
    private void checkKeepedNews() {
        if (dbManager != null) {
            ArrayList<String> list = dbManager.getKeepedNewsIds();
            if (news_id != null && list != null) {
                checkKeepImg(list.contains(news_id));
            }
        }
    }

    /**
     * 收藏和取消收藏该新闻
     */
    public void changeKeepedNews() {
        // Builds the record from the current fields with read state 1. keepNewsFlag decides
        // whether to delete by id or save. When there is no store, nothing happens.
        if (dbManager != null) {
            NewsModel news = new NewsModel();
            news.setNews_id(news_id);
            news.setNews_title(news_title);
            news.setNews_image(news_image);
            news.setNews_time(news_time);
            news.setNews_column(news_column);
            news.setPid(pid);
            news.setReadState(1);

            if (keepNewsFlag) {
                dbManager.deleteNews(news_id);
                checkKeepImg(false);
                MyApplication.setToast("取消收藏成功");
            } else {
                dbManager.saveNews(news);
                checkKeepImg(true);
                MyApplication.setToast("收藏成功");
            }
        }
    }

    public void shareNews(String news_title) {
        // The URL comes from setSharedUrl. Image link and summary are passed as null.
        ShareDialog shareDialog = new ShareDialog(context, 10003, news_title);
        shareDialog.setUrl(shareUrl);
        shareDialog.setImageLink(null);
        shareDialog.setSummary(null);
        shareDialog.showDialog();
    }

    public void createSlideAnimation(final View view, Boolean isOpen) {
        // isOpen true slides from 0 down to the view's height. False slides from the height back
        // to 0 and shows the view first.
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(view, "translationY", isOpen ? 0 : view.getHeight(), isOpen ? view.getHeight() : 0).setDuration(200);
        if (!isOpen) {
            view.setVisibility(View.VISIBLE);
        }
        translateYAnimator.start();
        translateYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // Hides the view only when the sheet was marked shown, then flips the flag, so
                // open and close calls are meant to alternate.
                if (isWebviewSettingShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isWebviewSettingShow = !isWebviewSettingShow;
            }
        });
    }

    /**
     * isOpen true fades to 0, and false fades in to 0.5. This reads isWebviewSettingShow but never
     * changes it; only createSlideAnimation flips it.
     */
    public void createFadeAnimation(final View view, Boolean isOpen) {
        // Fading in makes the view visible before alpha moves to 0.5.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", isOpen ? 0 : 0.5f).setDuration(200);
        if (!isOpen) {
            view.setVisibility(View.VISIBLE);
        }
        alphaAnimator.start();
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (isWebviewSettingShow) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 110:
                // Only the first result decides. A grant resaves the logo and then shares through
                // ShareCheckTask.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    MyApplication.setToast("需要保存图片，请授权");
                }
                break;
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Goes to the current fragment's handler, which acts on message 10001.
                    mHandler.sendEmptyMessage(10001);
                } else {
                    MyApplication.setToast("需要保存图片，请授权");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Saves the share logo off the UI thread, records the outcome in is_slect and posts message
     * 1000. The handler shares on success or shows a message on failure, so the dialog opens
     * only when a save returns true.
     */
    class ShareCheckTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            // The save's result is stored before the message is posted, so the handler reads the
            // current outcome.
            is_slect = AvatarApi.saveShareLogo(context);
            handler.sendEmptyMessage(1000);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // result is always null, since doInBackground returns null.
            onQueryFinished(result);
        }

        protected void onQueryFinished(String result) {
            super.onPostExecute(result);
        }

    }

    @Override
    public void setCommentNum(String com) {
        // A count of "0" shows the word "评论" instead of a number. com must be non-null.
        if (com.equals("0")) {
            commentNum = "评论";
        } else {
            commentNum = com;
        }
        // Posting to the view lets this be called from a non-UI thread.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                commentList.setText(commentNum);
            }
        });
    }

    @Override
    public void setSharedUrl(String url) {
        shareUrl = url;
    }

    @Override
    public void onBackPressed() {
        // A visible send button means the input is active. The first back press closes the input
        // instead of leaving.
        if (news_send.getVisibility() == View.VISIBLE) {
            hideSoftInput();
            inputClear();
        } else {
            exitActivity();
            super.onBackPressed();
        }
    }

    private void exitActivity() {
        // When opened from "FXT2" and MainA is not on top, MainA is started before finishing, so
        // back lands on the main screen.
        if ("FXT2".equals(news_from)) {
            if (!Navigator.isTopActivity(getContext(), "MainA")) {
                Intent intent = new Intent(getContext(), MainA.class);
                startActivity(intent);
            }
        }

        finish();
    }
}

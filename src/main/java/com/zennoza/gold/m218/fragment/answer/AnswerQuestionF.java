/*
 * Shows a paged, pull-to-refresh list of analyst question-and-answer entries and lets a logged-in
 * user send a question to the analyst of a tapped entry. onCreateView binds the views, builds the
 * footer and adapter, then calls loadAnswers("0"); each later page is requested with the id of the
 * last loaded item, triggered by scrolling to the footer or by tapping it. lastRequest holds the
 * start value of the latest request so the same page is not fetched twice, and it is cleared on a
 * first-page load or an error so a retry can go through. Tapping an item toggles the question bar
 * and stores that item's analystId, which postComment sends; the Handler opens or closes the
 * keyboard and hides the bar on delayed messages.
 */
package com.zennoza.gold.m218.fragment.answer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.decoration.DividerItemDecoration;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.AnswerQuestionAdapter2;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.listener.OnChildClickListener;
import com.zennoza.gold.analyst.tools.AnalystHelper;
import com.zennoza.gold.analyst.tools.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 分析师在线问答
 */
public class AnswerQuestionF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Bound by ButterKnife in onCreateView; its refresh spinner is stopped by showFooterMessage
     * and by both the success and the error path of loadAnswers.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout    swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView          recyclerview;//recyclerView
    @BindView(R.id.tv_no_data)
    TextView              tv_nodata;//无数据信息显示
    @BindView(R.id.ll_comment)
    LinearLayout          ll_comment;//提问栏
    @BindView(R.id.et_comment)
    EditText              et_comment;//输入
    @BindView(R.id.btn_comment)
    Button                btn_comment;//提交按钮

    /**
     * Set in onAttach; the handler uses it to reach the input method service.
     */
    private Context               context;
    /**
     * onAttach casts the hosting context to this type, so the host activity must implement
     * ProgressListener or attaching throws ClassCastException.
     */
    private ProgressListener      progressHost;
    private View                  rootView;
    private View                  footerView;
    /**
     * An empty string means no request is guarded, so the next call to loadAnswers always goes
     * out.
     */
    private String                lastRequest; //上次请求
    private AnswerQuestionAdapter2 adapter;

    /**
     * Null until the first successful load replaces it; later pages are appended in list order.
     */
    public ArrayList<AnswerQuestion> questions;
    private ProgressBar         footerProgress;
    private TextView            footerText;
    /**
     * Set only by showFooterMessage: true when the footer shows non-empty text, false for null or
     * empty text; the footer click loads the next page only while it is true.
     */
    boolean hasMore;

    private String analystId;//分析师id
    /**
     * -1 means no item has opened the question bar; tapping the same position a second time closes
     * it again.
     */
    private int selectedPosition = -1;//用于标记点击的哪个item
    /**
     * 1005 opens the keyboard on the question box, 1100 closes it, 1102 hides the question bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The input method manager is fetched on every message from the context stored in
            // onAttach.
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (msg.what == 1005) {
                // The box is focused first because showSoftInput acts on the view that has focus.
                et_comment.requestFocus();
                imm.showSoftInput(et_comment, 0);
            } else if (msg.what == 1100) {
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            } else if (msg.what == 1102) {
                ll_comment.setVisibility(View.GONE);
            }
        }
    };
    private AnalystHelper helper;
    private TranslateAnimation showAnimation;//进入的动画效果
    private TranslateAnimation hideAnimation;//隐藏的动画效果


    /**
     * Must run after ButterKnife.bind because it touches ll_comment. showAnimation slides the bar
     * up from one full own height below its place (Y from 1.0 to 0.0) and hideAnimation slides it
     * back down, both over 200 ms.
     */
    private void initAnimations() {
        helper=new AnalystHelper(getAppActivity());
        //设置动画
        showAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        showAnimation.setDuration(200);
        hideAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);
        hideAnimation.setDuration(200);
        // The bar container itself does not take focus, leaving focus to the edit box inside it.
        ll_comment.setFocusable(false);
        ll_comment.setFocusableInTouchMode(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressHost = (ProgressListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The list is emptied in place and handed to the adapter so old rows disappear before the
     * reload; loadAnswers("0") resets lastRequest, so a refresh is never skipped by the duplicate
     * check.
     */
    @Override
    public void onRefresh() {
        //刷新数据
        tv_nodata.setVisibility(View.GONE);
        if (questions!=null){
            questions.clear();
            adapter.setAnswers(questions);
        }
        loadAnswers("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard and hides the question bar so neither is left open when the fragment
        // comes back.
        resetComment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218answer_question_item_f, container, false);
        ButterKnife.bind(this,rootView);
        //设置刷新监听
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉进度的主题颜色
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initAnimations();//初始化动画
        //footView
        footerView = ((LayoutInflater) getActivity().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        // A full-width space is used as the blank footer text rather than an empty string.
        footerText.setText("　");
        // With items loaded, the footer asks for the page after the last item while hasMore is
        // true; with no items it reloads the first page, which serves as the retry after a failed
        // first load.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questions != null && questions.size()>0) {
                    if (hasMore) {
                        loadAnswers(questions.get(questions.size() - 1).id);

                    } else {
                        //已全部加载
                       showFooterMessage("已全部加载");
                    }
                } else {
                    loadAnswers("0");
                }
            }
        });

        //recycleview
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAppActivity(), LinearLayoutManager.VERTICAL, false));
        // questions is still null here on first creation; rows arrive later through setAnswers.
        adapter = new AnswerQuestionAdapter2(getAppActivity(),questions);
        adapter.setFooterView(footerView);
        // The adapter reports each item view, and setItemClickListener attaches the toggle click
        // handler to it.
        adapter.setActionListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position, int childPosition) {
                setItemClickListener(view, position);
            }
        });
        recyclerview.setAdapter(adapter);
        loadAnswers("0");//首次加载数据
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change, if the last visible row has view type 1 (the
                // footer), the page after the last item is requested. Example: 30 items whose last
                // id is "x" give loadAnswers("x") once; further state changes with the same last
                // id are skipped because lastRequest already equals "x".
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    if(questions != null && questions.size()>0){
                        int type = recyclerView.getAdapter().getItemViewType(linearLayoutManager.findLastVisibleItemPosition());
                        if (type == 1) { //底部
                            // to load next page data.
                            loadAnswers(questions.get(questions.size()-1).id);
                        }
                    }
                }

            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登陆
                if(LoginUtils.isLoggedIn(getAppActivity())) {
                    //提问内容
                    String quetion = et_comment.getText().toString().replace(" ", "").trim();
                    //联网请求进行提问
                    postComment(analystId,quetion);

                }else{
                    //用户没有登陆，跳转到登陆界面
                    Navigator.startActivity2(getAppActivity(), UserLoginA.class);

                }
            }
        });
        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the bar is visible, Back closes it via resetComment and the key is
                // consumed; otherwise the event is passed on.
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        resetComment();
                        return true;//过滤掉返回键的执行
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * item点击事件
     * @param view
     * @param position
     */
    public void setItemClickListener(View view, final  int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提问
                ll_comment.startAnimation(hideAnimation);
                ll_comment.setVisibility(View.GONE);
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    analystId="";
                    handler.sendEmptyMessage(1100);
                } else {
                    ll_comment.startAnimation(showAnimation);//执行动画
                    ll_comment.setVisibility(View.VISIBLE);
                    ll_comment.clearFocus();
                    v.clearFocus();
                    selectedPosition = position;
                    if (questions!=null && questions.size()>position){//获取分析师id
                        analystId=questions.get(position).analystId;
                    }
                    handler.sendEmptyMessageDelayed(1005, 200);
                }
            }
        });
}
    /**
     * Shows the host's progress indicator and the footer spinner together; showFooterMessage hides
     * both.
     */
    private void showLoading() {
        progressHost.progressVisible();
        footerText.setText("　");
        footerProgress.setVisibility(View.VISIBLE);
    }
    /**
     * Any non-empty text, including "已全部加载", sets hasMore true; only null or empty text sets it
     * false. All three loading indicators are stopped in either case.
     */
    private void showFooterMessage(String msg) {
        if (msg==null || "".equals(msg)){
            footerText.setText("　");
            hasMore=false;
        }else{
            footerText.setText(msg);
            hasMore=true;
        }
        progressHost.progressGone();
        footerProgress.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
    }

    /**
     * 分析师在线问答
     * @param start
     */
    public void loadAnswers(final String start) {
        // Clearing lastRequest lets a first-page load go out even when the previous request was
        // also "0".
        if (start.equals("0")) {
            lastRequest = "";
        }
        // A start equal to the last request is dropped, so repeated scroll or click events do not
        // send the same page twice.
        if (!start.equals(lastRequest)) {
            lastRequest = start;
            showLoading();
            String openid = LoginUtils.getOpenid(getAppActivity());
            String nonce = SignUtil.getNonce(getAppActivity());
            // The signature covers openid, start and nonce concatenated in that order, the same
            // values sent as separate parameters.
            String sign = SignUtil.sign(openid+start+nonce);
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                    . answerQuestionList("API_KEY_PLACEHOLDER", openid,start,nonce,sign), new Subscriber() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {
                    // With nothing loaded the no-data text and Const218.LOAD_NULL are shown;
                    // otherwise the footer offers a retry. lastRequest is cleared so the same
                    // start can be sent again.
                    swipeLayout.setRefreshing(false);
                    if (questions==null || questions.size()==0){
                        tv_nodata.setVisibility(View.VISIBLE);
                        showFooterMessage(Const218.LOAD_NULL);
                    }else {
                        showFooterMessage("加载失败，点击重试");
                    }
                    lastRequest = "";
                }
                @Override
                public void onNext(Object o) {
                    handleData((RestModel.RestData<AnswerQuestion>) o);
                }
                public void handleData(RestModel.RestData<AnswerQuestion> data) {
                    swipeLayout.setRefreshing(false);
                    // Any code other than "0" leaves questions unchanged and is handled as onError
                    // handles a failed load.
                    if (data != null && "0".equals(data.code)) {
                        // A first-page load replaces the list, as does any page that arrives while
                        // the list is still null; other pages are appended.
                        if (start.equals("0") || questions == null) {
                            questions = data.data;
                        } else {
                            questions.addAll(data.data);
                        }
                        // A page of fewer than 30 items is taken as the last one. Exactly 30 shows
                        // "加载更多...", and the next request may then return an empty page.
                        if (data.data.size() < 30) {
                            //已全部加载
                            showFooterMessage("已全部加载");
                        } else {
                            showFooterMessage("加载更多...");
                        }
                    } else {
                        // A response with a non-zero code takes the same path as a network
                        // failure.
                        onError(null);
                        return;
                    }
                    //如果list返回为空
                    if (questions==null || questions.size()==0){
                        tv_nodata.setVisibility(View.VISIBLE);
                        showFooterMessage(Const218.LOAD_NULL);
                    }else {
                        tv_nodata.setVisibility(View.GONE);
                        adapter.setAnswers(questions);
                    }
                    // Marks this start as completed so a later trigger with the same last id does
                    // not fetch it again.
                    lastRequest = start;
                }
            });
        }
    }

    /**
     * @param quetion 提问内容
     */
    public void postComment(String analystId,String quetion){
        if(quetion.equals("")){
            Toast.makeText(getAppActivity(), "提问内容不能为空", Toast.LENGTH_SHORT).show();
        }else {
            String userId = LoginUtils.getOpenid(getAppActivity());
            String flag="0";
            String nonce = SignUtil.getNonce(getAppActivity());
            String sign=SignUtil.sign(analystId+userId+flag+nonce);
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                    .askQuestion("API_KEY_PLACEHOLDER", analystId, userId, flag, quetion,nonce,sign), new Subscriber() {
                @Override
                public void onNext(Object o) {
                    handleResponse((RestModel.CommonResponse) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    MyApplication.setToast("提问失败，请稍后重试");
                }

                public void handleResponse(RestModel.CommonResponse data) {
                    if (data != null) {
                        if ("0".equals(data.getCode())) {
                            //成功
                            MyApplication.setToast("提问成功");
                            et_comment.setText("");
                            ll_comment.setAnimation(hideAnimation);
                            ll_comment.setVisibility(View.GONE);
                            handler.sendEmptyMessage(1100);
                        } else {
                            MyApplication.setToast(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 重置提问状态
     */
    public void resetComment() {
        selectedPosition=-1;
        analystId="-1";
        handler.sendEmptyMessage(1100);
        handler.sendEmptyMessageDelayed(1102, 400);

    }
}

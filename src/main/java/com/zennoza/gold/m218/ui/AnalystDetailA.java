/*
 * Shows one analyst's profile. The analyst id comes from the launching intent and the user's
 * openid from LoginUtils; both are passed to AnalystRepository to load the strategy detail. The
 * success callback fills the header views, wires the homepage and buy clicks, loads a
 * circle-cropped photo and copies the detail's product list into goodAtTypes. If that list is not
 * empty it posts message 111, and the handler then builds a pager with one tab per product, each
 * holding an AnalystDetailListF for that product's type id. The adapter reads goodAtTypes and
 * analystId directly, so both must be set before the pager is built.
 */
package com.zennoza.gold.m218.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.news.image.CircleCropTransform;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.fragment.analyst.AnalystDetailListF;
import com.zennoza.gold.m218.listener.DetailCallback;
import com.zennoza.gold.m218.response.AnalystDetailResponse;
import com.zennoza.gold.analyst.tools.AnalystRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads its views through the fields below, which AnalystDetailA_ViewBinding fills during
 * ButterKnife.bind in onCreate.
 */
public class AnalystDetailA extends AppCompatActivity {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar myAwesomeToolbar;
    @BindView(R.id.analystImage)
    ImageView analystImage;
    @BindView(R.id.star)
    ImageView star;
    @BindView(R.id.online)
    TextView online;
    @BindView(R.id.realName)
    TextView realName;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.nameImg)
    ImageView nameImg;
    @BindView(R.id.goodAt)
    TextView goodAt;
    @BindView(R.id.goodAtLayout)
    LinearLayout goodAtLayout;
    @BindView(R.id.upVote)
    TextView upVote;
    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.collectLayout)
    LinearLayout collectLayout;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.operateLayout)
    RelativeLayout operateLayout;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.ask)
    TextView ask;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    LinearLayout layout2;

    /**
     * Replaced with a new instance each time setupViewPager runs.
     */
    private AnalystPagerAdapter pagerAdapter;

    /**
     * Shared with the adapter: its size is the tab count, and each entry supplies one tab's title
     * and type id, in list order.
     */
    private List<AnalystDetailResponse.AnalystDetail.DetailProduct> goodAtTypes;

    /**
     * Reused for both action labels; each use loads a new Drawable first.
     */
    private Drawable checkedIcon;

    /**
     * Openid read in initViews and sent with the detail request.
     */
    private String userId;

    /**
     * Taken from the "anal_id" extra; sent with the request and put into every tab fragment's
     * arguments.
     */
    private String analystId;

    /**
     * Created without a Looper during field initialization, so it handles messages on the thread
     * that constructs the activity. Only message 111 has an effect; any other what value is
     * ignored.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    //设置ViewPager
                    setupViewPager();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_detail);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an extras bundle with an "anal_id" string.
        analystId = extras.getString("anal_id");

        // Must run before the load below, because initViews is what assigns userId.
        initViews();

        loadAnalystInfo(userId, analystId);
    }

    private void initViews() {
        goodAtTypes = new ArrayList<>();
        // Starts with the good-at row and star icon hidden and the operation bar shown; nothing
        // later in this class changes them.
        goodAtLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
        star.setVisibility(View.GONE);
        userId = LoginUtils.getOpenid(this);
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        pagerAdapter = new AnalystPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);
        // Keeps every tab alive. With 3 products the limit is 2, so from any tab the other two
        // pages are retained. With 1 product the limit is 0, which ViewPager raises to its minimum
        // of 1.
        viewpager.setOffscreenPageLimit(goodAtTypes.size() - 1);
    }

    private void loadAnalystInfo(String userId, String analystId) {
        // The callback captures this activity, so it updates views directly in both onDetail and
        // onError.
        AnalystRepository.getInstance().loadStrategyDetail(this, userId, analystId, new DetailCallback() {

            @Override
            public void onDetail(final AnalystDetailResponse.AnalystDetail detail) {
                // Hidden on both success and error, so the spinner stops whatever the outcome.
                pb.setVisibility(View.INVISIBLE);
                realName.setText(detail.getRealName());
                // An empty user name shows nothing; otherwise it is shown in parentheses, e.g.
                // "abc" becomes "(abc)".
                username.setText(detail.getUserName().equals("") ? "" : "(" + detail.getUserName() + ")");
                // Star strings "5", "4" and "3" choose one of three badge drawables. Any other
                // value leaves nameImg with its layout default.
                if ("5".equals(detail.getStars())) {
                    nameImg.setImageResource(R.drawable.m132live_important3);
                } else if ("4".equals(detail.getStars())) {
                    nameImg.setImageResource(R.drawable.m132live_important2);
                } else if ("3".equals(detail.getStars())) {
                    nameImg.setImageResource(R.drawable.m132live_important1);
                }
                upVote.setText(detail.getFavour());
                // Formats the monthly price, e.g. a value of "99" shows "￥99元/月".
                price.setText("￥" + detail.getMonPrice() + "元/月");
                text1.setText("主页");
                // Passes the profile fields to AnalystHomepageA under fixed keys; the final detail
                // parameter lets the listener read them when clicked.
                layout1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AnalystDetailA.this, AnalystHomepageA.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("anal_id", detail.getAnalystId());
                        bundle.putString("realname", detail.getRealName());
                        bundle.putString("username", detail.getUserName());
                        bundle.putString("rank", detail.getRank());
                        bundle.putString("goodAtType", detail.getTypeId());
                        bundle.putString("star", detail.getStars());
                        bundle.putString("online", detail.getOnline());
                        bundle.putString("recommend", detail.getRecommend());
                        bundle.putString("image", detail.getImage());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // setCompoundDrawables uses the drawable's current bounds, so the bounds are set
                // here from its minimum size; without them the icon would not show.
                checkedIcon = getResources().getDrawable(R.drawable.m218ic_click_checked);
                checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
                text1.setCompoundDrawables(checkedIcon, null, null, null);
                text2.setText("客服");
                // Loaded again so text2 gets its own Drawable object rather than sharing text1's.
                checkedIcon = getResources().getDrawable(R.drawable.m218ic_click_checked);
                checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
                text2.setCompoundDrawables(checkedIcon, null, null, null);
                // The buy button only shows a toast; no purchase flow starts here.
                buy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(AnalystDetailA.this, "我要购买", Toast.LENGTH_SHORT).show();
                    }
                });
                //设置图片
                Glide
                        .with(AnalystDetailA.this)
                        .load(detail.getImage())
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransform(AnalystDetailA.this)})
                        .placeholder(R.drawable.m151user_default_img)
                        .into(analystImage);

                // goodAtTypes is already created in initViews; this check only guards against it
                // being null.
                if (goodAtTypes == null) {
                    goodAtTypes = new ArrayList<>();
                }
                // Clearing before addAll makes a repeated callback replace the tabs rather than
                // append to them.
                if (goodAtTypes.size() > 0) {
                    goodAtTypes.clear();
                }
                goodAtTypes.addAll(detail.getProduct());
                // An empty product list posts nothing, so the pager never receives an adapter and
                // shows no tabs. When a message is posted, setupViewPager runs on a later pass of
                // the handler's loop, not inside this callback.
                if (goodAtTypes.size() > 0) {
                    messageHandler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the spinner is hidden; the header views keep their layout
                // defaults and no tabs are built.
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * As an inner class, it reads the activity's analystId and goodAtTypes fields each time it is
     * called.
     */
    class AnalystPagerAdapter extends FragmentStatePagerAdapter {

        public AnalystPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter can destroy pages and call getItem again, so each fragment
            // is rebuilt from its arguments alone: the analyst id and the product's type id at
            // this position.
            Fragment fragment = new AnalystDetailListF();
            Bundle bundle = new Bundle();
            bundle.putString("analystId", analystId);
            bundle.putString("typeId", goodAtTypes.get(position).getTypeId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the product names, so TabLayout, once set up with the pager,
            // shows one label per product.
            return goodAtTypes.get(position).getName();
        }

        @Override
        public int getCount() {
            // Count is the current list size, so tab positions match indices in goodAtTypes.
            return goodAtTypes.size();
        }
    }
}

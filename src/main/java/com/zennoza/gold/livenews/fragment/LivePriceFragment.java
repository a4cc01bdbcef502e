/*
 * Shows live quotes for a configurable product list, three products per page, in a ViewPager of
 * LivePriceItemFragment pages with a SlidingTabPoint indicator. onCreateView reads the product
 * list from CustomPriceDao, or falls back to three defaults. It splits the list into codes and
 * symbols, rebuilds an empty pager and starts a QuoteTask. The task fetches the quote text in the
 * background, parses it into prices, and posts message 1010, whose handler sizes the pager and
 * lets the adapter build the pages. Later single quotes arriving through setSourceByName or
 * applyRealtimeQuote patch the matching entry in prices and push it to the visible page;
 * updateQuotes swaps in a new product list and restarts the cycle.
 */
package com.zennoza.gold.livenews.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m132.view.SlidingTabPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时价格
 */
public class LivePriceFragment extends Fragment {

    /**
     * Set in onAttach and used by the DAO, the pages' adapter and the price parser.
     */
    private Context context;

    //行情获取条目参数

    private String productList = "";
    /**
     * Product count taken from dao.count() or the caller of updateQuotes, not from the split list;
     * it alone decides the page count and the offscreen limit.
     */
    private int productCount = 0;

    //有多少个实时价格页面
    private int pageCount = 0;

    //实时价格页面的适配器
    private PricePagerAdapter pagerAdapter;

    //实时价格页面
    private ViewPager viewPager;
    /**
     * Pages are appended in the order the adapter creates them, and the entry at index currentPage
     * is treated as the visible page.
     */
    private List<LivePriceItemFragment> pageFragments;
    private SlidingTabPoint slidingTabPoint;

    private int currentPage = 0;//当前页面位置

    /**
     * Parsed quotes: entry i belongs to page i / 3, slot i % 3; it is replaced wholesale by each
     * QuoteTask result, which the code allows to be null.
     */
    private List<PriceData> prices = new ArrayList<>();
    private int priceCount = 0;
    private ProgressBar progressBar;

    private PriceData latestQuote;

    /**
     * Comma-separated entries of productList, e.g. "WH|USD".
     */
    private String[] productCodes;
    /**
     * Part of each entry before the first "|", e.g. "WH" for "WH|USD", stored at the same index as
     * the code.
     */
    private String[] productSymbols;

    //用来来源显示
    private TextView sourceText;

    private View rootView;

    /**
     * Message 1010 is sent after each parse; pageCount is 0 since resetPager, so recomputing it
     * before notifyDataSetChanged lets the pager create pages through getItem from the fresh
     * prices, and clearing pageFragments makes those pages land at index 0 onward.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1010:
                    computePageCount();
                    if (pagerAdapter != null) {
                        currentPage = 0;
                        pageFragments.clear();
                        pagerAdapter.notifyDataSetChanged();
                    }
                    if (slidingTabPoint != null) {
                        slidingTabPoint.refresh();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Indexed by a quote's decimal-places string: 0 uses the integer format, 1 to 3 their own
     * formats and 4 to 6 all use decimal4, so only 0 to 6 are covered.
     */
    private DecimalFormat[] decimalFormats = {NumberFormats.integerFormat, NumberFormats.decimal1
            , NumberFormats.decimal2, NumberFormats.decimal3, NumberFormats.decimal4
            , NumberFormats.decimal4, NumberFormats.decimal4};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m132news_flash_live_price_f, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        sourceText = (TextView) rootView.findViewById(R.id.come4remind);

        // Placeholder until the first real-time quote arrives.
        latestQuote = new PriceData();

        //读取数据的标记
        CustomPriceDao dao = new CustomPriceDao(context, "hq");
        // The DAO is closed right after these two reads.
        productList = dao.getSummary(true);
        productCount = dao.count();
        dao.close();

        //如果没有数据，则默认3个
        if (TextUtils.isEmpty(productList)) {
            // Three default entries, so productCount 3 gives one page.
            productList = "WH|USD,WGJS|XAU,NYMEX|CONC";
            productCount = 3;
        }

        //拆分 获取字符串用
        splitProducts();
        //刷新页面
        resetPager();
        //请求数据
        requestQuotes();

        return rootView;
    }

    /**
     * Split with limit -1 keeps empty entries, e.g. "WH|USD,WGJS|XAU" gives codes
     * ["WH|USD","WGJS|XAU"] and symbols ["WH","WGJS"]; an entry without "|" becomes its own
     * symbol.
     */
    private void splitProducts() {
        productCodes = productList.split(",", -1);
        productSymbols = null;
        productSymbols = new String[productCodes.length];
        for (int i = 0; i < productCodes.length; i++) {
            String code = productCodes[i];
            String[] oneSplit = code.split("\\|", -1);
            String symbol = oneSplit[0];
            productSymbols[i] = symbol;
        }
    }

    /**
     * Tears down and rebinds the pager with pageCount 0, so no page shows until message 1010;
     * clearing prices also makes applyRealtimeQuote ignore updates until the next fetch is parsed.
     */
    private void resetPager() {
        currentPage = 0;
        pageCount = 0;

        if (pageFragments != null) {
            pageFragments.clear();
        }
        pageFragments = new ArrayList<>();
        if (prices != null) {
            prices.clear();
        }

        pagerAdapter = null;
        //销毁
        if (viewPager != null) {
            // findViewById returns the same ViewPager each time, so the old listener must go or
            // onPageSelected would fire once per earlier reset.
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (slidingTabPoint != null) {
            slidingTabPoint.removeAllViews();
            slidingTabPoint = null;
        }

        pagerAdapter = new PricePagerAdapter(LivePriceFragment.this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // pageCount is capped at 3, so a limit of 2 keeps every page alive once more than two
        // pages exist.
        if (productCount > 6) {
            viewPager.setOffscreenPageLimit(2);
        }
        viewPager.setAdapter(pagerAdapter);

        slidingTabPoint = (SlidingTabPoint) rootView.findViewById(R.id.slidingPoint);
        slidingTabPoint.setViewPager(viewPager);

        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Re-slices prices for the selected page, e.g. position 1 takes indexes 3, 4 and 5,
            // and hands fresh lists to that page.
            public void onPageSelected(int position) {
                if (pageFragments != null && pageFragments.size() > position) {
                    currentPage = position;
                    List<PriceData> quotes = new ArrayList<PriceData>();
                    // Always three slots; slots past the end of productSymbols stay null, e.g.
                    // with 5 products page 1 fills slots 0 and 1 only.
                    String[] symbols = new String[3];

                    for (int i = currentPage * 3; i < currentPage * 3 + 3; i++) {
                        if (prices != null && i < prices.size()) {
                            quotes.add(prices.get(i));
                        }
                        if (productSymbols != null && i < productSymbols.length) {
                            symbols[i % 3] = productSymbols[i];
                        }
                    }

                    pageFragments.get(currentPage).refreshData(quotes, symbols);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 有多少页面
     */
    private void computePageCount() {
        // Ceiling of productCount / 3, capped at 3: 7 products give 9 / 3 = 3 pages, 10 give 4,
        // cut to 3, so products past the ninth get no page; 0 gives 0.
        pageCount = (productCount + 2) / 3;
        if (pageCount > 3) {
            pageCount = 3;
        } else if (pageCount < 0) {
            pageCount = 0;
        }
    }

    public void showSourceLabel(int res) {
        // 0 selects the default-products label, any other value the watchlist label.
        if (res == 0) {
            sourceText.setText("来源：默认品种");
        } else {
            sourceText.setText("来源：自选");
        }
    }

    /**
     * @param products 更新行情条目
     */
    public void updateQuotes(String products, int count) {
        // An empty list is ignored and the current one kept.
        if (TextUtils.isEmpty(products)) {
            return;
        }

        //先判断  条数和改了没有
        if (!products.equals(productList)) {
            //因为products此时是准确的，用来替换productList
            productList = products;
            // The count is taken as given, not derived from products.
            productCount = count;

            //格式拆分
            splitProducts();
            //刷新页面
            resetPager();
            //请求数据
            requestQuotes();
        } else {
            // Same list but no parsed quotes yet, so the pager is rebuilt and the fetch repeated.
            if (prices == null || prices.size() == 0) {
                resetPager();
                requestQuotes();
            }
        }
    }

    public void setSourceByName(String dongtai) {
        // Parses one quote string; a null result is dropped.
        PriceData res = PriceParser.parsePriceDetail(dongtai, null);

        if (res != null) applyRealtimeQuote(res);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取数据
     */
    private void requestQuotes() {
        QuoteTask task = new QuoteTask();
        // Each call starts a new task on the shared thread pool and nothing cancels an earlier
        // one; requestQuote ignores these arguments.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", null, null});
    }

    class PricePagerAdapter extends FragmentStatePagerAdapter {

        public PricePagerAdapter(Fragment f) {
            // Uses the child fragment manager so the pages belong to this fragment.
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Stays 0 until the handler recomputes it after a fetch.
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return getPrice(position);
        }

        public LivePriceItemFragment getPrice(int position) {
            // Builds a page from the same three-slot slice as onPageSelected; setData runs before
            // the page has a view, and the page is recorded in pageFragments.
            LivePriceItemFragment f = new LivePriceItemFragment();
            List<PriceData> quotes = new ArrayList<PriceData>();
            String[] symbols = new String[3];

            for (int i = position * 3; i < position * 3 + 3; i++) {
                if (prices != null && i < prices.size()) {
                    quotes.add(prices.get(i));
                }
                if (productSymbols != null && i < productSymbols.length) {
                    symbols[i % 3] = productSymbols[i];
                }
            }

            f.setData(quotes, symbols);
            pageFragments.add(f);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * 获取URL
     */
    private String buildQuoteUrl() {
        //网络地址
        String domain = HQ_NET.getDomain("hq");
        // Combines the quote domain, product list and market center into a URL signed with a key
        // derived from the list plus market center, then performs the request and returns the
        // response text.
        String maketCenter = SignUtil.getMarketCenter(getActivity());
        String key = HQ_NET.getKey(productList + maketCenter);
        String url = HQ_NET.getUrlMarketCustom(domain, productList, maketCenter, key);
        // | 需转义为 %7C
        url = url.replace("|", "%7C");
        // Blocking network call; it is only reached from doInBackground.
        return MarketHttp.fetchText(url);
    }

    /**
     * Shows the progress bar, fetches in the background, then parses on the UI thread and signals
     * the handler.
     */
    class QuoteTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String[] values = (String[]) params;
            return requestQuote(values);
        }

        /**
         * 放置结果到UI
         */
        @Override
        protected void onPostExecute(Object result) {
            //更新
            applyResult((String) result);
        }

        /**
         * On any exception the exception text, not null, becomes the result and is passed on to
         * the parser.
         */
        protected String requestQuote(String... params) {
            String result = null;
            try {
                result = buildQuoteUrl();
            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

        protected void applyResult(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The flag passed compares two different literals, so it is always false.
            prices = PriceParser.parsePriceList(context, result, "flag_yb".equals("hq"));
            if (prices != null) {
                priceCount = prices.size();
            }
            // Page sizing and rebuilding are left to the handler.
            handler.sendEmptyMessage(1010);
        }

    }

    /**
     * 实时更新
     */
    public void applyRealtimeQuote(PriceData quote) {
        // Nothing to patch before the first parsed list.
        if (prices == null || prices.size() <= 0) {
            return;
        }

        this.latestQuote = quote;
        PriceData data;

        //对正在显示的行情进行替换
        int size = prices.size();
        int updateIndex = -1;

        for (int i = 0; i < size; i++) {
            data = prices.get(i);

            // Matches when productList contains "excode|code" of the quote and the entry has the
            // same code, e.g. excode WGJS and code XAU need "WGJS|XAU" in the list.
            boolean yes = this.productList.contains(latestQuote.getPrice_excode() + "|" + latestQuote.getPrice_code());
            if (yes & data.getPrice_code().equals(latestQuote.getPrice_code())) {
                // The same quote time means this quote was already applied, so it is skipped.
                if (data.getPrice_quotetime().equals(latestQuote.getPrice_quotetime())) {
                    continue;
                }

                data.setUdp_flag(true);

                //price原数据
                double lastclose = Double.parseDouble(data.getPrice_lastclose());
                double price_last = Double.parseDouble(latestQuote.getPrice_last());
                // High and low are read before the quote's values replace them, so their colours
                // below compare the old values.
                double high = Double.parseDouble(data.getPrice_high());
                double low = Double.parseDouble(data.getPrice_low());

                //涨跌值
                double updownR = price_last - lastclose;
                // A zero last close gives change 0 and leaves the rate at 0.
                if (lastclose == 0) {
                    updownR = 0;
                }
                //涨跌率
                double getPrice_updownrateR = 0;
                //涨跌率
                if (lastclose > 0) {
                    getPrice_updownrateR = (updownR / lastclose) * 100;
                }
                // decimal4 when the quote has no decimal count; otherwise the count indexes
                // decimalFormats, and a non-numeric string throws.
                DecimalFormat df = NumberFormats.decimal4;
                String decimal = data.getPrice_Decimal();
                if (!TextUtils.isEmpty(decimal)) {
                    int index = Integer.valueOf(decimal);
                    df = decimalFormats[index];
                }

                data.setPrice_updown(String.valueOf(df.format(updownR)));
                data.setPrice_updownrate(String.valueOf(NumberFormats.decimal2.format(getPrice_updownrateR)));

                // Stored so a repeat of this quote is skipped next time.
                data.setPrice_quotetime(latestQuote.getPrice_quotetime());

                data.setPrice_high(String.valueOf(df.format(Double.parseDouble(quote.getPrice_high()))));
                data.setPrice_low(String.valueOf(df.format(Double.parseDouble(quote.getPrice_low()))));


                //涨跌
                int color = 0;
                if (updownR > 0) {
                    color = 0;
                } else if (updownR < 0) {
                    color = 1;
                } else {
                    color = 2;
                }
                data.setUpdown_textcolor(color);
                data.setUpdown_bgcolor(color);
                //涨跌
                data.setUpdownrate_textcolor(color);
                data.setUpdownrate_bgcolor(color);

                //最新颜色
                int last_textcolor = 0;
                if (price_last > lastclose) {
                    last_textcolor = 0;
                } else if (price_last < lastclose) {
                    last_textcolor = 1;
                } else {
                    last_textcolor = 2;
                }
                data.setLast_textcolor(last_textcolor);

                // Formatted only after the comparisons, which need the raw double.
                data.setPrice_last(String.valueOf(df.format(price_last)));

                //开盘颜色
                final double open = Double.parseDouble(data.getPrice_open());
                int open_textcolor = 0;
                if (open > lastclose) {
                    open_textcolor = 0;
                } else if (open < lastclose) {
                    open_textcolor = 1;
                } else {
                    open_textcolor = 2;
                }
                //相等
                if (String.valueOf(open).equals(String.valueOf(lastclose))) {
                    open_textcolor = 2;
                }
                data.setOpen_textcolor(open_textcolor);
                //open_textcolor==当前颜色
                data.setOpen_bgcolor(open_textcolor);

                //最高的颜色
                int high_textcolor = 0;
                //最高
                if (high > lastclose) {
                    high_textcolor = 0;
                } else if (high < lastclose) {
                    high_textcolor = 1;
                } else {
                    high_textcolor = 2;
                }
                data.setHigh_textcolor(high_textcolor);
                data.setHigh_bgcolor(high_textcolor);

                //最低的颜色
                int low_textcolor = 0;
                if (low > lastclose) {
                    low_textcolor = 0;
                } else if (low < lastclose) {
                    low_textcolor = 1;
                } else {
                    low_textcolor = 2;
                }
                data.setLow_textcolor(low_textcolor);
                data.setLow_bgcolor(low_textcolor);
                // Holds the last matching entry, so if several match, all are patched in prices
                // but only the last is pushed to the UI.
                updateIndex = i;
            }
        }

        //UI更新
        if (updateIndex >= 0 && updateIndex / 3 == currentPage) {
            if (pageFragments != null && pageFragments.size() > currentPage) {
                if (prices != null && prices.size() > updateIndex) {
                    pageFragments.get(currentPage).updateItem(prices.get(updateIndex), updateIndex % 3);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

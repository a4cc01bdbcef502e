/*
 * Lists the market prices an author follows in a grid. onCreate takes the author id from the
 * Intent, falling back to the signed-in user's id. It then fills three icon and colour tables,
 * binds a PriceAdapter held in a static field, and starts LoadPricesTask. openStockInfo looks up a
 * code in the local stock3allprice.db. A known code opens PriceFA with the exchange code stored
 * there; an unknown one opens PriceInfoA marked as a stock.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.ui.PriceInfoA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1007author.data.B1007Const;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1007AuthorPriceA extends BaseActivity implements LoadDataListener {
    private String authorId;

    ProgressBar progressBar;
    LayoutInflater inflater;
    List<PriceData> prices;
    int[] upIconIds;
    private int[] downIconIds;
    private int[] flatIconIds;
    private GridView gridView;
    /**
     * Static, so it can be reached without an activity reference; onCreate replaces it and
     * onDestroy sets it to null.
     */
    public static PriceAdapter priceAdapter;
    /**
     * Starts as "price"; openStockInfo sets it to "stock" before launching PriceInfoA, and the
     * shown code never sets it back.
     */
    String priceStock = "price";

    /**
     * Runs LoadPricesTask with the author id as the first of three parameters. On API 11 and later
     * it uses the shared thread pool, so it does not queue behind other AsyncTasks on the default
     * serial executor.
     */
    private void loadPrices(String taid) {

        LoadPricesTask task = new LoadPricesTask(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{taid, null, null});
        } else {
            task.execute(new String[]{taid, null, null});
        }
    }

    /**
     * Opens PriceFA for a quote. ex is sent both as the selected tab and as the exchange, and name
     * both as name and as ex_name.
     */
    public void openPriceDetail(String code, String name, String ex, PriceData item) {
        Intent detailIntent = new Intent(getContext(), PriceFA.class);
        detailIntent.putExtra("come4", "come4follow");
        detailIntent.putExtra("flag", "hq");
        detailIntent.putExtra("code", code);
        detailIntent.putExtra("name", name);
        detailIntent.putExtra("selected", ex);
        detailIntent.putExtra("ex", ex);
        detailIntent.putExtra("ex_name", name);
        startActivity(detailIntent);
    }

    /**
     * For a code found in stock3allprice.db, the stored exchange code replaces the ex argument.
     * For a code not found there, PriceInfoA is opened with the code under topicType.
     */
    final void openStockInfo(String code, String name, String ex, PriceData item) {
        EditDragDBManager dbManager = new EditDragDBManager(getContext(), "stock3allprice.db");
        if (dbManager.queryHas(code)) {
            String exCode = dbManager.query4AllItem(code).getExCode();
            openPriceDetail(code, name, exCode, item);
        } else {
            priceStock = "stock";
            Intent stockIntent = new Intent(getContext(), PriceInfoA.class);
            stockIntent.putExtra("price_stock", priceStock);
            stockIntent.putExtra("topicType", code);
            stockIntent.putExtra("price_stock_name", name);
            startActivity(stockIntent);
        }

        if ("1".equals(ex)) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1007_author_price_a);

        setNotifyWindowColor(R.color.status_bar_common);
        TextView titleView = (TextView) findViewById(R.id.b1007_author_price_title);
        titleView.setText("Ta关注的行情");

        Intent intent = getIntent();
        authorId = intent.getStringExtra(B1007Const.TOPIC_AUTHOR_ID);
        // A missing or empty extra makes the screen show the current user's followed prices.
        if (authorId == null || "".equals(authorId)) {
            authorId = UserStateConfig.getUserId(getContext());
        }

        // Each of the three tables lists up, down and flat entries in that order. Two of them hold
        // drawables and the third holds colour resources.
        upIconIds = new int[]{
                R.drawable.b1007_price_up,
                R.drawable.b1007_price_down,
                R.drawable.b1007_price_flat,
        };
        downIconIds = new int[]{
                R.drawable.b1007_price_up_alt,
                R.drawable.b1007_price_down_alt,
                R.drawable.b1007_price_flat_alt
        };
        flatIconIds = new int[]{
                R.color.b1007_price_up_color,
                R.color.b1007_price_down_color,
                R.color.b1007_price_flat_color
        };
        progressBar = (ProgressBar) findViewById(R.id.b1007_progress);

        // Hide the progress bar until loading starts.
        onPostExecute();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        prices = new ArrayList<>();

        gridView = (GridView) findViewById(R.id.b1007_author_price_grid);
        priceAdapter = new PriceAdapter(this);
        gridView.setAdapter(priceAdapter);

        // Loading starts only after the adapter is attached to the grid.
        loadPrices(authorId);
    }

    /**
     * Not calling super also skips saving the view hierarchy state, so a recreated screen reloads
     * from the Intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Clears the price list and the static adapter, then drops the grid's drawing cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prices = null;
        priceAdapter = null;
        gridView.destroyDrawingCache();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

/*
 * Shows a titled list screen whose fragment is picked from the launching intent's extras. The
 * "name" extra sets the header text. An "excode" extra selects HqNewsFragment. Otherwise a "cid"
 * extra selects NewsListFragment. With neither, OrderedNewsFragment is used. Each branch passes a
 * "news_column" value to its fragment and replaces the contents of R.id.list in one committed
 * transaction. An analytics agent is told about resume and pause, and the home menu item closes
 * the screen.
 */
package com.zennoza.gold.a1005.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m1010.fragment.HqNewsFragment;
import com.zennoza.gold.m1010.fragment.NewsListFragment;
import com.zennoza.gold.m1010.fragment.OrderedNewsFragment;
import com.umeng.analytics.MobclickAgent;

public class RssNewsA extends BaseActivity implements LoadDataListener {

    /**
     * oid is assigned only in the third branch, so it stays null after the other two. title keeps
     * the raw "name" extra, which may be null.
     */
    private  String oid,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rss_news);
        TextView titleTextView = (TextView)this.findViewById(R.id.toptitleName);

        String excode = getIntent().getStringExtra("excode");
        title = getIntent().getStringExtra("name");
        titleTextView.setText(title);

        // The check order gives excode priority: an intent carrying both excode and cid gets only
        // HqNewsFragment.
        if ( excode != null ) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            HqNewsFragment fragment = new HqNewsFragment();
            // The fragment receives the caller's extras, including excode and name, with
            // news_column added on top.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("news_column" , "column_hq_news");
            fragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.list, fragment );
            fragmentTransaction.commit();

        } else {
            String cid   = getIntent().getStringExtra("cid");

            if ( cid != null ) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                NewsListFragment fragment = new NewsListFragment();
                Bundle bundle = getIntent().getExtras();
                bundle.putString("news_column" , "column_hq_news_yb");
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.list, fragment );
                fragmentTransaction.commit();

            } else {
                oid= getIntent().getStringExtra("oid");
                // Unlike the other branches, a fresh bundle is built here. The fragment gets only
                // oid, which may be null, and news_column "0"; no other extras are forwarded.
                Bundle bundle = new Bundle();
                bundle.putString("oid", oid);
                bundle.putString("news_column", "0");
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                OrderedNewsFragment fragment = new OrderedNewsFragment();

                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.list, fragment );
                fragmentTransaction.commit();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call below, so the analytics agent sees matching resume and pause
        // events for this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up action ends the activity; any other item falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Both LoadDataListener callbacks are empty, so load progress reported to this activity has no
     * visible effect.
     */
    @Override
    public void onLoadStart() {

    }
    @Override
    public void onLoadComplete() {

    }
}

/*
 * Shows a price list screen whose content area is filled with a PricelistSlidingF fragment. It
 * opens the detail, search, edit and full-list screens in response to clicks and list selections.
 * A row selection arrives through onpriceitemListsSelected and becomes an Intent for PriceFA that
 * carries the row's fields. An EventBus subscription, live between onCreate and onDestroy, hides
 * or shows the slider layout based on the posted string. Back presses go to the parent activity
 * when there is one.
 */
package com.zennoza.gold.b1000tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.fragment.PricelistSlidingF;
import com.zennoza.gold.b1002price.fragment.Pricelist_fragments;
import com.zennoza.gold.b1002price.ui.EditDragA;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.ui.PriceListAllA;
import com.zennoza.gold.b1002price.ui.SearchStockA;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab02PriceListA extends BaseActivity implements Pricelist_fragments.OnItemSelectedListener {

    /**
     * Layout whose visibility is driven by the string events delivered to helloEventBus.
     */
    private MLinearLayout sliderLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(String message ) {
        // Only the exact string "3" hides the layout; any other string, including null, makes it
        // visible. INVISIBLE keeps its space, so the surrounding views do not shift.
        if("3".equals(message)){
            sliderLayout.setVisibility(View.INVISIBLE);
        }else{
            sliderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When a parent hosts this activity, back is handled there; when it stands alone, the
        // default behaviour finishes it.
        if(getParent()!= null){
            getParent().onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        Intent intent ;
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()){
            case R.id.price_slide_btnsecond:
                intent = new Intent(this, EditDragA.class);
                startActivity(intent);
                break;
            case R.id.llprice_search_ll:
                intent = new Intent(this, SearchStockA.class);
                startActivity(intent);
                break;
            case R.id.pirce_all_goto:
                startActivity(new Intent(this, PriceListAllA.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab02_price_listapric);

        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        // Using replace rather than add removes any fragment already in the container first.
        transaction.replace(R.id.flPriceContainer, new PricelistSlidingF());
        transaction.commit();

        sliderLayout = (MLinearLayout) findViewById(R.id.price_slide_btnsecond);

        // Registering only after sliderLayout is bound means events delivered on the main thread
        // always find the layout set.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The home (up) action closes this screen and reports the item as handled; other items
            // fall through to the superclass result.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to Umeng analytics to mark the boundaries of the screen
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //接口<点击 列表 每一条数据> 传递数据回来
    @Override
    public void onpriceitemListsSelected(String flag, String code, String name, String selected, String ex, String decimal, String last, String open, String high, String low, String lastclose, String updown, String updownrate, String time, String p_start, String p_middle, String p_end, String p_draw) {
        // Each field is passed as a string extra under its own key, plus the fixed marker
        // come4=come4list; ex_name repeats the name argument.
        Intent in = new Intent(this, PriceFA.class);
        in.putExtra("come4", "come4list");
        in.putExtra("flag",flag);
        in.putExtra("code", code);
        in.putExtra("name", name);
        in.putExtra("selected",selected);
        in.putExtra("ex",ex);
        in.putExtra("ex_name", name);
        in.putExtra("decimal", decimal);
        in.putExtra("last",last);
        in.putExtra("open", open);
        in.putExtra("high", high);
        in.putExtra("low",low);
        in.putExtra("lastclose",lastclose);
        in.putExtra("updown",updown);
        in.putExtra("updownrate",updownrate);
        in.putExtra("time",time);
        in.putExtra("p_start",p_start);
        in.putExtra("p_middle",p_middle);
        in.putExtra("p_end",p_end);
        in.putExtra("p_draw",p_draw);
        startActivity(in);
    }
}

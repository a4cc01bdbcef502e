/*
 * Hosts the channel fragment: it reads a column id from the launching intent (defaulting to "1"),
 * stores it in the fragment's static columnId and replaces the container with a new fragment. As
 * ConfigNewsListener it remembers whether the channel panel is open, which decides how back is
 * handled. Data and ad results are forwarded to a NewsHandler as messages.
 */
package com.zennoza.gold.m1010.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.util.AdHelper;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.m1010.listener.ConfigNewsListener;
import com.zennoza.gold.m1010.fragment.SlidingTabsBasicFragment;

public class M1010_NewsA extends BaseActivity implements LoadDataListener, ConfigNewsListener {
    public String columnId;
	private SharedPreferences prefs;
	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideLoading(){
		progressBar.setVisibility(View.GONE);
	}
	private Handler handler = new NewsHandler(this);
	private ProgressBar progressBar;
    Button actionButton;
    private AdHelper adHelper;
    TextView titleView;
    boolean collapsed;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_a_view_pager);
        titleView = (TextView) findViewById(R.id.tv_magzine_no);
		progressBar= (ProgressBar) findViewById( R.id.pb_news );
		Intent intent = getIntent();
		columnId = intent.getStringExtra("OID_SUB_OTCBETA");
		if (columnId == null) {
			columnId = "1";
		}
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SlidingTabsBasicFragment fragment = new SlidingTabsBasicFragment();
        // Set before the commit because the fragment reads the static id when its view is created.
        SlidingTabsBasicFragment.columnId = columnId;
        ft.replace(R.id.container, fragment);
        ft.commit();
		initViews();

    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()){
			case android.R.id.home:
				columnId = "1";
				this.finish();
				break;
			default:
				result=super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public void onResume(){
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		
	}
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);		
	}
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    private void initViews(){
    	adHelper=new AdHelper();
    	actionButton = (Button) findViewById(R.id.btn_ad_image_url);
    	prefs=getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS); 
    }
    
    
    
	@Override
	protected void onDestroy() {
		M1010_NewsA.this.columnId="1";
		super.onDestroy();
	}
	
    
	@Override
	public void onDataReceived(String result) {
		// Passes the result to NewsHandler as a message with code 936; ad results use 937.
		Message msg= new Message();
	    msg.obj = result;
	    msg.what = 936;
		handler.sendMessage(msg);		
	}
	@Override
	public void onAdReceived(String result) {
		// The ad button is bound directly before the same result is also queued.
		IntentHelper.bindAdButton(getHostActivity(), actionButton, result);
		Message msg= new Message();
		msg.obj = result;
	    msg.what = 937;
		handler.sendMessage(msg);		
	}

	@Override
	public void setCollapsed(boolean collapsed){
		this.collapsed=collapsed;
	}

	@Override
	public void onBackPressed() {
		// When embedded in a parent activity, back sends the close broadcast, limited to this
		// package, while collapsed is true, and otherwise finishes everything through MainA; a
		// standalone activity handles back normally.
		if (getParent()!=null){
			if (collapsed){
				Intent intent = new Intent();
				intent.setAction("com.zennoza.gold.m1010.receiver.close");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			} else {
				MainA.finishAll();
			}
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void checkColumn() {
		if (columnId.equals("101")){
			
		} else {
			
		}
	}
}

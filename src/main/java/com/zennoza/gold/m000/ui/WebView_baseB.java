/*
 * Web page activity with a custom title bar and an optional ad button, built on BaseWebView.
 * onCreate reads the page title from the launching intent's extras, shrinks long titles, and maps
 * two fixed titles to ad keys. The button appears only when private preferences hold that key
 * under "key"+adKey, taking its label and target from the "title"+adKey and "url"+adKey entries. A
 * click logs the key as an analytics event and passes label and URL to Navigator.logEvent, while
 * onResume and onPause forward to the analytics session tracking.
 */
package com.zennoza.gold.m000.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.umeng.analytics.MobclickAgent;

public class WebView_baseB extends BaseWebView {

	private String pageTitle;
	private TextView titleView;
	private Button adButton;
	private String adTitle;
	private String adUrl;
	
	private String adKey;
	private SharedPreferences adPreferences;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, since window features
		// cannot change once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.m000webview_b);
		
		pageTitle = this.getIntent().getExtras().getString("web_title");
		
        titleView = (TextView)this.findViewById(R.id.title);
        
        // A missing title makes length() throw; the empty catch keeps the layout's text size.
        // Titles over 10 characters drop to 18sp, so an 11-character title gets 18sp and a
        // 10-character one keeps the default.
        try {
        	int length = pageTitle.length();
        	if (length > 10) {
        		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        	}
        } catch (Exception e) {
        }
      
        titleView.setText(pageTitle);
        
        adButton = (Button) findViewById(R.id.openAD);
        adPreferences = this.getSharedPreferences("com.fx678.finance.ad", MODE_PRIVATE);
        
        if ("金牌分析师".equals(pageTitle)) {
        	adKey = "ADVERT_GOLD_ANALYST";
        } else if ("汇通答疑".equals(pageTitle)) {
        	adKey = "ADVERT_ANSWER";
        } else {
        	adKey = "";
        }
        
        adButton.setVisibility(View.GONE);
        adTitle = "";
        // The empty-key check matters: for any other title adKey is "", and a stored "key" entry
        // equal to "" would otherwise match and show the button.
        if (adKey.equals(adPreferences.getString("key" + adKey, "")) && !"".equals(adKey)) {
        	adButton.setVisibility(View.VISIBLE);
        	adUrl = adPreferences.getString("url" + adKey, "");
        	// Falls back to a fixed label when no title is stored for this key.
        	adTitle = adPreferences.getString("title" + adKey, "广告位");
        	adButton.setText(adTitle);
        	adButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (!"".equals(adKey)) {
    					MobclickAgent.onEvent(WebView_baseB.this, adKey);
    				}
    				
    				Navigator.logEvent(WebView_baseB.this, adTitle, adUrl);
    			}
    		});
        }
	}

}

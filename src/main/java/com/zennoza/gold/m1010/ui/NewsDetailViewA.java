/*
 * Shows one news article. The NewsModel from the launching intent supplies the fields passed to a
 * NewsContentFragment, and setShareUrl stores the URL used for sharing. Menu actions toggle the
 * article's favorite state in a FavoriteStore, slide a font-size toolbar in or out, and open a
 * share dialog. An ad WebView is shown only when shared preferences hold a matching ad entry; its
 * JavaScript is switched on in onResume and off in onStop, and the WebView is destroyed with the
 * activity.
 */
package com.zennoza.gold.m1010.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.util.AdHelper;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m1010.db.FavoriteStore;
import com.zennoza.gold.m1010.listener.NewsDetailListener;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.fragment.NewsContentFragment;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.sharedialog.ShareDialog;

import java.util.ArrayList;

public class NewsDetailViewA extends BaseActivity implements NewsDetailListener {
	String newsId;
	String oid;
	String pid;
	private Button shareButton;
	@Override
	public void onResume() {
		super.onResume();		
		com.umeng.analytics.MobclickAgent.onResume(this);
		if (adWebView!=null){
			adWebView.getSettings().setJavaScriptEnabled(true);
		}
	}
	@Override
	protected void onDestroy() {
		if (adWebView != null) {
			adWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();		
		com.umeng.analytics.MobclickAgent.onPause(this);		
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must run before super.onCreate and setContentView, because window features cannot be
    	// requested once content exists.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_a_view_detail);
        ActivityHelper.init(this);
        // The intent must carry a NewsModel under "news_model"; its ids are copied out before
        // addDetailFragment reads the model.
        newsModel=(NewsModel) getIntent().getSerializableExtra("news_model");
		oid=newsModel.getOid();
        newsId=newsModel.getNews_id();
		pid=newsModel.getPid();
        addDetailFragment();

  		favoriteDb = new FavoriteStore(this,"news_column_magzine");
		initAdView();
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);		
		contentBar=(RelativeLayout)findViewById(R.id.fl_content);
		radioGroup= (RadioGroup) findViewById(R.id.fontSizeGroup);
        fontSize = DeviceUtils.getFontSize(this);
        // A stored size index of 0 or more checks the radio button at that index; -1 leaves the
        // group unchecked.
        if (fontSize>-1){
        	((RadioButton)radioGroup.getChildAt(fontSize)).setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        contentBar.setOnClickListener(new ContentClickListener(this));
    }
	
	RelativeLayout bottomBar;
	RelativeLayout contentBar;
	int fontSize;
    private RadioGroup radioGroup;
    String adUrl;
	String adTitle;
    
    /**
     * Passes the article fields plus oid and pid as fragment arguments, replacing whatever the
     * container holds.
     */
    final void addDetailFragment(){
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		NewsContentFragment fragment = new NewsContentFragment();
		Bundle args = new Bundle();
		args.putString("news_id", newsModel.getNews_id());
		args.putString("news_title", newsModel.getNews_title());
		args.putString("news_time", newsModel.getNews_time());
		args.putString("news_image", newsModel.getNews_image());
		args.putString("news_column", newsModel.getNews_column());	
		args.putString("oid", oid);
		args.putString("pid", pid);
		fragment.setArguments(args);
    	ft.replace(R.id.container, fragment);
    	ft.commit();
    }

    private String advertKey;
	private RelativeLayout adContainer;
	private WebView adWebView;
	private String adImageUrl;	
	private void initAdView(){
		
		shareButton = (Button) findViewById(R.id.btn_ad_share);
		shareButton.setOnClickListener(new AdClickListener(this));
		
		
    	adContainer=(RelativeLayout) findViewById(R.id.ad_image_container);
    	adWebView=(WebView) findViewById(R.id.web_ad_iamge_url);
    	prefs =getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS); 
    	adContainer.setVisibility(View.GONE);
    	adTitle="";
    	// The ad is shown only if the preference stored under "key" plus the ad name equals that
    	// name, and only outside the list type "NEWS_SHOU_CANG". The URL, image URL and title are
    	// read under the same name with other prefixes. An exception while configuring or loading
    	// the WebView is printed and leaves the container visible.
    	if (("ADVERT_"+advertKey+"_DETAIL").equals( prefs.getString("key"+"ADVERT_"+advertKey+"_DETAIL", "" )) && !"NEWS_SHOU_CANG".equals(listType)){
    		adContainer.setVisibility(View.VISIBLE);
    		adUrl=prefs.getString("url"+"ADVERT_"+advertKey+"_DETAIL","");
    		adImageUrl=prefs.getString("image_url"+"ADVERT_"+advertKey+"_DETAIL","");
    		adTitle=prefs.getString("title"+"ADVERT_"+advertKey+"_DETAIL", "广告位");
    		try {
    			adWebView.getSettings().setJavaScriptEnabled(true);
        		adWebView.getSettings().setSupportZoom(true); 
                adWebView.getSettings().setBuiltInZoomControls(true);
        		adWebView.loadUrl(adImageUrl);
    		}catch(Exception e){
    			e.printStackTrace();
    		}		
        }
	}
    @Override
	protected void onStop() {
		super.onStop();
		if (adWebView!=null){
			adWebView.getSettings().setJavaScriptEnabled(false);
		}
	}
	private SharedPreferences prefs;
	private String listType = null;
	
	public void onClick(View v) {
		switch(v.getId()){
    	case R.id.btn_ad_share:
    		// An empty title is replaced with a single space before the ad dialog is shown.
    		if ("".equals(adTitle)){
        		adTitle=" ";
        	}
    		
        	new AdHelper().show(this, adUrl, adTitle);
    		break;
    	case R.id.back_button:
			this.finish();
			break;
		default:
			break;
		}
	}	
	final Handler menuHandler = new MenuHandler(this);
    
    @Override	
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.m1010_newsdetail, menu);
		return super.onCreateOptionsMenu(menu);

	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
		switch (item.getItemId()){
			case R.id.action_collect:
				toggleFavorite(item);
				break;
			case R.id.action_more_font:
				
				if (bottomBar!=null){
					
					if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {
						// Both views toggle from one flag, which slideView flips when its
						// animation ends; at GINGERBREAD_MR1 and below, both change visibility at
						// once and the flag flips immediately.
						this.fadeView(contentBar, isToolbarHidden);
						this.slideView(bottomBar, isToolbarHidden);
					} else {
						contentBar.setVisibility(isToolbarHidden ? View.INVISIBLE:View.VISIBLE);
						bottomBar.setVisibility(isToolbarHidden ? View.INVISIBLE:View.VISIBLE);
						isToolbarHidden=!isToolbarHidden;
					}					
				}
				
				break;
			case R.id.action_share:
				showNews(newsModel);
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}	
		return result;
    	
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		// Passes the menu to MenuHandler with code 935 after 100 ms instead of acting on it here.
		Message msg = menuHandler.obtainMessage();
		
        msg.obj=menu;
        msg.what=935;
		menuHandler.sendMessageDelayed( msg , 100);
		return super.onPrepareOptionsMenu(menu);
	
    }
    private MenuItem favoriteItem;
    private void updateFavoriteItem(MenuItem item,boolean added){
    	item.setIcon(added ? getResources().getDrawable(R.drawable.actionbar_icon_shoucang_o) : getResources().getDrawable(R.drawable.actionbar_icon_shoucang));
    	item.setTitle(added ? "取消收藏" : "收藏");
    }
    /**
     * Loads all favorite ids and marks the collect item as added when this article's id is among
     * them; a null newsId leaves the item unchanged.
     */
    void loadFavoriteState(Menu menu){    	
    	favoriteItem = menu.findItem(R.id.action_collect);  	 	
    	ArrayList<String> favoriteIds = favoriteDb.getFavoriteIds();
    	MyApplication.logger.log("magzine nid->"+newsId);
    	if (newsId!=null){
    		this.updateFavoriteItem(favoriteItem, favoriteIds.contains(newsId));
    	}
    }
    private FavoriteStore favoriteDb;
	private NewsModel newsModel;
	boolean isToolbarHidden;
    /**
     * The item's current title decides the action, so it must match the titles set by
     * updateFavoriteItem; a title matching neither leaves the store untouched. Adding stores the
     * whole model, while removing uses only newsId.
     */
    public void toggleFavorite(MenuItem item){
    	if ((item==null) || (newsModel==null)){
    		return;
    	}
    	if ("收藏".equals(item.getTitle().toString())){
    		MyApplication.logger.log("newsModel->"+newsModel);
    		favoriteDb.addFavorite(newsModel);
    		updateFavoriteItem(item, true);
        	Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else if ("取消收藏".equals(item.getTitle().toString())){
        	favoriteDb.removeFavorite(newsId);
        	updateFavoriteItem(item, false);
        	Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    	
    	
    }
    /**
     * The dialog gets whatever URL was last passed to setShareUrl, which is null until that
     * happens.
     */
    public void showNews(NewsModel newsModel){
    	ShareDialog shareDialog = new ShareDialog(this, ShareDialog.TYPE_WEBPAGE, newsModel.getNews_title());
    	shareDialog.setUrl(shareUrl);
    	shareDialog.showDialog();
    }

	/**
	 * Slides the view down by its own height to hide it, or back from that offset to 0 to show it,
	 * over 200 ms; a 120 px bar moves from 0 to 120 when hiding. isToolbarHidden becomes the
	 * opposite of the argument only when the animation ends.
	 */
	public void slideView(final View myView,final Boolean collapsed){
		ObjectAnimator oAnim = ObjectAnimator.ofFloat(myView,"translationY",collapsed ? 0:myView.getHeight(),collapsed ? myView.getHeight():0).setDuration(200);
		if (!collapsed){
			myView.setVisibility(View.VISIBLE);
		}		
	    oAnim.start();
	    oAnim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				if (collapsed){
					myView.setVisibility(View.INVISIBLE);
				}
				isToolbarHidden=!collapsed;
			}

		});
	}
	/**
	 * Animates alpha from its current value to 0 when hiding or to 0.5 when showing; the view is
	 * made visible before a show and invisible after a hide.
	 */
	public void fadeView(final View myView,final Boolean collapsed){
		ObjectAnimator oAnim = ObjectAnimator.ofFloat(myView,"alpha",collapsed ? 0F:0.5F).setDuration(200);
		if (!collapsed){
			myView.setVisibility(View.VISIBLE);
		}		
	    oAnim.start();
	    oAnim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				if (collapsed){
					myView.setVisibility(View.INVISIBLE);
				}
			}

		});
	}
	@Override
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	private String shareUrl;
	
}

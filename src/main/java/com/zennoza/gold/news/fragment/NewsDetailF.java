/*
 * Shows one news article in a WebView and turns the page's custom link schemes into app actions.
 * onAttach casts the host Activity to three callback interfaces, and onCreateView reads the
 * arguments and builds a signed article URL that it reports to the host as the share link, so
 * onAttach must run first. onActivityCreated configures the WebView, routes "news:", "image:",
 * "share:", "advert:" and phone, mail, map and QQ links, and posts the first load. After each page
 * finishes, injected JavaScript reports the comment count or the image list back through the
 * "jsonlistener" bridge. Sharing may first save a logo on a background task, which then signals
 * the Handler through the shared is_slect flag.
 */
package com.zennoza.gold.news.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DataUtils;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.m131.callback.CommentCountView;
import com.zennoza.gold.m131.callback.ShareUrlView;
import com.zennoza.gold.m131.callback.ShowInfoView;
import com.zennoza.gold.m131.data.NewsModel;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.share.AvatarApi;
import com.zennoza.gold.sharedialog.ShareDialog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailF extends Fragment {
	/**
	 * Cleared by onReceivedError, so the next onPageFinished skips showing the WebView once and
	 * sets the flag back to true.
	 */
	boolean flag = true;
	/**
	 * False from a load error until the reload overlay is clicked; while it is false,
	 * onPageFinished keeps two_re visible.
	 */
	boolean flag2 = true;

	private NewsUrlHelper m1010Utils;
	View view;
	private WebView webview;
	private ProgressBar progressbar;
	private RelativeLayout relativeLayout;
	private RelativeLayout two_re;
	public WebViewOnCheckLinster webViewOnCheckLinster;
	private CommentCountView onWebviewPageFinished;
	private ShowInfoView clickTuiJian;
	private ShareUrlView mCallback;
	/**
	 * Indexed by the saved text-size preference in changeTextSize, so valid indexes are 0 to 4,
	 * from smallest to largest.
	 */
	private WebSettings.TextSize[] sizes = {
			WebSettings.TextSize.SMALLEST,
			WebSettings.TextSize.SMALLER,
			WebSettings.TextSize.NORMAL,
			WebSettings.TextSize.LARGER,
			WebSettings.TextSize.LARGEST
	};

	private String news_id;
	private String news_title;
	private String news_time;
	private String news_image;
	private String news_column;
	private String news_from;

	private NewsModel newsModel;
	String title, picture, publish;
	String actionOid, actionNid;

	private String news_url;
	private String pid;
	private String news_url2;

	public interface WebViewOnCheckLinster {
		void webviewOnCheck(boolean b);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStop turns JavaScript off, so every resume runs initWebview again to switch it back on
		// and re-register the clients and the bridge.
		initWebview();
	}

	@Override
	public void onStop() {
		super.onStop();
		// webview is null after onDestroyView, and onStop can still run in that state.
		if (webview != null) {
			webview.getSettings().setJavaScriptEnabled(false);
		}
	}

	/*
	 * 构造ShareUrl对象，在Fragment被绑定到Activity时调用
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 保证Activity和Fragment实现约定的Call
		// 否则将抛出exception.
		try {
			// The host must implement all three interfaces; a failure in any of these casts is
			// rethrown with the same message.
			mCallback = (ShareUrlView) context;
			clickTuiJian = (ShowInfoView) context;
			onWebviewPageFinished = (CommentCountView) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement ShareUrlListener");
		}

	}


	@Override
	public void onPause() {
		super.onPause();
	}

    @Override // 第一次生成Menu的时候调用
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)   {
    	super.onCreateOptionsMenu(menu, inflater);
   	 	if(getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.m131detail_vp, menu);
        }

    }

    @Override
    public void onDestroyView() {
        // Pauses, hides and empties the view before destroy, then nulls the field so onStop and
        // later calls skip it.
        if(webview!=null) {
            webview.onPause();
            webview.pauseTimers();
            webview.setVisibility(View.GONE);
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
        super.onDestroyView();
    }

    @Override public void onDestroy() {
    	
    	super.onDestroy();
    }

    /**
     * Message 10001 is sent by ShareCheckTask once the logo is saved; it shares the last "share:"
     * link kept in news_url2, or restarts the save task if no logo was saved.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10001://分享新闻
			{
				if(is_slect){
					shareNew(news_url2);
				}else{
					new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				}
			}
            	
        	break;
            };
        }
    };

    public Handler getHandler(){
        return handler;
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

	}

	private String imgUrls;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The helper needs a Context because the signed URLs take their time value from it.
		m1010Utils = new NewsUrlHelper(getActivity());
		view = inflater.inflate(R.layout.m131news_detail_f, container, false);
		progressbar = (ProgressBar) view.findViewById(R.id.pb);

		// getArguments must be non-null here; the source column arrives under the key "come4".
		news_id = getArguments().getString("news_id");
		news_title = getArguments().getString("news_title");
		news_time = getArguments().getString("news_time");
		news_image = getArguments().getString("news_image");
		news_column = getArguments().getString("news_column");
		news_from = getArguments().getString("come4");
		pid = getArguments().getString("pid");

		relativeLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
		two_re = (RelativeLayout) view.findViewById(R.id.two_re);

		// Column "BKZZ1" uses the paper template keyed by pid; every other column goes to
		// buildNewsUrl, which picks its template from the column prefix.
		if ("BKZZ1".equals(news_column)) {
			news_url = m1010Utils.buildPaperUrl(pid, news_id);
		} else {
			news_url = m1010Utils.buildNewsUrl(news_column, news_id);
		}
		
		// Hands the host the same article URL with "&share=android" added; newsInfo repeats this
		// when a related article replaces the page.
		mCallback.setSharedUrl(news_url + "&share=android");//新闻分享正文页
		
		// newsModel supplies the title that shareNews puts in the share dialog, so it must be
		// filled before any share.
		newsModel = new NewsModel();
		setNewsModeData();

		return view;
	}

	private void setNewsModeData(){		
		newsModel.setNews_id(news_id);
		newsModel.setNews_title(news_title);
		newsModel.setNews_time(news_time);
		newsModel.setNews_image(news_image);
	}
	
	@Override
	public void onActivityCreated(
			@Nullable
			Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The WebView is looked up here, so it must not be used before onActivityCreated; the
		// saved text size is applied before the first load.
		webview = (WebView) view.findViewById(R.id.webview);
		changeTextSize(PreferenceUtil.getWebViewTextSize(getActivity()));

		initWebview();
		webview.setDownloadListener(new DownloadOpener());

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every branch ends in return true, so the WebView never follows a link by itself;
				// only the final branch loads URLs, through view.loadUrl.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("mailto:")) {
					url = url.replaceFirst("mailto:", "").trim();
					Intent mailto = new Intent(Intent.ACTION_SEND);
					mailto.setType("plain/text").putExtra(
							Intent.EXTRA_EMAIL,
							new String[] { url });
					startActivity(mailto);
				} else if (url.startsWith("geo:")) {
					Intent geo = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(geo);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("news:")) {// 相关新闻点击事件
					// A related-article link replaces the current article in this same WebView
					// through newsInfo.
					newsInfo(view, url);
				} else if (url.startsWith("author:") || url.startsWith("authorhtpl:")) {
				}else if (url.startsWith("image:")) {
					String imgUrl = null;
					if (url.contains("http:")){
						imgUrl = url.replace("image://", "");
					}else{
						imgUrl = url.replace("image:", "https:");
					}
					Navigator.openImageZoom(getActivity(),"image_zoom_detail",imgUrl,news_title,imgUrls);
				} else if(url.startsWith("share:")){
					// Kept so that the Handler can share this link after the background logo save
					// finishes.
					news_url2 = url;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// If the storage check returns false, this branch does nothing more; below
						// Android M, the logo save task always runs first.
						if(PermissionUtils.checkPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},111)) {
							if(AvatarApi.hasShareLogo(getContext())) {
								shareNew(url);
							}else{
								new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
							}
						}
					} else {
						new ShareCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					}
				}
				else if (url.startsWith("advert:")) {
					String advertUrl = url.replace("advert","http");
					bottomad(advertUrl);
				}else if (url.startsWith("mqqwpa:")||url.startsWith("mqq:")) {
					Intent clickQQ = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(clickQQ);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}else {
					if(url.lastIndexOf(".") != -1){
						String pic = url.substring(url.lastIndexOf("."), url.length());
						if(pic.equals(".png")  || pic.equals(".jpg") || pic.equals(".jpeg") || pic.equals(".bmp") ){
						}else{
							view.loadUrl(url);
						}
						return true;
					}
					// Reached only for URLs without any dot.
					view.loadUrl(url);

				}

				return true;
			}
			@Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	// Re-injects the page scripts on every finished load, because a new page loses the
            	// previous page's script state.
            	addJs();
				if (flag2) {
					two_re.setVisibility(View.GONE);

				} else {
					two_re.setVisibility(View.VISIBLE);
				}
                // After an error, flag is false, so the WebView is left as it is and the flag is
                // reset for the next load.
                if (flag) {
					webview.resumeTimers();
					webview.setVisibility(View.VISIBLE);
					
                } else{
                	flag =true;
				}
			}
			
			@Override
			public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Both flags go false and the reload overlay appears; clicking it reloads
				// news_url, which is the last article loaded, and restores flag2, while flag is
				// restored by onPageFinished.
				flag = false;
				flag2 = false;
				relativeLayout.setVisibility(View.VISIBLE);
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						relativeLayout.setVisibility(View.GONE);
						view.loadUrl(news_url);
						flag2 =true;
					}
				});
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			    super.onPageStarted(view, url, favicon);
			}
			
        });
		
		// Posting puts the first load behind the client setup that is already queued on the view's
		// thread.
		webview.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					webview.loadUrl(news_url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}

	/**
	 * Both "fxtitle=" and "fxumeid=" are 8 characters, so substring(8) removes them from a part
	 * that starts with them. For example, "...&fxtitle=Gold%20Day&fxumeid=ev1" gives the title
	 * "Gold Day" and the id "ev1", and calls trackEventAndShow.
	 */
	private void bottomad(String advertUrl) {
		String fx_title = "";
		String fx_eventid = "";
		String[] strs=advertUrl.split("&");
		for(int i=0;i<strs.length;i=i+1){
			if(strs[i].contains("fxtitle=")){
				String title=strs[i].substring(8);
				try {
					title=URLDecoder.decode(title, "UTF-8");
				} catch (Exception e) {
				}
				fx_title=title;
			}
			if(strs[i].contains("fxumeid=")){
				fx_eventid=strs[i].substring(8);
			}
		}
		// With a title but no event id, the link is only logged; if no title part matched, nothing
		// is called.
		if(fx_title!=""){
			if(fx_eventid!=""){
				Navigator.trackEventAndShow(getActivity(),fx_eventid,fx_title,advertUrl);
			}
			else{
				Navigator.logEvent(getActivity(),fx_title,advertUrl);
			}
		}
	}

	/**
	 * Runs from onActivityCreated and again on every onResume; each run also prepends the app tag
	 * to whatever user agent is current.
	 */
	private void initWebview() {
		webview.getSettings().setJavaScriptEnabled(true);											// 支持js
		webview.setWebChromeClient(new NewsChromeClient());								//用js弹出alert时的处理
		webview.getSettings().setSupportZoom(true);												// 可以进行缩放
		webview.getSettings().setUseWideViewPort(true);											// 设置webview推荐使用的窗口
		webview.getSettings().setLoadWithOverviewMode(true);									// 设置webview加载的页面的模式
		webview.getSettings().setUserAgentString("appcomquotesfinanceandroid_" + webview.getSettings().getUserAgentString()); // 应用标识
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {									// 设置https http混合加载
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// File URLs are blocked from reaching other origins; below Jelly Bean the setter is called
		// by reflection, and any failure is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webview.getSettings().setAllowFileAccessFromFileURLs(false);
		} else {
			try{
				webview.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class)
						.invoke(webview.getSettings(), false);
			}catch (Exception e){}
		}
		// On the first call no page is loaded yet, so these script calls only take effect once
		// onPageFinished runs them again.
		addJs();
		currSDKVersion();
	}

	public void setWebViewOnCheckLinster(
			WebViewOnCheckLinster webViewOnCheckLinster) {
		this.webViewOnCheckLinster = webViewOnCheckLinster;
	}

	private void changeTextSize(int index){
		// Negative indexes leave the size unchanged; the reload re-renders any page that is
		// already shown at the new size.
		if(index > -1 && webview != null) {
			final WebSettings settings = webview.getSettings();
			settings.setTextSize(sizes[index]);
			webview.reload();
		}
	}

	public void newsInfo(WebView view, final String url) {
		String query = url.replace("news://htmdata.quotes.example?", "");
		String pairs[] = query.split("&");
		for (int j = 0; j < pairs.length; j++) {
			if (pairs[j].contains("oid=")) {
				actionOid = pairs[j].replace("oid=", "");
			} else if (pairs[j].contains("nid=")) {
				actionNid = pairs[j].replace("nid=", "");
			} else if (pairs[j].contains("title=")) {
				title = pairs[j].replace("title=", "");
				title = DataUtils.escapePercent(title);
			} else if (pairs[j].contains("picture=")) {
				picture = pairs[j].replace("picture=", "");
			} else if (pairs[j].contains("publish=")) {
				publish = pairs[j].replace("publish=", "");
			}
		}
		
		String url_ts = title;
		// If decoding fails, the title that escapePercent returned is shown as it is.
		try {
			url_ts = URLDecoder.decode(title, "UTF-8");
		} catch (Exception e) {
		}

		// Related articles always use the "FXT4" column, which also acts as the nc value signed by
		// buildNewsUrl.
		news_from = "FXT4";
		news_id = actionNid;
		news_title = url_ts;
		news_time = publish;
		news_image = picture;
		
		news_url = m1010Utils.buildNewsUrl(news_from, news_id);
		webview.loadUrl(news_url);
		mCallback.setSharedUrl(news_url + "&share=android");
		setNewsModeData();
		// Tells the host about the new article, so it can show it outside the WebView.
		clickTuiJian.setInfo4Show(news_id, news_title, publish, picture, news_from);
	}

	//新闻分享接口
	public void shareNews(String url,String news_url){

		// url here is the channel code taken from the share link; the title comes from newsModel,
		// so setNewsModeData must have run.
		ShareDialog sharedialog = new ShareDialog(getActivity(), 10003,newsModel.getNews_title());
		sharedialog.setUrl(news_url + "&share=android");
		sharedialog.setSummary(null);
		sharedialog.setImageLink(null);
		sharedialog.shareByChannel(url);
	}
	
	//后台检查分享图标，然后发送分享消息
	class ShareCheckTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs the logo save off the main thread; the params array is always empty.
			return checkShareState((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String checkShareState(String... params) {
			// Written on the background thread and read on the main thread by the Handler and by
			// handleResult; a success also posts 10001, which triggers the actual share.
			is_slect = AvatarApi.saveShareLogo(getContext());
			if (is_slect) {
				handler.sendEmptyMessage(10001);
			}
			return null;
		}


		/**
		 * Runs on the main thread after the save, and shows a toast only when the logo could not
		 * be saved.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (!is_slect) {
				MyApplication.setToast("分享图片保存失败");
			}
		}

	}

	/**
	 * Once true, the Handler shares directly and skips another logo save.
	 */
	private boolean is_slect = false;
	
	//点击弹出分享方式
	private void shareNew(String url) {
			String query = url.replace("news://htmdata.quotes.example?", "");
			// The channel is the link's last character, so "share:...&c=2" selects channel "2".
			String channel = query.substring(query.length()-1, query.length());
			shareNews(channel,news_url);
	}

	private void addJs() {
		// These functions come from the loaded page; their results arrive through
		// jsonlistener.getJson.
		webview.loadUrl("javascript:native_android_get_images()");
		webview.loadUrl("javascript:native_image_register_click()");
		webview.loadUrl("javascript:native_get_comment_num('1')");
	}

	@SuppressLint("JavascriptInterface")
	private void currSDKVersion(){
		// From API 17 on, only methods marked @JavascriptInterface are exposed to the page, which
		// is why getJson carries that annotation.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
			webview.addJavascriptInterface(new JavascriptInterface18(getActivity()),"jsonlistener");
		}else{
			webview.addJavascriptInterface(new ContextHolder(getActivity()), "jsonlistener");
		}
	}

	private class DownloadOpener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads are handed to whichever app handles ACTION_VIEW for the URL, rather than
			// being saved inside the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	final class NewsChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true means this dialog handles the alert; the page's script waits until
			// result.confirm() runs.
			new AlertDialog.Builder(view.getContext()).setTitle("提示：")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK confirms and Cancel cancels, and the page's confirm() call receives true or false
			// accordingly.
			new AlertDialog.Builder(view.getContext()).setTitle("提示：")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress){
			// At 100 the bar is hidden; any earlier value shows it again, so each new load brings
			// it back.
			if (newProgress == 100) {//不在加载状态进行隐藏
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}
	
	//4.2以下版本注册的js接口对象
	public class ContextHolder {
		private Context context;
		public ContextHolder(Context context){
			this.context=context;
		}
	}
	
	//js调用原生activity中方法for4.2及更高版本的协议是使用 @JavascriptInterface 注解的方法。
	public class JavascriptInterface18 {
		private Context context;
		public JavascriptInterface18(Context context){
			this.context=context;
		}
		@JavascriptInterface
		public void getJson(String result) {
			// JSON text starts with "{", so "comment_num" is never found at index 0. A result such
			// as {"comment_num":"12"} updates the host's count, and any other string is kept as
			// the image list for the zoom viewer.
			if(result.indexOf("comment_num") > 0) {
				try {
					JSONObject object = new JSONObject(result);
					onWebviewPageFinished.setCommentNum(object.getString("comment_num"));
				}catch(JSONException e ) {
					e.printStackTrace();
				}
			}else{
				imgUrls = result;
			}
		}
	}

}

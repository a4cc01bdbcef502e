/*
 * Shows a ViewPager of news channels under sliding tabs, plus a collapsible panel where channels
 * move between a selected grid and an unselected grid. The channel lists come from a FavoriteStore
 * keyed by the static columnId, which the host sets before the fragment is added. onViewCreated
 * loads the lists, binds the views, builds the pager and then wires the listeners, in that order.
 * In edit mode a grid tap adds the channel to the opposite adapter and flies a bitmap snapshot of
 * the cell across a temporary overlay; the finish button writes both lists back and rebuilds the
 * grids, pager and tabs. Views, adapters and flags are static so the nested broadcast receiver and
 * the static toggle helpers can reach them.
 */
package com.zennoza.gold.m1010.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.m1010.adapter.DragAdapter;
import com.zennoza.gold.m1010.adapter.OtherAdapter;
import com.zennoza.gold.m1010.db.FavoriteStore;
import com.zennoza.gold.m1010.listener.ConfigNewsListener;
import com.zennoza.gold.m131.data.NewsConfig;
import com.zennoza.gold.m1010.view.DragGrid;
import com.zennoza.gold.m1010.view.EditModeListener;
import com.zennoza.gold.m131.view.OtherGridView;
import com.zennoza.gold.m131.view.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Acts as the click listener of both grids and as the EditModeListener given to the drag grid, so
 * a long press there switches edit mode through onEditModeChanged.
 */
public class SlidingTabsBasicFragment extends Fragment implements OnItemClickListener, EditModeListener {

	View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private NewsPagerAdapter pagerAdapter;
    /**
     * Read by loadChannels and saveChannels to open the store for this column; it must be set
     * before the view is created, and onDestroyView sets it back to "1".
     */
    public static String columnId;
	/**
	 * Static so that toggleScrollView, setEditMode and NewsDrawReceiver can use it; like the other
	 * static views it points at whichever instance last ran bindViews.
	 */
	private static ImageView expandIcon;
	private static ImageButton editButton;
	private static ScrollView channelScrollView;
	/**
	 * The selected list as loaded for the pager; the offscreen limit and the analytics events read
	 * it, and only loadChannels and saveChannels replace it.
	 */
	ArrayList<NewsConfig> channels;
	private ArrayList<NewsConfig> unselectedChannels = new ArrayList<NewsConfig>();
	private ArrayList<NewsConfig> selectedChannels = new ArrayList<NewsConfig>();
	static DragGrid dragGrid;
	static OtherGridView otherGrid;
	static DragAdapter dragAdapter;
	static OtherAdapter otherAdapter;
	/**
	 * True while a snapshot flies between the grids; handleGridClick ignores taps until
	 * onAnimationEnd clears it.
	 */
	boolean animating=false;
	/**
	 * Flipped at the end of each panel toggle: while false the next toggle reveals the channel
	 * panel, while true it hides it.
	 */
	static boolean collapsed=false;
	/**
	 * Uptime in milliseconds of the last accepted panel toggle; 0 means none has been accepted
	 * yet.
	 */
	private long lastClickTime;
	/**
	 * Shared with NewsDrawReceiver, which will not close the panel while this is true.
	 */
	static boolean editing=false;
	/**
	 * Last page reported to analytics; starting at -1 means the first selection is always
	 * reported.
	 */
	int currentPage=-1;
	static ConfigNewsListener newsListener;
	static Button finishButton;
	private Activity activity;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);       
        // The cast fails as soon as the fragment attaches to a host that does not implement
        // ConfigNewsListener, and the rethrown exception names that host.
        try {        	
        	newsListener = (ConfigNewsListener) activity;
        	this.activity = activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()+ " must implement ConfigNewsListener");
        }
    }
	@Override
	public void onResume(){
		super.onResume();
		try {        	
        	// The listener is static and shared, so it is set again here in case another instance
        	// replaced it.
        	newsListener = (ConfigNewsListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
		// Points the static view fields back at this instance's root view, so the static helpers
		// and the receiver act on the views of the fragment now resumed.
		bindViews(rootView);
		
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView=inflater.inflate(R.layout.m1010_fragment_sliding_tabs_basic, container, false);
        return rootView;
    }

    /**
     * Fetches the selected list twice, once as the pager's channels and once as the grid's
     * editable list, plus the unselected list, then closes the store.
     */
    private synchronized void loadChannels(){
    	FavoriteStore db = new FavoriteStore(getActivity(), columnId);
    	channels = db.getSelected();
    	selectedChannels = db.getSelected();
    	unselectedChannels = db.getUnselected();
    	db.close();
    }
    
    /**
     * Every unselected channel is marked unchecked and appended after the selected ones, so the
     * store receives one list in which the checked flag separates the two groups. The lists are
     * then reloaded, and initGrids must run before the notify calls because the old adapters still
     * hold the previous list objects.
     */
    final void saveChannels(){
    	FavoriteStore db = new FavoriteStore(getActivity(), columnId);
    	for (NewsConfig config : unselectedChannels){
    		config.setChecked(false);
    	}
    	selectedChannels.addAll(unselectedChannels);
    	db.save(selectedChannels);
    	channels = db.getSelected();
    	selectedChannels = db.getSelected();
    	unselectedChannels = db.getUnselected();
    	db.close();
    	this.initGrids();
		dragAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
        // Refreshes the pages and tab titles for the new selection and returns to the first page.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.updateTabs();
        viewPager.setCurrentItem(0);
    }
    
    /**
     * Only fills the view fields from the layout; it runs from onViewCreated and again on every
     * onResume.
     */
    private void bindViews(View view) {
    	 viewPager = (ViewPager) view.findViewById(R.id.vp_news);
         tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
         channelScrollView = (ScrollView) view.findViewById(R.id.scroll_channel);
         dragGrid = (DragGrid) view.findViewById(R.id.drag_grid);
         otherGrid = (OtherGridView) view.findViewById(R.id.other_grid);
         expandIcon = (ImageView) view.findViewById(R.id.iv_category);
         editButton = (ImageButton) view.findViewById(R.id.btn_edit);
         finishButton = (Button) view.findViewById(R.id.btn_finish);
    }
    @Override    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // loadChannels comes first because initPager sizes the offscreen limit from channels and
        // reads channels.get(0); bindViews must come before initPager and initListeners, which use
        // the bound views.
        loadChannels();
        bindViews(view);
        initPager(0);
        initListeners();
    }
    /**
     * Builds fresh adapters over the current list objects; the selected grid also receives this
     * fragment as its long-press edit-mode listener.
     */
    private void initGrids() {
    	dragAdapter = new DragAdapter(getActivity(), selectedChannels);
		dragGrid.setAdapter(dragAdapter);
		dragGrid.setItemLongClicked(this);
		dragGrid.setOnItemClickListener(this);
		otherAdapter = new OtherAdapter(getActivity(), unselectedChannels);
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(this);
	}
	private void initListeners() {
		this.initGrids();
		expandIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleScrollView();
			}
		});
		editButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				setEditMode(true);
			}
		});
		finishButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Edit mode is left before the lists are saved and the adapters rebuilt.
				setEditMode(false);
				saveChannels();
			}
		});
	}
	@Override
	public void onEditModeChanged(boolean editing){
		this.setEditMode(editing);
	}
	
	/**
	 * Swaps the edit and finish buttons, records the shared editing flag, and switches long-press
	 * handling in the drag grid and edit rendering in its adapter before redrawing that grid.
	 */
	static void setEditMode(boolean editing){
		finishButton.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
		editButton.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
		SlidingTabsBasicFragment.editing=editing;
		dragGrid.setItemLongClick(editing);
		dragAdapter.setEditing(editing);
		
		dragAdapter.notifyDataSetChanged();
	}
	/**
	 * initItem chooses the starting page, but the first analytics event always names the first
	 * channel.
	 */
	private void initPager(int initItem){
        pagerAdapter = new NewsPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            @Override
            public void transformPage(View view, float position) {
                float alpha=0.0f;
                float scale=0.0f;
                if (position < -1) { // [-Infinity,-1)
                    alpha=MIN_ALPHA;
                    scale=MIN_SCALE;
                } else if (position <= 1) { // [-1,1]
                    if (position < 0) { // [-1,0]
                        float scaleFactor = (1 + position);                   
                        scale = MIN_SCALE + (1 - MIN_SCALE) * scaleFactor;
                        alpha = MIN_ALPHA + (1 - MIN_ALPHA) * scaleFactor;
                    } else { // (0,1]
                        float scaleFactor = (1 - position);
                        scale = MIN_SCALE + (1 - MIN_SCALE) * scaleFactor;
                        alpha = MIN_ALPHA + (1 - MIN_ALPHA) * scaleFactor;
                    }                   
                } else { // (1,+Infinity]
                    alpha=MIN_ALPHA;
                    scale=MIN_SCALE;
                }               
                view.setAlpha(alpha);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        // Keeps every selected page alive; with a single channel this passes 0, which ViewPager
        // raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(channels.size()-1);
        
        tabLayout.setTitleOffset(getScreenWidth() / 2);
        tabLayout.setViewPager(viewPager);
        Bitmap aBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seletet);
        tabLayout.setSelectedDrawable(aBitmap);
        tabLayout.setOnPageChangeListener(new OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int p) {
				// Selecting the same page again sends no second analytics event.
				if (p==currentPage){
					return;
				}
				currentPage=p;
				com.umeng.analytics.MobclickAgent.onEvent(getContext(), "M_" + channels.get(p).getNews_type());
			}});
        viewPager.setCurrentItem(initItem);
        // Requires a non-empty channel list, and reports the first channel even when initItem is
        // not 0.
        com.umeng.analytics.MobclickAgent.onEvent(getContext(), "M_" + channels.get(0).getNews_type());
	}
	/**
	 * Picks the animation by platform level: a circular reveal above KITKAT_WATCH, a vertical
	 * slide above GINGERBREAD_MR1, and otherwise an immediate visibility change. The null check
	 * covers a broadcast that arrives before any view is bound.
	 */
	static void toggleScrollView(){
		if (channelScrollView!=null){
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
				circularReveal(channelScrollView,collapsed);
			} else if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
				slideVertically(channelScrollView, collapsed);
			} else {
				channelScrollView.setVisibility(collapsed ? View.INVISIBLE:View.VISIBLE);
	        	collapsed=!collapsed;
			}
			// In the animated branches collapsed still holds its old value here, so the listener
			// receives the value the flag takes once the animation ends.
			newsListener.setCollapsed(!collapsed);
		}
		
	}
	/**
	 * Adds the clicked channel to the opposite adapter, then animates a snapshot of the clicked
	 * cell toward the target grid's last cell; taps are ignored while an earlier snapshot is still
	 * moving.
	 */
	private void handleGridClick(AdapterView<?> parent, View view, int position, long id){
    	if (animating){
    		return;
    	}
    	switch (parent.getId()){
    	case R.id.drag_grid:
    		//mine
    		if (position!=0){
	    		final ImageView dView = captureViewBitmap(view);
	    		if (dView==null){
	    			return;
	    		}
	    		TextView txt = (TextView)view.findViewById(R.id.tv_news_column_name);
	    		// The flight starts at the label's window position, not at the cell's.
	    		final int[] txtLoc = new int[2];
	        	txt.getLocationInWindow(txtLoc);
	        	final NewsConfig config = ((DragAdapter)parent.getAdapter()).getItem(position);
	        	otherAdapter.setEditing(false);
				otherAdapter.addChannel(config);
				
				// The 50 ms delay lets the target grid lay out after addChannel before its last
				// child is located; if the grid has no children, endLoc stays at (0, 0).
				new Handler().postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	// animate toward the last cell of the target grid
			        	int[] endLoc = new int[2];
			        	View lastView = otherGrid.getChildAt(otherGrid.getChildCount() - 1);
			        	if (lastView != null) {
			        		lastView.getLocationInWindow(endLoc);
			        	}
			        	animateDrag(dView,txtLoc,endLoc,config,otherGrid);
			        }
			    }, 50);
	
    		}
    		break;
    	case R.id.other_grid:
    		//otherList
    		final ImageView imageView = captureViewBitmap(view);
    		if (imageView==null){
    			return;
    		}
    		TextView txt = (TextView)view.findViewById(R.id.tv_news_column_name);
    		final int[] txtLoc = new int[2];
        	txt.getLocationInWindow(txtLoc);
        	final NewsConfig newConfig = ((OtherAdapter)parent.getAdapter()).getItem(position);
        	// Drag is turned off in the selected grid's adapter before the new channel is added to
        	// it.
        	dragAdapter.setDragEnabled(false);
			dragAdapter.addChannel(newConfig);
			
			new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	// animate toward the last cell of the target grid
		        	int[] endLoc = new int[2];
		        	View lastView = dragGrid.getChildAt(dragGrid.getChildCount() - 1);
		        	if (lastView != null) {
		        		lastView.getLocationInWindow(endLoc);
		        	}
		            animateDrag(imageView,txtLoc,endLoc,newConfig,dragGrid);
		        }
		    }, 50);	
    		break;
    	default:    		
    	}
    	
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {
    	// Outside edit mode, a tap in the unselected grid enters edit mode and moves the channel
    	// at once, while a tap in the selected grid toggles the panel (at most once per second)
    	// and jumps the pager to the page at that grid position. In edit mode, a tap in either
    	// grid moves the channel.
    	if (!dragGrid.isEditMode()){
    		if (parent==otherGrid){
				//enter edit mode
				setEditMode(true);
				handleGridClick(parent,view,position,id);
    		}else{		
		    	if (isClickAllowed()){
		    		toggleScrollView();
		    	}
		        viewPager.setCurrentItem(position);
    		}
    	} else {
    		handleGridClick(parent,view,position,id);
    	}
    	
    }

    /**
     * Debounces with a 1000 ms window from the last accepted click: clicks at uptime 5000, 5600
     * and 6100 give true, false and true, because a rejected click leaves lastClickTime at 5000.
     */
    private boolean isClickAllowed() {
        long currentTimeMillis = SystemClock.uptimeMillis();
        if (lastClickTime == 0 || currentTimeMillis - lastClickTime >= 1000) {
            lastClickTime = currentTimeMillis;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Places a snapshot at startView's window position in a new overlay and animates it for 300 ms
     * between the given points, with the status bar height subtracted from both y values; the
     * overlay and the snapshot are removed when the animation ends.
     */
    final void animateDrag(View startView,int[] startLoc,int[] endLoc,final NewsConfig config, final GridView targetView) {
    	int[] loc=new int[2];
    	startView.getLocationInWindow(loc);
		final ViewGroup vg = this.createOverlayLayout();
		final View turnedCopy=this.addViewAt(vg,startView,loc);
		int yOffset=getStatusBarHeight();
		TranslateAnimation animTran = new TranslateAnimation(startLoc[0],endLoc[0],startLoc[1]-yOffset,endLoc[1]-yOffset);
		animTran.setDuration(300);
		animTran.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimationSet sets =new AnimationSet(true);
		// With fill-after off, the snapshot is not held at its end point before it is removed.
		sets.setFillAfter(false);
		sets.addAnimation(animTran);
		turnedCopy.startAnimation(sets);
		// Attaching the listener after startAnimation still works, because the animation only
		// begins on the next draw.
		sets.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	animating=true;
	        }

	        @Override
	        public void onAnimationRepeat(Animation animation) {

	        }

	        @Override
	        public void onAnimationEnd(Animation animation) {	
	        	// Re-enables the target grid; clearing animating afterwards lets the next grid tap
	        	// through.
	        	targetView.setEnabled(true);
	        	vg.removeView(turnedCopy);
	        	// Removed after this draw pass, as the decor view is still drawing its children.
	        	vg.post(new Runnable() {
	        		@Override
	        		public void run() {
	        			ViewGroup parent = (ViewGroup) vg.getParent();
	        			if (parent != null) parent.removeView(vg);
	        		}
	        	});
				animating=false;
	        }
	    });
	}
    /**
     * Positions toAdd inside the overlay LinearLayout with left and top margins equal to loc;
     * toAdd must not already have a parent.
     */
    private View addViewAt(ViewGroup vg,View toAdd,int[] loc){
		int x=loc[0];
		int y=loc[1];
		vg.addView(toAdd);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        toAdd.setLayoutParams(lp);
        return toAdd;
    }
    /**
     * Adds a full-size LinearLayout to the window's decor view so the snapshot draws above the
     * fragment's layout; animateDrag removes it afterwards.
     */
    private ViewGroup createOverlayLayout() {
    	ViewGroup vg = (ViewGroup) getActivity().getWindow().getDecorView();
    	LinearLayout newView = new LinearLayout(getActivity());
    	newView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	vg.addView(newView);
    	return newView;
    }
    
    /**
     * Destroys any stale cache first, so the snapshot shows the cell as it is drawn now, and
     * builds the bitmap before disabling the cache, because disabling discards the cache bitmap.
     */
    private ImageView captureViewBitmap(View view){
    	view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
    	Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
    	view.setDrawingCacheEnabled(false);
    	
    	ImageView newView = new ImageView(getActivity());
    	newView.setImageBitmap(bm);
    	return newView;
    }
	/**
	 * The circle is centered on the view's top-right corner and its radius is the view's diagonal,
	 * so a 300 x 400 view uses radius 500 and the circle covers the whole view. With collapsed
	 * true the circle shrinks to 0 and the view is then made invisible; otherwise the view is
	 * shown and the circle grows. The shared flag becomes the opposite of the argument only when
	 * the animation ends.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void circularReveal(final View myView,final Boolean collapsed){		    
		// get the center for the clipping circle
		int cx = myView.getWidth();
		int cy = 0;

		// get the final radius for the clipping circle
		int finalRadius = (int) Math.sqrt(Math.pow(myView.getHeight(),2)+Math.pow(myView.getWidth(),2));
		Animator anim;
		if (collapsed){
			anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, finalRadius,0);
		}else{
			myView.setVisibility(View.VISIBLE);
			anim =ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
		}
		
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(300); //set animation duration
		anim.start();
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				if (collapsed){
					myView.setVisibility(View.INVISIBLE);
				}
				SlidingTabsBasicFragment.collapsed=!collapsed;
			}

		});
	}
	/**
	 * Hides the view by moving it from 0 to minus its height, or shows it by moving it from minus
	 * its height back to 0, over 300 ms; visibility and the shared flag follow the same rules as
	 * circularReveal.
	 */
	public static void slideVertically(final View myView,final Boolean collapsed){
		ObjectAnimator oAnim = ObjectAnimator.ofFloat(myView,"translationY",collapsed ? 0:-myView.getHeight(),collapsed ? -myView.getHeight():0).setDuration(300);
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
				SlidingTabsBasicFragment.collapsed=!collapsed;
			}

		});
	}

	/**
	 * Looks up the platform's status_bar_height dimension and returns 0 if that resource is not
	 * found.
	 */
	public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	private int getScreenWidth() {
		 return getActivity().getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public void onDestroyView() {
		// Restores the static column id to the host's default before the view goes away.
		SlidingTabsBasicFragment.columnId="1";
		super.onDestroyView();
	}

	/**
	 * Reacts only to the close action that the host sends on back press, and works only through
	 * the static fields, so it acts on the views bound last.
	 */
	public static class NewsDrawReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zennoza.gold.m1010.receiver.close".equals(intent.getAction())){
				// While editing is under way, shows a toast instead of closing the panel.
				if (SlidingTabsBasicFragment.editing){
					Toast.makeText(context, "请先完成本次修改！", Toast.LENGTH_SHORT).show();
				} else{
					SlidingTabsBasicFragment.toggleScrollView();
				}
				
			}
		}

	}
}

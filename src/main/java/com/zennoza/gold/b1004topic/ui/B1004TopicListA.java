/*
 * Hosts a topic list screen. It reads the "topic_type" and "type_name" extras, empty when absent,
 * shows the name as the toolbar title, and puts a TopicListFragment for that type into the
 * fragment container.
 */
package com.zennoza.gold.b1004topic.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1004topic.fragment.TopicListFragment;
import com.umeng.analytics.MobclickAgent;

public class B1004TopicListA extends BaseActivity {

	private String topicType;
	private String typeName;
	
	private TextView titleView;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1004_activity_topic_list);
		setNotifyWindowColor(R.color.gold_main_notify_color);
		
		topicType = getIntent().getExtras().getString("topic_type", "");
		typeName = getIntent().getExtras().getString("type_name", "");
		
		
		titleView = (TextView) findViewById(R.id.action_bar_toolbar_title);
		titleView.setText(typeName);
		
		showTopicList(topicType);
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	/**
	 * Left empty and without a super call, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}

	//
	//   menu
	//
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//
	//    show topic list fragment for the given type
	//
	private void showTopicList(String listType) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		TopicListFragment askListFragment = new TopicListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("topic_type", listType);
		askListFragment.setArguments(bundle);
		// replace removes any fragment already in the container. commit schedules the change
		// rather than running it at once.
		ft.replace(R.id.bottom_fragment_container, askListFragment);
		ft.commit();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

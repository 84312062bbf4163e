/*
 * Hosts the app's three main pages in a ViewPager (expert list, messages, user info) with a row of
 * radio buttons and a custom action bar. The bar shows a search field on page 0 and a titled bar
 * on the other pages. Tab clicks and page swipes end in the same action-bar and radio-button
 * updates, and the search field and filter button feed the expert list fragment. A pending push
 * type in GlobalValues moves the view to the messages page at creation and raises a badge on
 * resume; badges can also arrive as messages on mMarkerHandler.
 */
package com.ralratra.bcc;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratra.adapter.TabPagerAdapter;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.fragment.BaseFragment;
import com.ralratra.fragment.ExpertListFragment;
import com.ralratra.fragment.MessageFragment;
import com.ralratra.fragment.UserinfoFragment;
import com.ralratra.view.CRSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabedActivity extends BaseActivity 
	implements 
			ViewPager.OnPageChangeListener, 
			SearchView.OnQueryTextListener {
	
	private ViewPager mPager;
	private TabPagerAdapter mAdapter;
	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	private RadioButton[] mTabItems;	
	/**
	 * Time of the last Back press; starting at 0 makes the first press always show the exit toast.
	 */
	private long mLastFinishTime =0;
	private TextView mProjectMark;
	private TextView mMessageMark;
	private View mSearchActionBar;
	private View mNormalActionBar;
	private TextView mNormalActionBarTitle;
	private CRSearchView mSearchView;	
	private ExpertListFragment mProjectListFragment;
	
	// 主界面的按钮之间的依赖关系
	private int [][] tabs = new int[][] {
		new int[] {1, 2},
		new int[] {0, 2},
		new int[] {0, 1},
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		changeActionBar();
		setContentView(R.layout.activity_main_tabed);

		initView();
		initEvents();
		// Runs last because it needs the pager, tab buttons and action-bar views set up above.
		handlePushMessage();
	}	
	
	private void initEvents() {		
		mPager.setOnPageChangeListener(this);		
		mSearchView.setOnQueryTextListener(this);		
	}

	private void initView() {		
	
		// Fragment order sets page order and must match the tab tags 0 to 2 and the indices used
		// in tabs, changeToNormalActionBar and clickUserinfoTabTextLine.
		mProjectListFragment = new ExpertListFragment();
		mFragments.add(mProjectListFragment);
		mFragments.add(new MessageFragment());
		mFragments.add(new UserinfoFragment());
		
		mTabItems = new RadioButton[] {
			(RadioButton)V(R.id.mainpage_tab_expert_projects), 
			(RadioButton)V(R.id.mainpage_tab_message), 
			(RadioButton)V(R.id.mainpage_tab_userinfo)
		};
		
		mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
		mPager = (ViewPager)V(R.id.main_tabed_pager);
		mPager.setAdapter(mAdapter);
		
		mSearchView = (CRSearchView)V(R.id.svSearchKeyword);
		
		mProjectMark = TV(R.id.mainpage_tab_project_mark);
		mMessageMark = TV(R.id.mainpage_tab_msg_mark);		
	}
	
	private void handlePushMessage() {	
		if(!TextUtils.isEmpty(GlobalValues.C_PUSH_MSG_TYPE)) {
			
			if(GlobalValues.C_PUSH_MSG_TYPE.equals(GlobalValues.C_PUSH_MSG_TYPE_MESSAGE)) {
				mPager.setCurrentItem(1);
				changeToNormalActionBar(1);
				mTabItems[1].setChecked(true);
			}
			
			// Clearing the type here means the onResume that follows creation finds it empty and
			// raises no badge for the same push.
			GlobalValues.C_PUSH_MSG_TYPE = "";
		}
	}
	
	public void clickTabItem(View v) {	
		
		// The button's tag holds its page index as a string; a non-numeric tag makes parseInt
		// throw.
		int position = Integer.parseInt((String)v.getTag());
		
		if(position == 0)
			changeToSearchActionBar();
		else
			changeToNormalActionBar(position);
	
		// When the page changes, this also fires onPageSelected, which repeats the action-bar
		// switch and syncs the radio buttons.
		mPager.setCurrentItem(position);
	}

	private void setSearchViewTextStyle(SearchView searchView) {

		// Walks the SearchView's own child views by fixed positions (0, then 2, then 1) to reach
		// the query field's container, so it depends on that internal layout; another layout makes
		// these casts fail.
		LinearLayout l3 = (LinearLayout)searchView.getChildAt(0);
		LinearLayout l2 = (LinearLayout)l3.getChildAt(2);
		LinearLayout l1 = (LinearLayout)l2.getChildAt(1);
		l1.setBackgroundResource(R.drawable.searchview_background);
		
		AutoCompleteTextView inputText = (AutoCompleteTextView)l1.getChildAt(0);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputText.getLayoutParams();
		layoutParams.height = BCCApp.dp2px(25);
		inputText.setLayoutParams(layoutParams);		
		inputText.setTextSize(13);
		inputText.setTextColor(Color.WHITE);
		inputText.setHintTextColor(Color.WHITE);
	}
	
	private void changeActionBar() {
		
		ActionBar actionBar = this.getActionBar();		
		// DISPLAY_SHOW_CUSTOM alone hides the default title and home views; both bar variants live
		// in the one custom view and are switched by visibility.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_main_tabed);
		View v = actionBar.getCustomView();			
		mSearchActionBar = v.findViewById(R.id.actionbar_main_search);
		mNormalActionBar = v.findViewById(R.id.actionbar_main_normal);
		mNormalActionBarTitle = (TextView)mNormalActionBar.findViewById(R.id.actionbar_main_title);		
		
		v.findViewById(R.id.actionbar_main_filter).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabedActivity.this, ExpertFilterActivity.class);				
				// The fragment puts its current filter into the intent, and the Intent the
				// callback receives goes back to the fragment's filterData; request code 1 is
				// passed along.
				mProjectListFragment.addFilterData(intent);				
				
				startActivityWithCallback(intent, 1, new Action<Intent>() {
					
					@Override
					public void action(Intent data) {						
						mProjectListFragment.filterData(data);
					}
				});				
			}
		});
	}

	private void changeToNormalActionBar(int position) {			
		
		mNormalActionBar.setVisibility(View.VISIBLE);
		mSearchActionBar.setVisibility(View.GONE);		
		mNormalActionBarTitle.setText(mFragments.get(position).getTitle());
	}

	private void changeToSearchActionBar() {		
		mNormalActionBar.setVisibility(View.GONE);
		mSearchActionBar.setVisibility(View.VISIBLE);
	}	

	@Override
	public void onPageSelected(int position) {		
		if(position == 0){
			changeToSearchActionBar();
		}else{
			changeToNormalActionBar(position);
		}
		
		// Checks the new tab and unchecks the others listed in tabs; for position 1 those are
		// indices 0 and 2.
		mTabItems[position].setChecked(true);
		int[] deps = tabs[position];
		for(int index : deps){
			mTabItems[index].setChecked(false);
		}
	}

	@Override
	public void onPageScrolled(int arg0,
			float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}	
	
	public void clickUserinfoTabTextLine(View v) {		
		
		// Index 2 must hold the UserinfoFragment or this cast fails.
		UserinfoFragment userinfoFragment = (UserinfoFragment)mFragments.get(2);
		userinfoFragment.gotoPage(v);
	}

	@Override
	public boolean onQueryTextChange(String newText) {	
		// Only clearing the field reruns the search, with an empty keyword; other typing waits for
		// submit. Returning false keeps the SearchView's default handling.
		if(newText.equals(""))
		{
			mProjectListFragment.keywordSearch("");
		}
		
		Log.i("That", newText);
		return false;
	}	

	@Override
	public boolean onQueryTextSubmit(String query) {		
		mProjectListFragment.keywordSearch(query);
		return false;
	}		
	
	/* 点击返回键看是否退出 */
	@Override
	public void onBackPressed() {		
	
		// A second press within 3000 ms exits: pressed at 10000 and again at 12000 exits, while a
		// press at 13500 shows the toast and restarts the window.
		if(System.currentTimeMillis() - mLastFinishTime < 3000) {
			finish();
		}else {
			mLastFinishTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		BCCApp.isInMainPage(null);
	}
	
	@Override
	protected void onResume() {		
		
		super.onResume();
		BCCApp.isInMainPage(this);
		
		if(!TextUtils.isEmpty(GlobalValues.C_PUSH_MSG_TYPE)) {
			
			// The type is copied and cleared before scheduling, so a later resume does not raise
			// the same badge.
			final String type = GlobalValues.C_PUSH_MSG_TYPE;
			GlobalValues.C_PUSH_MSG_TYPE = "";
			
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// One run only, so the Timer's thread ends here.
					timer.cancel();
					
					// The TimerTask runs on the timer's thread, so the view change is sent to the
					// UI thread; after 500 ms the badge shows a count of 1.
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							showMark(type, 1);							
						}
					});
				}
			}, 500);
		}
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there; senders put a
	 * String under "type" and an int under "num", and a missing num reads as 0.
	 */
	public Handler mMarkerHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			Bundle b = msg.getData();
			String type = b.getString("type");
			int num = b.getInt("num");
			
			showMark(type, num);
		}
	
	};
	
	public void showMark(String type, int num) {
		
		try {
			// The constant is the receiver of equals, so a null or unknown type changes nothing.
			if(GlobalValues.C_PUSH_MSG_TYPE_PROJECT.equals(type)) {
				mProjectMark.setVisibility(View.VISIBLE);
				mProjectMark.setText(Integer.toString(num));		
			}else if(GlobalValues.C_PUSH_MSG_TYPE_MESSAGE.equals(type)) {
				mMessageMark.setVisibility(View.VISIBLE);
				mMessageMark.setText(Integer.toString(num));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	public void hideMark(String type) {

		if(GlobalValues.C_PUSH_MSG_TYPE_PROJECT.equals(type)) {
			mProjectMark.setVisibility(View.GONE);
		}else if(GlobalValues.C_PUSH_MSG_TYPE_MESSAGE.equals(type)) {
			mMessageMark.setVisibility(View.GONE);
		}
	}
}

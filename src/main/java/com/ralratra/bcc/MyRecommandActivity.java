/*
 * Lists the user's recommendation records with pull-to-refresh and auto load-more, and opens the
 * linked project's detail screen when a row is tapped. init wires the adapter and listeners, then
 * starts a refresh. pullToRefresh and autoLoadMore set pageNum and call loadData, which fetches
 * that page from AccountApi.getMyRecommand. On a SUCCESS reply the handler clears the adapter for
 * a refresh, appends items whose Id is not already shown and ends the matching indicator.
 * Otherwise it shows the server's error_msg and ends the load as having no more data.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralratra.adapter.MyRecommandAdapter;
import com.ralratra.beans.MyRecommandItem;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;
import com.ralratra.view.SwipeRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRecommandActivity extends BaseActivity implements SwipeRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	
	private SwipeRefreshListView lvMyRecommand;
	private MyRecommandAdapter adapter;
	/**
	 * The items the last successful reply added, rebuilt on each reply before being handed to the
	 * adapter.
	 */
	private List<MyRecommandItem> lstMyRecommandItems;
	private int pageSize = 10;
	/**
	 * 1-based page number sent as page_no. It is reset on refresh, raised on load-more and lowered
	 * when a load-more fails.
	 */
	private int pageNum = 1;
	private AccountApi api = null;
	/**
	 * Set on each successful reply as page_no * page_size >= total and passed to the list view's
	 * indicator.
	 */
	private boolean hasNoMoreData = false;
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		replaceActionBar();
		this.setTitle("我的推荐");
		
		setContentView(R.layout.activity_myrecommand);
		
		init();
	}
	
	private void init() {
		api = new AccountApi(this);
		lstMyRecommandItems = new ArrayList<MyRecommandItem>();
		
		adapter = new MyRecommandAdapter(this, new ArrayList<MyRecommandItem>());
		
		lvMyRecommand = (SwipeRefreshListView)findViewById(R.id.lvMyRecommand);
		lvMyRecommand.setOnRefreshListener(this);
		lvMyRecommand.setOnItemClickListener(this);
		lvMyRecommand.setAdapter(adapter);
		
		// The first load starts only after the adapter and listeners are attached, so its reply
		// has a list to fill.
		pullToRefresh();
	}
	
	/**
	 * isPager is true for a load-more and false for a refresh. It decides whether the adapter is
	 * cleared and which indicator is ended.
	 */
	private void loadData(final boolean isPager) {
		try{
			JSONObject params = new JSONObject();
			params.put("page_size", pageSize);
			params.put("page_no", pageNum);
			
			api.getMyRecommand(params, new Action<JSONObject>(){

				@Override
				public void action(JSONObject responseData) {
					if(null != responseData) {
						try {
							String ret = responseData.getString("ret");
							if(ret.equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
								JSONObject data = responseData.getJSONObject("data");
								int total = data.getInt("total");
								// No more pages once the pages loaded cover the total.
								hasNoMoreData = (pageNum*pageSize) >= total;
								Type type = JsonUtil.type(List.class, MyRecommandItem.class);
								List<MyRecommandItem> items = JsonUtil.getGson().fromJson(data.getJSONArray("item").toString(), type);
								
								if(!isPager) {
									adapter.clearAllItems();
								}
								lstMyRecommandItems = new ArrayList<MyRecommandItem>();
								for(MyRecommandItem itm : items) {
									// An item whose Id is already in the adapter is skipped, so
									// overlapping pages do not repeat rows. The whole adapter is
									// scanned for each incoming item.
									boolean find = false;
									int cnt = adapter.getCount();
									for(int i = 0 ; i < cnt; i++) {
										MyRecommandItem oldItem = (MyRecommandItem) adapter.getItem(i);
										if(oldItem.Id.equals(itm.Id)) {
											find = true;
											break;
										}
									}
									
									if(!find) 
										lstMyRecommandItems.add(itm);
								}
								adapter.addAllItems(lstMyRecommandItems);
								
								if(isPager) {
									lvMyRecommand.finishLoadMore(hasNoMoreData);
								} else {
									lvMyRecommand.finishRefreshing(hasNoMoreData);
									lvMyRecommand.setUpdateTime();
								}
								return;
							} else {
								// A non-SUCCESS ret shows the server's error_msg, then falls
								// through to end the indicator as a failure.
								MessageBox.info(MyRecommandActivity.this, null, responseData.getString("error_msg"), null, null);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// A null response, a refusal or an unreadable reply still stops the refresh or
					// load-more indicator and marks the list as having nothing more to load. A
					// load-more gives its page number back.
					if(isPager) {
						pageNum--;
						lvMyRecommand.finishLoadMore(true);
					} else {
						lvMyRecommand.finishRefreshing(true);
					}
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pullToRefresh() {
		// A refresh always asks for page 1, and loadData(false) clears the adapter first.
		pageNum = 1;
		loadData(false);
	}

	@Override
	public void autoLoadMore() {
		// Raised before the request; a failed reply lowers it again so the same page is asked for
		// next time.
		pageNum++;
		loadData(true);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemView, int position,
			long id) {
		Intent intent = new Intent (this, ProjectDetailActivity.class);
        // The row's ProjectId, not its own Id, is sent as the project id extra, so the detail
        // screen opens the recommended project.
        intent.putExtra (ProjectDetailActivity.EXTRA_PROJECT_ID, 
        ((MyRecommandItem) lvMyRecommand.getAdapter ().getItem (position)).ProjectId);
        startActivity (intent);
	}
}

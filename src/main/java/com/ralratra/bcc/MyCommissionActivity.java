/*
 * Lists the user's commission records page by page, with pull-to-refresh, auto load-more and a
 * radio group that filters on whether a commission has been obtained. pullToRefresh and
 * autoLoadMore set pageNum and call loadData, which asks AccountApi.getMyCommission for that page.
 * The reply handler checks ret against the SUCCESS status name, clears the adapter on a refresh,
 * and appends only items that are new by Id and match isObtainedFilter. The filter runs on each
 * page on the client after the server has paged, so a page can add fewer than pageSize rows. A
 * server error shows its error_msg in a message box.
 */
package com.ralratra.bcc;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralratra.adapter.MyCommissionAdapter;
import com.ralratra.beans.MyCommissionItem;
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

public class MyCommissionActivity extends BaseActivity implements SwipeRefreshListView.OnRefreshListener {
	
	private SwipeRefreshListView lvMyCommission;
	private MyCommissionAdapter adapter;
	/**
	 * Holds the items that the last successful reply added. It is rebuilt on each reply and handed
	 * to the adapter.
	 */
	private List<MyCommissionItem> lstMyCommission;
	private int pageSize = 10;
	/**
	 * 1-based page number sent as page_no. pullToRefresh resets it, autoLoadMore raises it, and a
	 * failed load-more lowers it.
	 */
	private int pageNum = 1;
	private AccountApi api = null;
	/**
	 * Set on each successful reply and passed to the list view so it knows whether more pages can
	 * load.
	 */
	private boolean hasNoMoreData = false;
	// null: all records; true / false: only obtained / not obtained ones
	private Boolean isObtainedFilter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		
		this.setTitle("我的佣金");
		
		setContentView(R.layout.activity_mycommission);
		
		init();
	}
	
	private void init() {
		api = new AccountApi(this);
		lstMyCommission = new ArrayList<MyCommissionItem>();
		
		lvMyCommission = (SwipeRefreshListView)findViewById(R.id.lvMyCommission);
		lvMyCommission.setOnRefreshListener(this);
		
		adapter = new MyCommissionAdapter(this, new ArrayList<MyCommissionItem>());
		lvMyCommission.setAdapter(adapter);
		
		
		// The first load starts before the filter listener is attached. The reply handler reads
		// isObtainedFilter when the reply arrives, so it uses whatever filter is set at that
		// moment.
		pullToRefresh();

		RadioGroup rgRecords = (RadioGroup)findViewById(R.id.rgRecords);
		RadioButton rbtnAllRecord = (RadioButton)findViewById(R.id.rbtnAllRecord);
		RadioButton rbtnHasConfirmed = (RadioButton)findViewById(R.id.rbtnHasConfirmed);
		RadioButton rbtnNonConfirmed = (RadioButton)findViewById(R.id.rbtnNonConfirmed);
		
		rgRecords.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each known button sets the filter and then reloads from page 1. An unknown id
				// keeps the old filter but still reloads.
				switch (checkedId) {
				case R.id.rbtnAllRecord:
					isObtainedFilter = null;
					break;
				case R.id.rbtnHasConfirmed:
					isObtainedFilter = true;
					break;
				case R.id.rbtnNonConfirmed:
					isObtainedFilter = false;
					break;
				default:
					break;
				}
				pullToRefresh();
			}
		});
	}
	
	/**
	 * isPager is true for a load-more and false for a refresh. It decides whether the adapter is
	 * cleared first and which indicator is ended.
	 */
	private void loadData(final boolean isPager) {
		try{
			JSONObject params = new JSONObject();
			params.put("page_size", pageSize);
			params.put("page_no", pageNum);
			
			api.getMyCommission(params, new Action<JSONObject>(){

				@Override
				public void action(JSONObject responseData) {
					if(null != responseData) {
						try {
							String ret = responseData.getString("ret");
							if(ret.equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
								JSONObject data = responseData.getJSONObject("data");
								int total = data.getInt("total");
								// True once page_no * page_size reaches total. For example, page 2
								// of 10 with total 17 gives 20 >= 17.
								hasNoMoreData = (pageNum*pageSize) >= total;
								Type type = JsonUtil.type(List.class, MyCommissionItem.class);
								List<MyCommissionItem> items = JsonUtil.getGson().fromJson(data.getJSONArray("item").toString(), type);
								
								if(!isPager) {
									adapter.clearAllItems();
								}
								lstMyCommission = new ArrayList<MyCommissionItem>();
								for(MyCommissionItem itm : items) {
									boolean find = false;
									int cnt = adapter.getCount();
									for(int i = 0 ; i < cnt; i++) {
										MyCommissionItem oldItem = (MyCommissionItem) adapter.getItem(i);
										if(oldItem.Id.equals(itm.Id)) {
											find = true;
											break;
										}
									}
									
									// The null check lets every new item through when all records
									// are chosen. Example: with the filter true, an item whose
									// IsObtained is false is dropped even if its Id is new.
									if(!find && (isObtainedFilter == null || itm.IsObtained == isObtainedFilter)) 
										lstMyCommission.add(itm);
								}
								adapter.addAllItems(lstMyCommission);
								
								if(isPager) {
									lvMyCommission.finishLoadMore(hasNoMoreData);
								} else {
									lvMyCommission.finishRefreshing(hasNoMoreData);
									lvMyCommission.setUpdateTime();
								}
								return;
							} else {
								// Any ret other than SUCCESS shows the server's error_msg, then
								// falls through to end the indicator as a failure.
								MessageBox.info(MyCommissionActivity.this, null, responseData.getString("error_msg"), null, null);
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
						lvMyCommission.finishLoadMore(true);
					} else {
						lvMyCommission.finishRefreshing(true);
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
		// Raised before the request and lowered again if the reply fails.
		pageNum++;
		loadData(true);
	}
}

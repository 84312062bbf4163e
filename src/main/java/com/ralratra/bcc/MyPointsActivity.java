/*
 * Shows the user's points history as income or expense. It uses two list views, only one of them
 * visible at a time, and moves one adapter between them. Choosing a tab shows its list, reattaches
 * the adapter and refresh listener through setListViewAttachAdapter, sets isIncome and reloads
 * page 1. loadData fetches a page from AccountApi.getMyScore, drops items already in the adapter
 * by Id, keeps only those whose IsIncome matches the requested kind and ends the indicator on
 * lvCurrent. Income and expense come from the same paged request and are split on the client, so a
 * page can add fewer than pageSize rows.
 */
package com.ralratra.bcc;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ralratra.adapter.MyPointsAdapter;
import com.ralratra.beans.MyPointsItem;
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

public class MyPointsActivity extends BaseActivity implements SwipeRefreshListView.OnRefreshListener {
	
	/**
	 * lvCurrent is whichever of the two lists currently holds the adapter. Every indicator is
	 * ended on it.
	 */
	private SwipeRefreshListView lvMyPoints, lvMyPointsExpend, lvCurrent;
	/**
	 * One adapter is shared by both lists. A tab switch refreshes and so clears it, which keeps
	 * the two kinds from mixing.
	 */
	private MyPointsAdapter adapter = null;
	private int pageSize = 10;
	private int pageNum = 1;
	private AccountApi api = null;
	private boolean hasNoMoreData = false;
	/**
	 * Items from the last reply that are not yet shown, before the income/expense split. It is
	 * rebuilt on each successful reply and read by getPointsRecords.
	 */
	private List<MyPointsItem> lstPoints;
	/**
	 * The active tab, defaulting to income to match the list attached first.
	 */
	private boolean isIncome = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		this.setTitle("我的积分");
		
		setContentView(R.layout.activity_mypoints);
		
		lvMyPoints = (SwipeRefreshListView)findViewById(R.id.lvMyPoints);
		lvMyPointsExpend = (SwipeRefreshListView)findViewById(R.id.lvMyPointsExpend);
		
		adapter = new MyPointsAdapter(this, new ArrayList<MyPointsItem>());
		// The income list gets the adapter first. The expense list has no adapter or refresh
		// listener until its tab is picked.
		setListViewAttachAdapter(lvMyPoints);
		api = new AccountApi(this);
		
		RadioButton rbtnIncome = (RadioButton)findViewById(R.id.rbtnIncome);
		RadioButton rbtnExpend = (RadioButton)findViewById(R.id.rbtnExpend);
		rbtnIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the newly checked button acts. The button being unchecked also fires, with
				// isChecked false, and is ignored.
				if(isChecked) {
					lvMyPoints.setVisibility(View.VISIBLE);
					lvMyPointsExpend.setVisibility(View.GONE);
					setListViewAttachAdapter(lvMyPoints);
					isIncome = true;
					pullToRefresh();
				}
			}
		});
		rbtnExpend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					lvMyPoints.setVisibility(View.GONE);
					lvMyPointsExpend.setVisibility(View.VISIBLE);
					setListViewAttachAdapter(lvMyPointsExpend);
					isIncome = false;
					pullToRefresh();
				}
			}
		});
		
		
		pullToRefresh();
	}
	
	/**
	 * Moves the shared adapter and this activity's refresh listener onto the given list and
	 * remembers that list, so later replies end its indicator.
	 */
	private void setListViewAttachAdapter(SwipeRefreshListView listView) {
		lvCurrent = listView;
		lvCurrent.setAdapter(adapter);
		lvCurrent.setOnRefreshListener(this);
	}
	
	/**
	 * isIncome is a parameter captured by the reply handler, so the filter uses the tab that was
	 * active when the request was sent. isPager is true for a load-more and false for a refresh.
	 */
	private void loadData(final boolean isIncome, final boolean isPager) {
		try{
			JSONObject params = new JSONObject();
			params.put("page_size", pageSize);
			params.put("page_no", pageNum);
			
			api.getMyScore(params, new Action<JSONObject>(){

				@Override
				public void action(JSONObject responseData) {
					if(null != responseData) {
						try {
							String ret = responseData.getString("ret");
							if(ret.equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
								JSONObject data = responseData.getJSONObject("data");
								int total = data.getInt("total");
								// True once the pages fetched cover the total. For example, page 3
								// of 10 with total 21 gives 30 >= 21.
								hasNoMoreData = (pageNum*pageSize) >= total;
								Type type = JsonUtil.type(List.class, MyPointsItem.class);
								List<MyPointsItem> items = JsonUtil.getGson().fromJson(data.getJSONArray("item").toString(), type);
								
								if(!isPager) {
									adapter.clearAllItems();
								}
								lstPoints = new ArrayList<MyPointsItem>();
								for(MyPointsItem itm : items) {
									boolean find = false;
									int cnt = adapter.getCount();
									for(int i = 0 ; i < cnt; i++) {
										MyPointsItem oldItem = (MyPointsItem) adapter.getItem(i);
										if(oldItem.Id.equals(itm.Id)) {
											find = true;
											break;
										}
									}
									
									if(!find) 
										lstPoints.add(itm);
								}
								// Only records of the requested kind are added; the rest of the
								// page is discarded.
								adapter.addAllItems(getPointsRecords(isIncome));
								
								if(isPager) {
									lvCurrent.finishLoadMore(hasNoMoreData);
								} else {
									lvCurrent.finishRefreshing(hasNoMoreData);
									lvCurrent.setUpdateTime();
								}
								return;
							} else {
								MessageBox.info(MyPointsActivity.this, null, responseData.getString("error_msg"), null, null);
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
						lvCurrent.finishLoadMore(true);
					} else {
						lvCurrent.finishRefreshing(true);
					}
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the records in lstPoints whose IsIncome equals the argument, in reply order, or an
	 * empty list if none match.
	 */
	private List<MyPointsItem> getPointsRecords(boolean isIncome) {
		List<MyPointsItem> lst = new ArrayList<MyPointsItem>();
		
		for(MyPointsItem myPointsItem : lstPoints) {
			if(myPointsItem.IsIncome == isIncome) {
				lst.add(myPointsItem);
			}
		}
		
		return lst;
	}

	@Override
	public void pullToRefresh() {
		// A refresh restarts at page 1 for the active tab.
		pageNum = 1;
		loadData(isIncome, false);
	}

	@Override
	public void autoLoadMore() {
		// Raised before the request and lowered again by loadData if the reply fails.
		pageNum++;
		loadData(isIncome, true);
	}
}

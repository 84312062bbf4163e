/*
 * Shows a paged list of projects fetched through HttpRequest, driven by one shared
 * ProjectSearchCondition. Sort buttons, filterData and keywordSearch each change the condition,
 * then restart at page 1 through pullToRefresh. The list's load-more steps pageNo forward instead.
 * Each reply is parsed with Gson, stripped of projects already shown (matched by pid), and added
 * to both the adapter and mCacheData. mCacheData outlives the view, so a recreated view shows
 * those rows again without a new request.
 */
package com.ralratra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralratra.adapter.ProjectListAdapter;
import com.ralratra.bcc.ExpertFilterActivity;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.ProjectDetailActivity;
import com.ralratra.bcc.R;
import com.ralratra.beans.City;
import com.ralratra.beans.Industry;
import com.ralratra.beans.ProjectItem;
import com.ralratra.beans.ProjectSearchCondition;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.SorterRadioButton;
import com.ralratra.view.SwipeRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表页面
 * 
 */
public class ExpertListFragment extends BaseFragment implements SorterRadioButton.OnSortListener,
		SwipeRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private SwipeRefreshListView mListView;

	private ProjectListAdapter mAdapter;

	private SorterRadioButton mSorterTime;
	private SorterRadioButton mSorterPeople;
	private SorterRadioButton mSorterAmount;

	/**
	 * Cities chosen on the filter screen, keyed by id. filterData replaces the whole map.
	 */
	private HashMap<Integer, City> mOriginalSelectedCities = new HashMap<>();
	private HashMap<Integer, Industry> mOriginalSelectedIndustries = new HashMap<>();

	/**
	 * Scratch lists that addFilterData clears and refills on each call.
	 */
	private ArrayList<Integer> lstSelectedCityIds = new ArrayList<>();
	private ArrayList<Integer> lstSelectedIndustryIds = new ArrayList<>();

	/**
	 * 上传的项目查询条件
	 */
	private ProjectSearchCondition mSearchCondition = new ProjectSearchCondition();

	/**
	 * Only the first view creation starts a load. Later views are rebuilt from mCacheData.
	 */
	private boolean loaded = false;
	/**
	 * Every row shown so far, kept in step with the adapter. It survives onDestroyView so a
	 * recreated view can show it.
	 */
	private List<ProjectItem> mCacheData = new ArrayList<ProjectItem>();
	/**
	 * Result of the last page check, handed to finishRefreshing or finishLoadMore when rows are
	 * restored or loaded.
	 */
	private boolean mNothingToAdd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_expert_projects, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View v = getView();
		if (v != null) {
			mListView = (SwipeRefreshListView) v.findViewById(R.id.projectlist_listview_list);
			mSorterTime = (SorterRadioButton) v.findViewById(R.id.projectlist_sorter_time);
			mSorterPeople = (SorterRadioButton) v.findViewById(R.id.projectlist_sorter_people);
			mSorterAmount = (SorterRadioButton) v.findViewById(R.id.projectlist_sorter_amount);

			mSorterTime.setOnSortListener(this);
			mSorterPeople.setOnSortListener(this);
			mSorterAmount.setOnSortListener(this);

			mAdapter = new ProjectListAdapter(getActivity(), new ArrayList<>());
			mListView.setOnItemClickListener(this);
			mListView.setOnRefreshListener(this);
			mListView.setAdapter(mAdapter);

			 // The token is copied on each view creation, so a token set later reaches the next
			 // view's requests.
			 mSearchCondition.UserToken = GlobalValues.USER_TOKEN;
			 
			if (!loaded) {
				loaded = true;
				mSearchCondition.sortBy = "create_time desc";
				mListView.loadData();
			} else if(mCacheData != null && mCacheData.size() > 0){
				mAdapter.addAll(mCacheData);
				mAdapter.notifyDataSetChanged();
				mListView.finishRefreshing(mNothingToAdd);
			}
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param isPullnotLoad
	 *            是否下拉刷新
	 */
	private void loadData(final boolean isPullnotLoad) {
		((MainTabedActivity) getActivity()).hideMark(GlobalValues.C_PUSH_MSG_TYPE_PROJECT);
		// The project push mark is hidden first, then the current condition (page, sort, filters,
		// keyword) is posted.
		HttpRequest.post(getActivity(), HttpRequest.API_SEARCH_PROJECTS, mSearchCondition, new ResponseAction() {

			@Override
			public boolean action(JSONObject data, ResponseInfo response) {
				try {
					if (data != null) {
						JSONObject obj = data.getJSONObject("data");
						String json = obj.getJSONArray("item").toString();
						int total = obj.getInt("total");

						// With pageNo 3, pageSize 10 and total 25, 30 >= 25 gives true: nothing
						// more to load. With pageNo 2, 20 < 25 gives false.
						mNothingToAdd = mSearchCondition.pageNo * mSearchCondition.pageSize >= total;
						// A type token for List<ProjectItem> is needed so Gson builds ProjectItem
						// elements.
						Type type = JsonUtil.type(List.class, ProjectItem.class);
						List<ProjectItem> result = JsonUtil.getGson().fromJson(json, type);

						// The view went away while the request was out: the rows are kept for the
						// next view, which shows them.
						if (mListView == null) {
							if (isPullnotLoad) {
								mCacheData.clear();
							}
							mCacheData.addAll(result);
							return true;
						}

						// A pull-to-refresh replaces everything: adapter and cache are both
						// emptied before page 1 is added.
						if (isPullnotLoad) {
							// 重新获取数据
							mAdapter.clear();
							mCacheData.clear();
						}
						List<ProjectItem> items = new ArrayList<ProjectItem>();
						
						// 过滤掉列表中已存在的项目
						for(ProjectItem itm : result){
							boolean find = false;
							int cnt = mAdapter.getCount();
							for(int i=0; i< cnt; i++){
								ProjectItem oldItem  = mAdapter.getItem(i);
								if(oldItem.pid.equals(itm.pid)){
									find = true;
									break;
								} 
							}
							if(!find)
								items.add(itm);
						}
						// The cache gets the same filtered rows as the adapter, so a later view
						// shows exactly what this one showed.
						mCacheData.addAll(items);
						mAdapter.addAll(items);
						mAdapter.notifyDataSetChanged();

						// Only a pull-to-refresh stamps the update time.
						if (isPullnotLoad) {
							mListView.finishRefreshing(mNothingToAdd);
							mListView.setUpdateTime();
						} else {
							mListView.finishLoadMore(mNothingToAdd);
						}
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null, refused or unreadable reply ends the refresh or the load-more that asked
				// for it, with nothing more to add. A load-more gives its page number back.
				if (!isPullnotLoad) {
					// The failed page is given back: if pageNo went from 2 to 3 and the reply
					// failed, it returns to 2, so the next load-more asks for page 3 again.
					mSearchCondition.pageNo--;
				}
				// The view may have been destroyed while the request was out, leaving nothing to
				// notify.
				if (mListView != null) {
					if (isPullnotLoad) {
						mListView.finishRefreshing(true);
					} else {
						mListView.finishLoadMore(true);
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listeners and adapter are detached, and mListView is set to null so a reply still in
		// flight saves its rows to mCacheData instead of touching the old view.
		if (mListView != null) {
			mListView.setOnRefreshListener(null);
			mListView.setOnItemClickListener(null);
			mListView.setAdapter(null);
			mListView = null;
			mAdapter = null;
		}
		if (mSorterTime != null) {
			mSorterTime.setOnSortListener(null);
			mSorterTime = null;
		}
		if (mSorterPeople != null) {
			mSorterPeople.setOnSortListener(null);
			mSorterPeople = null;
		}
		if (mSorterAmount != null) {
			mSorterAmount.setOnSortListener(null);
			mSorterAmount = null;
		}
	}

	// fragment的标题
	@Override
	public String getTitle() {
		// The title is read through the application context, so it does not need an attached
		// activity.
		return BCCApp.getContext().getResources().getString(R.string.mainpage_tab_expertprojects);
	}

	// 刷新项目列表
	@Override
	public void pullToRefresh() {
		// Every new search starts over at page 1.
		mSearchCondition.pageNo = 1;
		loadData(true);
	}

	// 加载更多项目
	@Override
	public void autoLoadMore() {
		// The page is advanced before the request; loadData takes the step back if the reply
		// fails.
		mSearchCondition.pageNo++;
		loadData(false);
	}

	// 按项目时间、人数、金额排序
	@Override
	public void sort(SorterRadioButton v, boolean asc) {
		StringBuffer sb = new StringBuffer();
		// An unmatched id leaves the column empty. For the people button sorted descending, the
		// result is "limit desc", and an ascending sort gets no suffix.
		switch (v.getId()) {
		case R.id.projectlist_sorter_time:
			sb.append("create_time");
			break;
		case R.id.projectlist_sorter_people:
			sb.append("limit");
			break;
		case R.id.projectlist_sorter_amount:
			sb.append("reward");
			break;
		}
		if (!asc) {
			sb.append(" desc");
		}
		mSearchCondition.sortBy = sb.toString();
		// Filters and keyword stay as they are; only the sort changes before the list reloads from
		// page 1.
		pullToRefresh();
	}

	// 列表项目点击事件
	@Override
	public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
		// The project is read from the list view's adapter at the clicked position, and its pid
		// goes to the detail screen.
		intent.putExtra(ProjectDetailActivity.EXTRA_PROJECT_ID, ((ProjectItem) mListView.getAdapter().getItem(position)).pid);
		getActivity().startActivity(intent);
	}

	/**
	 * 根据条件筛选项目列表数据
	 * 
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	public void filterData(Intent intent) {

		mOriginalSelectedCities = (HashMap<Integer, City>) intent.getSerializableExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES);
		mOriginalSelectedIndustries = (HashMap<Integer, Industry>) intent.getSerializableExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES);

		// The keys of each map become the filter arrays. For cities {3, 7} the array holds 3 and 7
		// in the map's iteration order.
		mSearchCondition.filterByLocations = mOriginalSelectedCities.keySet().toArray(new Integer[0]);
		mSearchCondition.filterByIndustries = mOriginalSelectedIndustries.keySet().toArray(new Integer[0]);

		pullToRefresh();
	}

	/**
	 * 将筛选条件添加到Intent中
	 * 
	 * @param intent
	 */
	public void addFilterData(Intent intent) {
		// The lists are fields reused on every call, so they are cleared before being filled.
		lstSelectedCityIds.clear();
		lstSelectedIndustryIds.clear();

		for (Integer cityId : mOriginalSelectedCities.keySet()) {
			lstSelectedCityIds.add(cityId);
		}

		for (Integer industryId : mOriginalSelectedIndustries.keySet()) {
			lstSelectedIndustryIds.add(industryId);
		}

		// The ids are written as integer lists under the same extra keys that filterData reads.
		intent.putIntegerArrayListExtra(ExpertFilterActivity.EXTRA_SELECTED_CITIES, lstSelectedCityIds);
		intent.putIntegerArrayListExtra(ExpertFilterActivity.EXTRA_SELECTED_INDUSTRIES, lstSelectedIndustryIds);

	}

	/**
	 * 按照关键字搜索项目
	 * 
	 * @param keyword
	 */
	public void keywordSearch(String keyword) {
		// Sort and filters are kept; only the keyword changes before the list reloads from page 1.
		mSearchCondition.keyword = keyword;
		pullToRefresh();
	}

}

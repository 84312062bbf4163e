/*
 * Shows the user's favourite projects as a paged, sortable list that refreshes on pull, grows by
 * auto load-more and opens a project's detail screen on tap. pullToRefresh and autoLoadMore set
 * mPageNo and call loadData, which posts is_favorite, the current sort string, the page number and
 * the page size to the project search API. The reply handler clears the adapter on a refresh,
 * drops items whose pid is already shown, appends the rest and ends the matching indicator.
 * Choosing a sorter rebuilds mSorter and refreshes, and every onResume refreshes again, so the
 * list reloads from page 1 whenever the screen returns. mPageNo, mSorter and mNothingToAdd are
 * shared between the callbacks and the reply handler.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralratra.adapter.ProjectListAdapter;
import com.ralratra.beans.ProjectItem;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.SorterRadioButton;
import com.ralratra.view.SwipeRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements SorterRadioButton.OnSortListener, SwipeRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private SwipeRefreshListView mListView;
    /**
     * 1-based page number sent with the next request. pullToRefresh resets it to 1, autoLoadMore
     * raises it, and a failed load-more lowers it again.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private TextView mNoItem;
    /**
     * Sent as sort_by: a column name, optionally followed by " desc". It starts as newest first by
     * create_time and is rebuilt by sort.
     */
    private String mSorter = "create_time desc";
    /**
     * Set on each successful reply as page_no * page_size >= total and passed to the list view so
     * it knows whether more pages can load.
     */
    private boolean mNothingToAdd = false;
    private SorterRadioButton mSorterTime, mSorterPeople, mSorterAmount;
    private ProjectListAdapter mAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        replaceActionBar ();
        setContentView (R.layout.activity_my_collection);

        // The list, the three sorters and the adapter are wired here, but nothing is loaded yet.
        // The first load comes from onResume, which runs after onCreate.
        mListView = (SwipeRefreshListView) V (R.id.collection_listview);
        mListView.setOnRefreshListener (this);
        mSorterTime = (SorterRadioButton) V (R.id.collection_sorter_time);
        mSorterPeople = (SorterRadioButton) V (R.id.collection_sorter_people);
        mSorterAmount = (SorterRadioButton) V (R.id.collection_sorter_amount);
        // 注册排序监听事件
        mSorterTime.setOnSortListener (this);
        mSorterPeople.setOnSortListener (this);
        mSorterAmount.setOnSortListener (this);

        // Starts empty; loadData fills it.
        mAdapter = new ProjectListAdapter (this, new ArrayList<ProjectItem> ());

        mListView.setOnItemClickListener (this);
        mListView.setAdapter (mAdapter);

        mNoItem = TV (R.id.collection_no_item);
    }

    @Override
    public void onItemClick (AdapterView<?> listView, View itemView, int position,
                             long id) {
        Intent intent = new Intent (this, ProjectDetailActivity.class);
        // The tapped row's item is read from the list view's adapter by position, and its pid
        // becomes the project id extra.
        intent.putExtra (ProjectDetailActivity.EXTRA_PROJECT_ID, 
        ((ProjectItem) mListView.getAdapter ().getItem (position)).pid);
        startActivity (intent);
    }

    @Override
    public void pullToRefresh () {
        // A refresh always restarts at page 1, and loadData(true) clears the adapter before
        // adding.
        mPageNo = 1;
        loadData (true);
    }

    @Override
    public void autoLoadMore () {
        // The page number is raised before the request. If the reply fails, loadData lowers it
        // again, so the next attempt asks for the same page.
        mPageNo++;
        loadData (false);
    }
    /**
     * isPullNotLoad is true for a refresh and false for a load-more. It decides whether the
     * adapter is cleared, whether the empty-state views change and which indicator on the list is
     * ended.
     */
    private void loadData (final boolean isPullNotLoad) {
        try {
            JSONObject params = new JSONObject ();
            params.put ("is_favorite", true);
            params.put ("sort_by", mSorter);
            params.put ("page_no", mPageNo);
            params.put ("page_size", mPageSize);
            HttpRequest.post (this, HttpRequest.API_SEARCH_PROJECTS, params, new ResponseAction () {

                @Override
                public boolean action (JSONObject data, ResponseInfo response) {
                    if (data != null && response.isOK) {
                        try {
                            JSONObject obj = data.getJSONObject ("data");
                            String json = obj.getJSONArray ("item").toString ();
                            int total = obj.getInt ("total");

                            // Example: page 2 of size 10 with total 20 gives 20 >= 20, so nothing
                            // more can load. With total 21 a third page is still allowed.
                            mNothingToAdd = (mPageNo * mPageSize) >= total;

                            // Gson parses the item array as a List<ProjectItem> through a generic
                            // type that JsonUtil builds.
                            Type type = JsonUtil.type (List.class,
                                    ProjectItem.class);
                            List<ProjectItem> result = JsonUtil.getGson ()
                                    .fromJson (json, type);

                            // Only a refresh swaps the list for the empty-state text when the
                            // first page is empty. A load-more that returns nothing leaves the
                            // views as they are.
                            if (isPullNotLoad) {
                                mAdapter.clear ();

                                if (result.size () == 0) {
                                    mNoItem.setVisibility (View.VISIBLE);
                                    mListView.setVisibility (View.GONE);
                                } else {
                                    mNoItem.setVisibility (View.GONE);
                                    mListView.setVisibility (View.VISIBLE);
                                }
                            }

                            List<ProjectItem> items = new ArrayList<ProjectItem> ();

                            // An item whose pid is already in the adapter is skipped, so rows that
                            // overlap between pages appear once. The whole adapter is scanned for
                            // each incoming item.
                            for (ProjectItem itm : result) {
                                boolean find = false;
                                int cnt = mAdapter.getCount ();
                                for (int i = 0; i < cnt; i++) {
                                    ProjectItem oldItem = mAdapter
                                            .getItem (i);
                                    if (oldItem.pid.equals (itm.pid)) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    items.add (itm);
                                }
                            }

                            mAdapter.addAll (items);
                            // Redraws the list with the merged items.
                            mAdapter.notifyDataSetChanged ();

                            // A refresh also stamps the update time; a load-more only ends the
                            // footer.
                            if (isPullNotLoad) {
                                mListView.finishRefreshing (mNothingToAdd);
                                mListView.setUpdateTime ();
                            } else {
                                mListView.finishLoadMore (mNothingToAdd);
                            }
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace ();
                        }
                    }
                    // Null data, a refusal or an unreadable reply still stops the refresh or the
                    // load-more that asked for it and marks the list as having nothing more to
                    // load. A load-more gives its page number back.
                    if (isPullNotLoad) {
                        mListView.finishRefreshing (true);
                    } else {
                        mPageNo--;
                        mListView.finishLoadMore (true);
                    }
                    return true;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    @Override
    public void sort (SorterRadioButton v, boolean asc) {
        // The column depends on which sorter fired: time maps to create_time, people to limit and
        // amount to reward. If the id matches none of these, the string stays empty or becomes
        // just " desc". Example: the amount sorter, descending, gives "reward desc". The new order
        // then reloads from page 1.
        StringBuffer sb = new StringBuffer ();
        
        if (v.getId () == R.id.collection_sorter_time) 
            sb.append ("create_time");
        else if (v.getId () == R.id.collection_sorter_people)
            sb.append ("limit");
        else if (v.getId () == R.id.collection_sorter_amount)
            sb.append ("reward");
        
        // Ascending sends the bare column name; only descending appends " desc".
        if (!asc)
            sb.append (" desc");

        mSorter = sb.toString ();
        pullToRefresh ();
    }
    
    @Override
    protected void onResume() {
        super.onResume ();
        // Reloads page 1 every time the screen comes to the front, which also gives the first load
        // after onCreate.
        pullToRefresh ();
    }
}

/*
 * Shows the server's message groups in a pull-to-refresh list that pages in more rows as the user
 * scrolls. The first resume asks the list to load, and later resumes call pullToRefresh.
 * pullToRefresh resets the page to 1 and replaces the rows, while autoLoadMore advances the page
 * and appends. Both go through loadData, whose reply callback reads the shared page number again
 * to decide whether more pages exist, and gives the advance back when a load-more fails. Tapping a
 * row opens the detail screen for that message group.
 */
package com.ralratra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.adapter.MessageGroupAdapter;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.MessageDetailActivity;
import com.ralratra.bcc.R;
import com.ralratra.beans.Message;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.SwipeRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements SwipeRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private MessageGroupAdapter mAdapter;

    /**
     * One-based page index sent as page_no. It is changed before each request and read again
     * inside the reply callback.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Becomes true once the pages fetched so far cover the server's total, and is passed to the
     * list so it can stop asking for more.
     */
    private boolean mNothingToAdd = false;

    private TextView mNoItem;
    private SwipeRefreshListView mListView;
    /**
     * Makes the first resume start the list's own load and every later resume a refresh.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        return v;
    }

    @Override
    public String getTitle() {
        return BCCApp.getContext().getResources().getString(R.string.mainpage_tab_message);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fields outlive the view, so a list from an earlier view is detached from the adapter
        // and from this fragment's refresh callbacks before the new list is wired up.
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView.setOnRefreshListener(null);
        }

        mNoItem = (TextView) view.findViewById(R.id.message_no_item);
        mListView = (SwipeRefreshListView) view.findViewById(R.id.message_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        // Starts empty; rows arrive only through loadData.
        mAdapter = new MessageGroupAdapter(getActivity(), new ArrayList<Message>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loaded) {
            loaded = true;
            mListView.loadData();
        } else {
            pullToRefresh();
        }
    }

    private List<Message> demoData() {
        List<Message> msgs = new ArrayList<Message>();
        Message m = new Message();
        m.group = "sys";
        m.unread = true;
        m.introduce = "您有一笔佣金已经支付，请到用户中心的我的佣金中查看，领取佣金费用以及积分";

        msgs.add(m);
        return msgs;
    }

    @Override
    public void pullToRefresh() {
        mPageNo = 1;

        loadData(true);
    }

    @Override
    public void autoLoadMore() {
        mPageNo++;

        loadData(false);
    }

    /**
     * isPullNotLoad is true for a refresh, which clears the rows and toggles the empty-state text,
     * and false for a load-more, which only appends. The cast to MainTabedActivity needs the host
     * to be that activity.
     */
    private void loadData(final boolean isPullNotLoad) {
        try {
            ((MainTabedActivity)getActivity()).hideMark(GlobalValues.C_PUSH_MSG_TYPE_MESSAGE);

            JSONObject params = new JSONObject();
            params.put("page_no", mPageNo);
            params.put("page_size", mPageSize);
            params.put("mtype", "all");

            HttpRequest.post(getActivity(), HttpRequest.API_GET_MESSAGE, params, new ResponseAction() {
                @Override
                public boolean action(JSONObject data, ResponseInfo response) {
                    try {
                        if (data != null) {
                            if (response.isOK) {
                                JSONObject obj = data.getJSONObject("data");
                                String json = obj.getJSONArray("item").toString();
                                int total = obj.getInt("total");
                                // Example: page 2 of size 10 with a total of 20 gives 20 >= 20, so
                                // nothing is left to load; with a total of 25 it gives 20 < 25,
                                // and more pages stay allowed.
                                mNothingToAdd = mPageNo * mPageSize >= total;
                                Type type = JsonUtil.type(List.class, Message.class);
                                List<Message> msgs = JsonUtil.getGson().fromJson(json, type);
                                // move the first system message to the top
                                for (int i=0; i<msgs.size(); i++) {
                                    Message m = msgs.get(i);
                                    // Only the first sys entry found at index 1 or later moves.
                                    // For example, [user, sys1, sys2] becomes [sys1, user, sys2],
                                    // while [sys1, user, sys2] becomes [sys2, sys1, user] because
                                    // index 0 is skipped. The reordering applies within one page
                                    // only.
                                    if (m.group.equals("sys") && i != 0) {
                                        msgs.remove(i);
                                        msgs.add(0, m);
                                        break;
                                    }
                                }

                                // Only a refresh decides between showing the list and the no-item
                                // text; a load-more that returns zero rows leaves the visibility
                                // as it is.
                                if (isPullNotLoad) {
                                    mAdapter.clear();
                                    if (msgs.size() == 0) {
                                        mNoItem.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        mNoItem.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }
                                }

                                mAdapter.addAll(msgs);
                                mAdapter.notifyDataSetChanged();

                                // The list is told which gesture finished so it ends the matching
                                // indicator, and only a refresh records the update time.
                                if (isPullNotLoad) {
                                    mListView.finishRefreshing(mNothingToAdd);
                                    mListView.setUpdateTime();
                                } else {
                                    mListView.finishLoadMore(mNothingToAdd);
                                }

                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // HttpRequest passes null data after a network error. That, a refusal or an
                    // unreadable reply ends the refresh or the load-more that asked for it, marked
                    // as having nothing more to add. A load-more gives its page number back.
                    if (isPullNotLoad) {
                        mListView.finishRefreshing(true);
                    } else {
                        mPageNo--;
                        mListView.finishLoadMore(true);
                    }
                    return true;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
        // The row's icon view is looked up from the tapped view, then swapped after the detail
        // screen starts: sys groups get the mail icon, and all other groups get the user icon.
        ImageView iv_msg_icon = (ImageView) itemView.findViewById(R.id.msg_item_icon);

        // The item is taken from the list's own adapter at the click position.
        Message m = (Message) mListView.getAdapter().getItem(position);

        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        // The detail screen receives the group key and its display name, not the single message.
        intent.putExtra(MessageDetailActivity.EXTRA_MESSAGE_TYPE, m.group);
        intent.putExtra(MessageDetailActivity.EXTRA_MESSAGE_TYPE_NAME, m.groupName);
        getActivity().startActivity(intent);

        iv_msg_icon.setImageResource(m.group.equals("sys") ? R.drawable.icon_mail : R.drawable.icon_user);
    }
}

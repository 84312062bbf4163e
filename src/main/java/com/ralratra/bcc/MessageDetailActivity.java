/*
 * Shows one type of message as a paged list, chosen by the two extras. The list view's callbacks
 * drive paging: pullToRefresh restarts at page 1 and replaces the contents, and autoLoadMore asks
 * for the next page and appends it. Each reply's data.item array is parsed into Messages and the
 * first "sys" one is moved to the front. Items whose mid is already shown are dropped, and
 * data.total decides whether more pages remain.
 */
package com.ralratra.bcc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.ralratra.adapter.MessageItemAdapter;
import com.ralratra.beans.Message;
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

public class MessageDetailActivity extends BaseActivity implements SwipeRefreshListView.OnRefreshListener {
	
	public static final String 
		EXTRA_MESSAGE_TYPE = "com.ralratra.bcc.MessageDetailActivity.EXTRA_MESSAGE_TYPE",
		EXTRA_MESSAGE_TYPE_NAME = "com.ralratra.bcc.MessageDetailActivity.EXTRA_MESSAGE_TYPE_NAME";		
	private SwipeRefreshListView mListView;
	private MessageItemAdapter mAdapter;
	private String mMsgType;
	private boolean mNothingToAdd = false;
	private int mPageSize = 10;
	private int mPageNo = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		replaceActionBar();
		setContentView(R.layout.activity_message_detail);		
		// The type extra is required, since the equals calls below dereference it.
		mMsgType = getIntent().getStringExtra(EXTRA_MESSAGE_TYPE);
		String title = getIntent().getStringExtra(EXTRA_MESSAGE_TYPE_NAME);
		
		Drawable d = null;
		// The "sys" type gets the mail icon and a fixed title; any other type gets the user icon
		// and the title extra.
		if(mMsgType.equals("sys"))
		{
			d = getResources().getDrawable(R.drawable.icon_mail);
		}
		else
		{
			d = getResources().getDrawable(R.drawable.icon_user);
		}
		
		setTitle(mMsgType.equals("sys") ? "系统消息" : title);
		mListView = (SwipeRefreshListView)V(R.id.msg_detail_items);
		mListView.setOnRefreshListener(this);
		
		mAdapter = new MessageItemAdapter(this, new ArrayList<Message>(), d);
		mListView.setAdapter(mAdapter);		
		
		// This is the list view's own loadData, not the private loadData(boolean) below.
		mListView.loadData();
	}	
	
	private List<Message> demoData() {
		
		List<Message> msgs = new ArrayList<Message>();
		
		Message m = new Message();
		m.introduce = "This is a long run,let's share it with others";		
		msgs.add(m);	
		
		m = new Message();
		m.introduce = 
				"道，可道也，非恒道也；名，可名也，非恒名也。无名，万物之始也；有名，万物之母也。"
			+	"道，可道也，非恒道也；名，可名也，非恒名也。无名，万物之始也；有名，万物之母也。";
		msgs.add(m);
		
		return msgs;
	}

	private void loadData(final boolean isPullnotLoad) {
		
		try {
			JSONObject params = new JSONObject();
			
			params.put("page_no", mPageNo);
			params.put("page_size", mPageSize);
			params.put("mtype", mMsgType);			
			HttpRequest.post(MessageDetailActivity.this, HttpRequest.API_GET_MESSAGE, params, new ResponseAction() {
				@Override
				public boolean action(JSONObject responseData, ResponseInfo info) {
					
					if(responseData != null) {
						if(info.isOK) {
							try {								
								JSONObject dataObj = responseData.getJSONObject("data");												
								
								String strMessage = dataObj.getJSONArray("item").toString();
								int total = dataObj.getInt("total");
								// No more pages once the pages fetched cover the total: page 2 of
								// size 10 with total 20 gives 20 >= 20, so true; with total 25 it
								// stays false.
								mNothingToAdd = (mPageNo * mPageSize) >= total;
								Type type = JsonUtil.type(List.class, Message.class);
								List<Message> msgs = JsonUtil.getGson().fromJson(strMessage, type);
								
								
								//把系统消息放到最前
								for(int i = 0; i < msgs.size(); ++i) {
									Message m = msgs.get(i);
									if(m.group.equals("sys")) {
										if(i != 0) {
											msgs.remove(i);
											msgs.add(0, m);
										}
										break;
									}
								}
								
								if(isPullnotLoad) {
									// On refresh the old items are cleared first, and the
									// duplicate check below compares only against items already in
									// the adapter, not within the reply itself.
									mAdapter.clear();
								}
																
								//消除重复消息
								List<Message> items = new ArrayList<Message>();
								for(Message itm : msgs) {
									
									boolean find = false;
									for(int i = 0, cnt = mAdapter.getCount(); i < cnt; ++i) {
										Message oldmsg = mAdapter.getItem(i);
										if(oldmsg.mid.equals(itm.mid)) {
											find = true;
											break;
										}
									}
									if(!find) {
										items.add(itm);
									}
								}								
								
								mAdapter.addAll(items);
								mAdapter.notifyDataSetChanged();
								
								if(isPullnotLoad) {									
									// A refresh also stamps the update time; a load-more only
									// reports whether more remain.
									mListView.finishRefreshing(mNothingToAdd);
									mListView.setUpdateTime();
								}else {
									mListView.finishLoadMore(mNothingToAdd);		
								}
								return true;
							} catch (JSONException e) {
								// A parse error falls through to the failure handling below.
								e.printStackTrace();
							}
							
						}
					}
					// A null, refused or unreadable reply ends the refresh or the load-more that
					// asked for it with no-more set. A load-more gives its page number back.
					if(isPullnotLoad) {
						mListView.finishRefreshing(true);
					}else {
						--mPageNo;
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
	public void pullToRefresh() {
		mPageNo = 1;
		loadData(true);
	}

	@Override
	public void autoLoadMore() {
		// The page number is advanced before the request and given back by the failure path.
		++mPageNo;
		loadData(false);
	}
}

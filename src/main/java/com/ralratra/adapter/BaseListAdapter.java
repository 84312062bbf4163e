/*
 * Base for list adapters that keeps a context and a list of entities and serves the list's size
 * and items to the list view. Each row's position is used as its id. The list is held by
 * reference, so the three mutators change the caller's list in place. Each mutator then calls
 * notifyDataSetChanged so that attached views redraw.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;

import java.util.List;

/**
 * 列表适配器的基类，保存上下文和数据列表，数据变化后刷新列表
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context _context;
	protected List<T> _entityList;

	public BaseListAdapter(Context context, List<T> entityList) {
		_context = context;
		_entityList = entityList;
	}

	public BaseListAdapter(Context context, List<T> entityList, RequestQueue queue, boolean useQueue) {
		this(context, entityList);
	}

	@Override
	public int getCount() {
		return _entityList.size();
	}

	@Override
	public Object getItem(int position) {
		return _entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after removeItemAt: the row that was at 3 has id 2 once
		// row 0 is removed.
		return position;
	}

	/**
	 * The position must be within 0 to size minus 1, or the list's remove throws before any
	 * refresh happens.
	 */
	public void removeItemAt(int position) {
		_entityList.remove(position);
		notifyDataSetChanged();
	}

	public void clearAllItems() {
		_entityList.clear();
		notifyDataSetChanged();
	}

	public void addAllItems(List<T> items) {
		_entityList.addAll(items);
		notifyDataSetChanged();
	}
}

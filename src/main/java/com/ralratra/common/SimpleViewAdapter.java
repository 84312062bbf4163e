/*
 * Minimal adapter base that holds only a list of items, reports its size and items, and uses
 * positions as ids, leaving getView to subclasses.
 */
package com.ralratra.common;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 只持有数据列表的简单适配器，子类负责生成每一行的视图
 */
public abstract class SimpleViewAdapter<T> extends BaseAdapter {
	protected List<T> mItems;

	public SimpleViewAdapter(List<T> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

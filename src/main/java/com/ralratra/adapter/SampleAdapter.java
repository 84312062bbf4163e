/*
 * A User list adapter built on BaseListAdapter that passes its context, list, Volley RequestQueue
 * and true to the base constructor. Its getView builds no row of its own.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.ralratra.beans.User;

import java.util.List;

public class SampleAdapter extends BaseListAdapter<User> {
    public SampleAdapter(Context context, List<User> entityList, RequestQueue mQueue) {
        super(context, entityList, mQueue, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view as given, which is null when the list has no row to reuse.
        return convertView;
    }
}

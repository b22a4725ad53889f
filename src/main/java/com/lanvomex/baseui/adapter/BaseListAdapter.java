/*
 * Base adapter over a context and a list field that subclasses may replace; count, item and id
 * always read whatever list the field holds at the moment of the call.
 */
package com.lanvomex.baseui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose list subclasses may swap (field list).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

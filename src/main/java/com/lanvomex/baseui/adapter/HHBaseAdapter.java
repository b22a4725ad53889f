package com.lanvomex.baseui.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter over a list it shares with its owner (changes show after notifyDataSetChanged).
 */
public abstract class HHBaseAdapter<T> extends BaseListAdapter<T> {

    public HHBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * The same list the owner passed in; changes show after notifyDataSetChanged.
     */
    public List<T> getList() {
        return list;
    }
}

/*
 * Base adapter for the vlayout sections here. It hands the supplied LayoutHelper to
 * DelegateAdapter and forwards RecyclerView callbacks to overridable methods: create goes to
 * createItem, a plain bind to bindItem and a bind with offset to bindItemRange. Subclasses must
 * override createItem, since the base version returns null.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class SubAdapter extends DelegateAdapter.Adapter {
    Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    /**
     * Optional; when set, bindItem gives each bound item its own copy of these params.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;

    public SubAdapter() {

    }

    /**
     * The shorter constructors delegate here with null layoutParams, so per-item params apply only
     * when this form is called with a value.
     */
    public SubAdapter(Context context, LayoutHelper layoutHelper, int itemCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.layoutParams = layoutParams;
    }

    public SubAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, 0, null);
    }

    public SubAdapter(Context context, LayoutHelper layoutHelper, int itemCount) {
        this(context, layoutHelper, itemCount, null);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MainViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // offsetTotal is passed in the parameter named itemCount; the base bindItemRange ignores
        // it.
        bindItemRange((MainViewHolder) holder, position, offsetTotal);
    }

    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return null;
    }

    protected void bindItemRange(MainViewHolder holder, int position, int itemCount) {

    }

    public void bindItem(MainViewHolder holder, int position) {
        if (layoutParams != null) {
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        }

    }

    @Override
    public int getItemCount() {
        // Returns the count given at construction, which is 0 unless passed in; the subclasses
        // here override this with their own list size.
        return itemCount;
    }

}

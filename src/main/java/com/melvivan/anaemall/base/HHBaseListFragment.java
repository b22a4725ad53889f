/*
 * Base fragment for paged lists. A pull-to-refresh or load-more event sets `page` and calls
 * `onPageLoad`, which starts a worker thread. The thread runs `loadPageData(page)`, stores the
 * result in `loadedItems` and posts `MSG_DATA_LOADED`. `handleMessage` then picks a failure, empty
 * or success outcome. Page 1 replaces `items` and builds a new adapter; later pages append to the
 * same list and notify the adapter already in place. `page`, `loadedItems`, `items` and `adapter`
 * are shared between these steps, so each load relies on the previous one having set them.
 */
package com.melvivan.anaemall.base;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HHBaseListFragment<T> extends HHBaseDataFragment
        implements XRecyclerView.LoadingListener {
    /**
     * Message code posted by the load thread and matched in handleMessage to process the finished
     * page.
     */
    public static final int MSG_DATA_LOADED = 1000;
    private XRecyclerView recyclerView;
    /**
     * Accumulated rows across all loaded pages; created on the first successful page 1, cleared on
     * later refreshes and handed to createAdapter.
     */
    private List<T> items;
    /**
     * Result of the latest loadPageData call; null means the load failed, an empty list means no
     * rows. Written on the worker thread and read in handleMessage.
     */
    private List<T> loadedItems;
    private RecyclerView.Adapter adapter;
    private View footView;

    /**
     * 当前初始page 从1开始
     */
    private int page = 1;
    /**
     * 本次加载的数据条数
     */
    private int loadedCount = 0;

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void onPageLoad() {
        startLoadThread();
    }

    @Override
    public boolean initTopBar() {
        // Runs the subclass preparation hook before any page is requested, then returns false.
        onPrepareLoad();
        return false;
    }

    @Override
    public void initValues() {
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.setLayoutManager(getLayoutManager());
        footView = getFooterView();
        // When the subclass supplies no footer, the default hh_include_footer layout is inflated
        // instead, so the list always gets a footer view.
        if (footView == null) {
            footView = View.inflate(getHostContext(), R.layout.hh_include_footer, null);
        }
        recyclerView.setFootView(footView);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(this);
    }

    /**
     * Each call starts a separate thread, and the subclass loader runs off the UI thread. The
     * outcome reaches the UI only through the posted message.
     */
    private void startLoadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadedItems = loadPageData(page);
                // A failed load (null) counts as 0 loaded rows.
                loadedCount = loadedItems == null ? 0 : loadedItems.size();
                sendEmptyMsg(MSG_DATA_LOADED);
            }
        }).start();
    }

    /**
     * 获取数据对象列表
     *
     * @return
     */
    protected List<T> getDataList() {
        return items;
    }

    protected XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void setPage(int page) {
        this.page = page;
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DATA_LOADED:
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
                // Null from the loader means failure. On page 1 there is nothing to show, so the
                // whole view switches to FAILED; on later pages the existing rows stay and only a
                // toast is shown.
                if (loadedItems == null) {
                    if (page == 1) {
                        showLoadState(HHLoadState.FAILED);
                    } else {
                        showToast(getString(R.string.hh_net_error));
                    }
                } else if (loadedItems.size() == 0) {
                    // An empty first page shows the NODATA state; an empty later page only toasts,
                    // keeping the rows already listed.
                    if (page == 1) {
                        showLoadState(HHLoadState.NODATA);
                    } else {
                        showToast(getString(R.string.hh_no_data));
                    }
                } else {
                    showLoadState(HHLoadState.SUCCESS);
                    // A full page suggests more may follow. With a page size of 10, returning 10
                    // rows keeps load-more enabled, while returning 7 marks the end with
                    // setNoMore(true).
                    if (loadedItems.size() == getPageSize()) {
                        recyclerView.setNoMore(false);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                    // Page 1 is a fresh start: the list is reset to just these rows and a new
                    // adapter is built around it, dropping any earlier pages.
                    if (page == 1) {
                        if (items == null) {
                            items = new ArrayList<>();
                        } else {
                            items.clear();
                        }
                        items.addAll(loadedItems);
                        adapter = createAdapter(items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Later pages append to the list the current adapter already wraps, so a
                        // data-changed notification is enough to show the new rows.
                        items.addAll(loadedItems);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the first page, so handleMessage will take the
        // replace-and-rebuild path.
        page = 1;
        onPageLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before loading, so after page 2 a load-more requests page 3 and
        // appends its rows.
        page++;
        onPageLoad();
    }

    /**
     * 设置adapter
     *
     * @param items
     * @return
     */
    protected abstract RecyclerView.Adapter createAdapter(List<T> items);

    /**
     * 获取数据 成功返回list，加载失败返回null
     *
     * @param page
     * @return
     */
    protected abstract List<T> loadPageData(int page);

    /**
     * 加载前调用此方法
     */
    protected abstract void onPrepareLoad();

    /**
     * @return 返回每一页数据个数
     */
    protected abstract int getPageSize();

    /**
     * 获得每行显示的列表方式
     *
     * @return
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获得footerview，若返回null则将显示默认的内景
     *
     * @return
     */
    protected abstract View getFooterView();
}

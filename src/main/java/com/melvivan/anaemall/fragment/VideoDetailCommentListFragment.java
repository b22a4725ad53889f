/*
 * Shows the comments of one video page by page, and appends comments delivered through a
 * CommentListEvent. newInstance stores the id under "vedioId", and onPageLoad reads it back and
 * calls requestComments. Each page is stored in fetchedComments and pager and rendered by
 * showList, which advances pageNum after each non-empty page. initValues registers with EventBus
 * and attaches a first adapter; showList replaces that adapter when page 1 arrives. The static
 * showKeyboard focuses an EditText and opens the soft keyboard after a delay.
 */
package com.melvivan.anaemall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.KeyboardUtil;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.video.VideoDetailCommentListAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.VideoDetailCommentListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.api.HomeApi;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.event.CommentListEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailCommentListFragment extends HHBaseDataFragment {
    private XRecyclerView recyclerView;
    private VideoDetailCommentListAdapter adapter;
    /**
     * Holds only the most recent page received. comments is the accumulated list behind the page-1
     * adapter.
     */
    private List<VideoDetailCommentListBean> fetchedComments = new ArrayList<>();
    private CommonPagerBean pager;
    private List<VideoDetailCommentListBean> comments = new ArrayList<>();
    /**
     * The next page to request. It is incremented in showList, not in onLoadMore.
     */
    private int pageNum = 1;
    private String videoId = "";

    public static VideoDetailCommentListFragment newInstance(String videoId) {
        Bundle bundle = new Bundle();
        // The key "vedioId" must match the one read in onPageLoad.
        bundle.putString("vedioId", videoId);
        VideoDetailCommentListFragment fragment = new VideoDetailCommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPageLoad() {
        videoId = getArguments().getString("vedioId");
        requestComments();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_recycleview, null);
        recyclerView = (XRecyclerView) findView(view, R.id.recycleview);
        return view;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        // Registered here and unregistered in onDestroy.
        EventBusHelper.registerEvent(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 1f), getResources().getColor(R.color.background)));
        // The first adapter wraps fetchedComments, which starts as an empty list. It is replaced
        // by an adapter over comments once page 1 returns rows.
        adapter = new VideoDetailCommentListAdapter(getHostContext(), fetchedComments);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestComments();
            }

            @Override
            public void onLoadMore() {
                // The request reuses the pageNum that showList already advanced.
                requestComments();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentListEvent event) {
        // Appends the event's comments to whichever adapter is current. Switching to SUCCESS
        // replaces a NODATA state left by an empty first page.
        if (event != null) {
            adapter.addComments(event.getComments());
            showLoadState(HHLoadState.SUCCESS);
        }
    }

    private void showList() {

        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (fetchedComments == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (fetchedComments.size() == 0) {
            if (pageNum == 1) {
                // Builds the content first (it registers for posted comments), then shows no data.
                showLoadState(HHLoadState.SUCCESS);
                showLoadState(HHLoadState.NODATA);
            } else {
                // An empty later page only shows a toast; pageNum is not advanced.
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // Load-more stays enabled only while the pager reports exactly 1.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Page 1 clears comments and attaches a new adapter over it. Later pages append and
            // notify the existing adapter.
            if (pageNum == 1) {
                if (comments == null) {
                    comments = new ArrayList<>();
                } else {
                    comments.clear();
                }
                comments.addAll(fetchedComments);
                adapter = new VideoDetailCommentListAdapter(getHostContext(), comments);
                recyclerView.setAdapter(adapter);
            } else {
                comments.addAll(fetchedComments);
                adapter.notifyDataSetChanged();
            }
            // For example, after page 1 is shown pageNum is 2, so the next load-more asks for page
            // 2.
            pageNum++;
        }
    }

    private void requestComments() {
        HomeApi homeApi = DaySeaAmoyApplication.getInstance().getHomeApi();
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qv_id", videoId);
        map.put("pageNum", "" + pageNum);
        RequestUtils.subscribeThrottled(homeApi.loadVideoComments(map), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                handleResponse((CommonEntity<CommonListBean<List<VideoDetailCommentListBean>>>) entity);
            }

            public void handleResponse(CommonEntity<CommonListBean<List<VideoDetailCommentListBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // A non-matching code only shows the server's desc and leaves the load state
                    // as it is. A null status marks the page failed.
                    if (entity.status.code.equals("0000")) {
                        fetchedComments = entity.getData().getList();
                        pager = entity.getData().pager;
                        showList();
                    } else {
                        showToast(entity.status.desc);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * The caller must pass an EditText or null. With null, only the keyboard is requested.
     */
    public static void showKeyboard(final Context context, View view) {
        if (view != null) {
            EditText et = (EditText) view;
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
        }

        // KeyboardUtil.showSoftInput runs 500 ms later on the Timer's own thread, not on the main
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(context);
            }
        }, 500);
    }
}

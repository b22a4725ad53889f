/*
 * Shows one paged ranking list whose type comes from the "type" argument, with no title bar and no
 * pull-to-refresh. requestList fetches the page in pageNo and stores its items and pager, and
 * refreshView copies the items into displayList, which the adapter renders. On page 1, refreshView
 * clears displayList and binds a new adapter; on later pages it appends and notifies. Item taps
 * look up displayList by position, and attention taps go through toggleAttention, which flips the
 * item's isEvaluate flag locally on success and posts a sticky ShowEvent.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.adapter.circle.CircleRankingListAdapter;
import com.melvivan.anaemall.bean.CircleRankingListBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleRankingFragment extends HHBaseDataFragment implements OnViewItemClickListener {
    private XRecyclerView recyclerView;
    private int pageNo = 1;
    private CircleRankingListAdapter adapter;
    /**
     * Holds only the most recently fetched page.
     */
    private List<CircleRankingListBean> rankingList = new ArrayList<>();
    /**
     * Accumulates every page shown so far; adapter positions index into it.
     */
    private List<CircleRankingListBean> displayList = new ArrayList<>();
    private String userId = "";
    private CommonPagerBean pager;
    private String listType = "";
    private static final String DEFAULT_TYPE = "A";
    private boolean requesting = false; // 是否正在提交关注
    private String evaluateState; // 当前用户关注状态

    @Override
    public void onPageLoad() {
        // getArguments() must be non-null and carry "type"; it is sent as the type parameter.
        listType = getArguments().getString("type");
        userId = UserUtils.getUserId();
        requestList();
    }

    @Override
    public boolean initTopBar() {
        showLoadState(HHLoadState.SUCCESS);
        // Leaves the fragment in the LOADING state until refreshView or an error sets another
        // state.
        showLoadState(HHLoadState.LOADING);
        return false;
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(), R.layout.fragment_circle_ranking, null);
        recyclerView = (XRecyclerView) findView(contentView, R.id.id_stickynavlayout_innerscrollview);
        return contentView;
    }

    @Override
    public void initValues() {
        // The base top layout is emptied, so the list has no title bar.
        getTopLayout().removeAllViews();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // This first adapter wraps rankingList; refreshView replaces it on page 1 with one over
        // displayList.
        adapter = new CircleRankingListAdapter(getHostContext(), rankingList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                requestList();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.tv_attention) {
            // evaluateState is captured here because toggleAttention and its response handler read
            // it.
            evaluateState = displayList.get(position).getIsEvaluate();
            toggleAttention(position);
        } else if (v.getId() != R.id.tv_buy){ // 说说详情
            Intent intent = new Intent(getHostContext(), CircleDetailActivity.class);
            intent.putExtra("circleId", "" +displayList.get(position).getQss_id());
            startActivity(intent);
        }
    }

    /**
     * 刷新列表
     */
    private void refreshView() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // A null list shows the failed state. An empty page 1 shows NODATA, while an empty later
        // page only shows a toast. pageNo is not advanced in either empty case.
        if (rankingList == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (rankingList.size() == 0) {
            if (pageNo == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // getMore() == 1 keeps load-more enabled and ends its indicator.
            if (pager.getMore() == 1) { // 显示加载更多
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (pageNo == 1) {
                if (displayList == null) {
                    displayList = new ArrayList<>();
                } else {
                    displayList.clear();
                }
                displayList.addAll(rankingList);
                // Page 1 rebinds a fresh adapter over displayList, so positions match what
                // onItemClick reads.
                adapter = new CircleRankingListAdapter(getHostContext(), displayList);
                recyclerView.setAdapter(adapter);
            } else {
                displayList.addAll(rankingList);
                adapter.notifyDataSetChanged();
            }
            adapter.setListener(this);
            // Advanced only after a non-empty page, so the next load more fetches the following
            // page.
            pageNo++;
        }
    }

    private void requestList() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", userId);
        params.put("type", listType);
        params.put("pageNo", pageNo + "");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadSnsRankingList(params), new CommonObserver() {
            @Override
            public void onNext(Object t) {
                handleListResponse((CommonEntity<CommonListBean<List<CircleRankingListBean>>>) t);
            }

            public void handleListResponse(CommonEntity<CommonListBean<List<CircleRankingListBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // entity.data must be non-null when the code is "0000".
                        rankingList = entity.data.getList();
                        pager = entity.getData().pager;
                        refreshView();
                    } else {
                        showLoadState(HHLoadState.FAILED);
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
                e.printStackTrace();
                Log.i("dev_log", "error==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    private void toggleAttention(final int position){
        if (requesting) {
            return;
        }
        requesting = true;
        // Both branches show the same loading dialog.
        if (evaluateState.equals("N")) {
            LoadingManager.getInstance().showLoading(getHostContext());
        } else {
            LoadingManager.getInstance().showLoading(getHostContext());
        }
        // The author's qmi_id goes in qgi_id; qmi_id carries the current user.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", "" + displayList.get(position).getQmi_id());
        params.put("qmi_id", userId);
        params.put("qmi_type", "A");

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params), new CommonObserver() {
            @Override
            public void onNext (Object t){
                handleAttentionResponse((CommonEntity<Object>)t);
            }

            public void handleAttentionResponse(CommonEntity<Object> entity) {
                super.onNext(entity);
                LoadingManager.getInstance().dismissLoading();
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        if (evaluateState.equals("N")){
                            showToast(getString(R.string.attention_su));
                            // The item is updated in place by position and redrawn, with no reload
                            // from the server.
                            displayList.get(position).setIsEvaluate("Y");
                            adapter.notifyDataSetChanged();
                            requesting = false;
                        } else {
                            showToast(getString(R.string.attention_cancel_su));
                            displayList.get(position).setIsEvaluate("N");
                            adapter.notifyDataSetChanged();
                        }
                        // Posts a sticky ShowEvent after a successful toggle, in either direction.
                        EventBusHelper.postStickyEvent(new ShowEvent());
                    } else {
                        showToast(entity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Clears the in-flight flag and the loading dialog once the request finishes.
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }
}

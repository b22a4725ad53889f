/*
 * Lists the signed-in user's goods comments page by page, loaded from the goods API using the user
 * ID from UserUtils. requestComments stores the returned pager and passes the list to
 * showComments. showComments replaces or extends the comments list, decides whether more pages may
 * load, and advances pageNum after each non-empty page. onPageLoad and onLoadMore request whatever
 * page pageNum points to, while onRefresh resets it to 1 first. Tapping a comment opens
 * GoodsDetailActivity for the commented goods.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.goods.GoodsCommentAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.MyGoodsCommentAllListBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的商品评论列表
 */

public class MineGoodsCommentFragment extends HHBaseDataFragment implements XRecyclerView.LoadingListener, GoodsCommentAdapter.OnCommentClickListener {
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private GoodsCommentAdapter commentAdapter;
    private List<MyGoodsCommentAllListBean> comments;
    /**
     * Paging data from the last successful response; requestComments sets it before calling
     * showComments, which reads getMore().
     */
    private CommonPagerBean pager;
    /**
     * Next page to request; only showComments raises it, after a non-empty page, so onLoadMore
     * needs no increment of its own.
     */
    private int pageNum = 1;

    public MineGoodsCommentFragment() {
        comments = new ArrayList<>();
    }

    @Override
    public void onPageLoad() {
        requestComments();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_mine_comment_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initValues() {
        getTopLayout().setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // Pull-to-refresh is off, so new rows arrive only through the load-more path.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // getBean may return null for a position, so the intent is built only for an actual
        // comment.
        MyGoodsCommentAllListBean comment = commentAdapter.getBean(position);
        if (comment != null) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("goodsId", comment.getQgi_id());
            intent.putExtra("type", "P");
            startActivity(intent);
        }
    }

    /**
     * Handles one page of results. A null list shows FAILED. An empty first page shows NODATA,
     * while an empty later page only shows a toast and leaves pageNum unchanged, so the next
     * load-more requests the same page again.
     */
    private void showComments(List<MyGoodsCommentAllListBean> data) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (data == null) {
            showLoadState(HHLoadState.FAILED);
        } else if (data.size() == 0) {
            if (pageNum == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // A getMore() value of 1 keeps load-more enabled; any other value disables it.
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            // Page 1 refills the list and builds a fresh adapter, while later pages append and
            // notify. Example: 10 items on page 1 and then 10 on page 2 give 20 rows, with pageNum
            // ending at 3.
            if (pageNum == 1) {
                if (this.comments == null) {
                    this.comments = new ArrayList<>();
                } else {
                    this.comments.clear();
                }
                this.comments.addAll(data);
                commentAdapter = new GoodsCommentAdapter(getActivity(), this.comments);
                recyclerView.setAdapter(commentAdapter);
            } else {
                comments.addAll(data);
                commentAdapter.notifyDataSetChanged();
            }
            // Set after every page so that the fresh adapter created for page 1 also reports
            // clicks to this fragment.
            commentAdapter.setItemClickListener(this);
            pageNum++;
        }
    }


    private void requestComments() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("pageNum", pageNum + "");
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadMyGoodsComments(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                onResponse((CommonEntity) o);
            }

            public void onResponse(CommonEntity<CommonListBean<List<MyGoodsCommentAllListBean>>> data) {
                super.onNext(data);
                if (data.status != null) {
                    if (data.status.code.equals("0000")) {
                        // pager must be stored before showComments runs, because that method reads
                        // it.
                        pager = data.getData().pager;
                        showComments(data.data.getList());
                    } else {
                        MineGoodsCommentFragment.this.showLoadState(HHLoadState.FAILED);
                        MineGoodsCommentFragment.this.showToast(data.status.desc);
                    }
                } else {
                    MineGoodsCommentFragment.this.showLoadState(HHLoadState.FAILED);
                }
                // Both loading indicators are stopped after every response, including the failure
                // branches that never reach showComments.
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MineGoodsCommentFragment.this.showLoadState(HHLoadState.FAILED);
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestComments();
    }

    @Override
    public void onLoadMore() {
        // pageNum was already advanced by the previous successful page, so this requests the
        // following one.
        requestComments();
    }
}

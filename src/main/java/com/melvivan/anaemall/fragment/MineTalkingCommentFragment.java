/*
 * Shows the signed-in user's comments from the member API in one list, requested with the common
 * parameters and the user ID. initTopBar runs createContentView, initValues and initListeners
 * itself, so the recycler view, adapter and click listener exist once it returns. Each successful
 * response hands a non-empty list to the adapter through setComments, or shows NODATA, and then
 * turns load-more off. Tapping a comment opens CircleDetailActivity with that comment's qss_id as
 * circleId.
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
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.adapter.TalkingCommentAdapter;
import com.melvivan.anaemall.bean.MineTalkingCommentBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;

import java.util.Map;

public class MineTalkingCommentFragment extends HHBaseDataFragment implements XRecyclerView.LoadingListener {
    private String tag = "MineTalkingCommentFragment";

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private TalkingCommentAdapter talkingAdapter;
    private int pageNum = 1;

    @Override
    public void onPageLoad() {
        LogUtils.log(tag, "onPageLoad");
        pageNum = 1;
        requestTalkingComments();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        LogUtils.log(tag, "initOnCreate");
        createContentView();
        initValues();
        initListeners();
        return false;
    }

    @Override
    public View createContentView() {
        LogUtils.log(tag, "initView");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_mine_comment_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initValues() {
        LogUtils.log(tag, "initValues");
        getTopLayout().setVisibility(View.GONE);
        // The adapter is created here, before initListeners runs, because the click listener is
        // attached to it there.
        talkingAdapter = new TalkingCommentAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(talkingAdapter);
    }

    @Override
    public void initListeners() {
        LogUtils.log(tag, "initListeners");
        recyclerView.setLoadingListener(this);
        talkingAdapter.setOnCommentClickListener(new TalkingCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                // getComment may return null, so only a found comment opens the detail screen.
                MineTalkingCommentBean.MineTalkCommentBean comment = talkingAdapter.getComment(position);
                if (comment != null) {
                    Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                    intent.putExtra("circleId", comment.qss_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the request from the common parameters plus the user ID from UserUtils and subscribes
     * through the throttled helper.
     */
    public void requestTalkingComments() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getTalkingComments(params), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                onResponse((CommonEntity) o);
            }

            public void onResponse(CommonEntity<MineTalkingCommentBean> data) {
                super.onNext(data);
                // Only the code "0000" leads to showing data; any other code shows FAILED and the
                // server's desc as a toast.
                if (data.status.code.equals("0000")) {
                    // Null data, a null list and an empty list are all treated as no data.
                    if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                        MineTalkingCommentFragment.this.showLoadState(HHLoadState.SUCCESS);
                        talkingAdapter.setComments(data.data.list);
                    } else {
                        MineTalkingCommentFragment.this.showLoadState(HHLoadState.NODATA);
                    }
                } else {
                    MineTalkingCommentFragment.this.showLoadState(HHLoadState.FAILED);
                    MineTalkingCommentFragment.this.showToast(data.status.desc);
                }
                // After each handled response, load-more is switched off and the refresh indicator
                // is stopped. The null check skips this once the view has been unbound.
                if (recyclerView != null) {
                    recyclerView.setLoadingMoreEnabled(false);
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MineTalkingCommentFragment.this.showLoadState(HHLoadState.FAILED);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestTalkingComments();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        requestTalkingComments();
    }
}

/*
 * Shows the paginated comments of one circle post, identified by the "circleId" extra, and lets
 * the user like the post or add a comment. requestComments() loads a page for circleId and
 * pageIndex and passes it to showComments(). showComments() rebuilds the list on page 1, appends
 * on later pages, and advances pageIndex. praise() and comment() share the requesting flag, so
 * while one is in flight, taps on either button are ignored. The flag is cleared in onCompleted or
 * onError, and the loading dialog is dismissed at the same time. A successful comment is appended
 * locally through the adapter instead of reloading the list.
 */
package com.melvivan.anaemall.activity.circle;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.LoadingManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.circle.CircleAllCommentListAdapter;
import com.melvivan.anaemall.bean.CircleAllCommentListBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.api.CircleApi;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查看全部评论
 */
public class CircleAllCommentListActivity extends HHBaseDataActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private ImageView praiseButton;
    private EditText commentInput;
    private TextView sendButton;

    private CircleAllCommentListAdapter adapter;
    private CommonPagerBean pager;
    /**
     * Liked flag from the launching intent ("Y" means liked). The praise icon is set from the
     * intent extra again on each successful page load.
     */
    private String isLike;


    private List<CircleAllCommentListBean> commentList = new ArrayList<>();

    /**
     * Next page to request: 1 at start and after a refresh, and incremented only by showComments()
     * after a non-empty page.
     */
    private int pageIndex = 1;
    private String circleId = "";
    /**
     * Guard shared by praise() and comment(). It is set before the request and cleared when the
     * request completes or errors, so a second tap during a request does nothing.
     */
    private boolean requesting = false;

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.circle_all_comment);
        return false;
    }

    @Override
    public void onPageLoad() {
        isLike = getIntent().getStringExtra("isLike");
        // circleId is read before requestComments(), because the request sends it as qss_id.
        circleId = getIntent().getStringExtra("circleId");
        requestComments();

    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_circle_all_comment_list, null);
        recyclerView = findView(view, R.id.recycleview);
        praiseButton = findView(view, R.id.iv_circle_praise);
        commentInput = findView(view, R.id.et_circle_comment_content);
        sendButton = findView(view, R.id.tv_circle_comment_send);
        return view;
    }

    @Override
    public void initValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 1), getResources().getColor(R.color.background)));
    }

    @Override
    public void initListeners() {
        praiseButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        recyclerView.setLoadingListener(new com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {// 刷新
                // Going back to page 1 makes showComments() clear commentList and bind a new
                // adapter.
                pageIndex = 1;
                requestComments();

            }

            @Override
            public void onLoadMore() {// 加载更多
                // The page number is left as is, because it already points past the last page
                // shown.
                requestComments();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle_praise: //点赞
                praise();
                break;
            case R.id.tv_circle_comment_send://发送评论
                String content = commentInput.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text counts as empty: a toast is
                // shown and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.input_circle_comment));
                    return;
                }
                comment(content);
                break;
        }
    }

    /**
     * 加载列表
     */
    private void showComments(List<CircleAllCommentListBean> mlist) {

        // The pull-down indicator is stopped whatever the outcome, before the result is examined.
        if (recyclerView != null)
            recyclerView.refreshComplete(); //任务1： 第一次进入页面 加载成功后 下拉刷新 正在加载 要恢复一下

        if (mlist == null) {//任务2： 假的失败(返回成功 但是 数据跑偏了)
            showLoadState(HHLoadState.FAILED);
        } else if (mlist.size() == 0) {
            // An empty first page shows the no-data state. An empty later page only toasts and
            // does not advance pageIndex.
            if (pageIndex == 1) {
                showLoadState(HHLoadState.NODATA);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            showLoadState(HHLoadState.SUCCESS);
            //任务3：上拉加载或下拉刷新 控件生效

            if (pager.getMore() == 1) { //还在更多
                recyclerView.loadMoreComplete();//上拉加载生效
                recyclerView.setLoadingMoreEnabled(true);
            } else { //加载到了最后一页
                recyclerView.setLoadingMoreEnabled(false);
            }
            //任务4：真假数据重复问题
            if (pageIndex == 1) { //第一页
                // On page 1 the list is cleared and refilled and a fresh adapter is set, so a
                // refresh replaces rather than duplicates comments.
                if (commentList == null)
                    commentList = new ArrayList<>();
                else
                    commentList.clear();
                commentList.addAll(mlist);
                adapter = new CircleAllCommentListAdapter(getHostContext(), commentList);
                recyclerView.setAdapter(adapter);
            } else { //加载更多
                commentList.addAll(mlist);
                adapter.notifyDataSetChanged();
            }
            // Example: pages 1 and 2 loaded give pageIndex 3, so the next pull-up requests
            // pageNum=3.
            pageIndex++;
        }

    }

    /**
     * 数据请求
     */
    private void requestComments() {
        // Sends qss_id (circle), qmi_id (current user) and pageNum.
        CircleApi circleApi = DaySeaAmoyApplication.getInstance().getCircleApi();
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qss_id", circleId);
        map.put("qmi_id", UserUtils.getUserId());
        map.put("pageNum", pageIndex + "");//页码
        RequestUtils.subscribeThrottled(circleApi.loadSayComments(map), new CommonObserver<CommonEntity<CommonListBean<List<CircleAllCommentListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<CircleAllCommentListBean>>> info) {
                super.onNext(info);
                if (info.status != null) {
                    if (info.status.code.equals("0000")) {
                        List<CircleAllCommentListBean> mlist = info.getData().getList();
                        pager = info.getData().pager;
                        showComments(mlist);
                        // The icon follows the isLike extra from the launching intent: checked for
                        // "Y", unchecked otherwise.
                        if (getIntent().getStringExtra("isLike").equals("Y")) {
                            praiseButton.setImageResource(R.mipmap.circle_praise_checked);
                        } else {
                            praiseButton.setImageResource(R.mipmap.circle_praise);
                        }
                    } else {
                        showToast(info.status.desc);
                        showLoadState(HHLoadState.FAILED);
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
     * 点赞
     */
    private void praise() {
        // Returns at once if a praise or comment request is already running. The flag is cleared
        // later by onCompleted or onError.
        if (requesting) return;
        requesting = true;
        LoadingManager.getInstance().showLoading(getHostContext());
        final Map<String, String> map = ApiClient.getCommonParams();
        map.put("qss_id", circleId);
        map.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi()
                .likeSay(map), new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> info) {
                super.onNext(info);
                // The loading dialog is dismissed as soon as a response arrives, whatever its
                // status.
                LoadingManager.getInstance().dismissLoading();
                if (info.status != null) {
                    if (info.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_praise_su));
                        praiseButton.setImageResource(R.mipmap.circle_praise_checked);

                        // After a successful like, the button is disabled so the same post cannot
                        // be liked again from this screen.
                        praiseButton.setEnabled(false);
                        requesting = false;
                    } else {
                        showToast(info.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Clears the guard and the dialog on normal completion, which also covers
                // non-success status codes.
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

    /**
     * 评论
     */
    private void comment(final String content) {
        // Shares the requesting guard with praise(), so a like and a comment never run at the same
        // time.
        if (requesting) return;
        requesting = true;
        LoadingManager.getInstance().showLoading(getHostContext());
        final String userId = UserUtils.getUserId();
        final Map<String, String> map = ApiClient.getCommonParams();
        map.put("qss_id", circleId);
        map.put("qsc_cont", content);
        map.put("qmi_id", userId);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi()
                .praiseTalk(map), new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> info) {
                super.onNext(info);
                LoadingManager.getInstance().dismissLoading();
                if (info.status != null) {
                    if (info.status.code.equals("0000")) {
                        showToast(getString(R.string.circle_comment_su));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        //评论成功了 在adapter里添加一条数据即可
                        CircleAllCommentListBean bean = new CircleAllCommentListBean();
                        // On success a bean is built locally from the current user's portrait, id,
                        // name, the sent text and a relative time for now, instead of reloading
                        // the list.
                        bean.setQmi_portrait(UserUtils.getPortrait());
                        bean.setQmi_id(NumberUtils.parseInt(userId, -1));
                        bean.setQsc_cont(content);
                        bean.setQsc_time(DateUtils.formatRelativeTime(System.currentTimeMillis()));
                        bean.setQmi_username(UserUtils.getUserName());
                        List<CircleAllCommentListBean> beans = new ArrayList<>();
                        beans.add(bean);
                        // The new comment goes through adapter.addComments(), which is passed a
                        // one-element list.
                        adapter.addComments(beans);

                        // The input is cleared only after success, so the text stays for a retry
                        // if the post fails.
                        commentInput.setText("");

                    } else {
                        showToast(info.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The guard and dialog are reset here on every completion, including non-success
                // codes.
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the guard and dialog are reset too, so the send button works again.
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }
        });

    }
}

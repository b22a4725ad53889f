/*
 * Shows the signed-in member's followed goods in a list, lets the user remove an entry or open its
 * detail page, and links to the cart from the title bar. onPageLoad reads the member id and calls
 * loadGoods. When that request succeeds, goodsList is replaced and initBaseViews builds a new
 * adapter over it. Item taps arrive in onItemClick: the delete button calls deleteGoods, which
 * removes the row only after the server answers with code 0000, and any other tap opens
 * GoodsDetailActivity. onResume and onStop bracket each visit with pageTime so the stay can be
 * reported.
 */
package com.melvivan.anaemall.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.goods.AttentionGoodsListAdapter;
import com.melvivan.anaemall.bean.AttentionGoodsBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 描述：关注商品
 */
public class AttentionGoodsActivity extends HHBaseDataActivity implements View.OnClickListener, OnViewItemClickListener {

    private XRecyclerView recyclerView;
    private ImageView loadingView;
    private AttentionGoodsListAdapter adapter;

    /**
     * Replaced whole by each successful load and handed to the adapter, so rows removed here are
     * what the adapter shows after a notify.
     */
    private List<AttentionGoodsBean> goodsList = new ArrayList<>();
    /**
     * Sent as qmi_type with both the list request and the delete request.
     */
    private static final String QMI_TYPE = "B";

    /**
     * Filled from UserUtils in onPageLoad and sent as qmi_id; it stays empty until then.
     */
    private String memberId = "";
    private String pageTime;//开始时时间

    /**
     * 关注商品
     */
    public static void start(final Context context) {
        Intent intent = new Intent(context, AttentionGoodsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPageLoad() {
        setTitleRes(R.string.attention_goods);
        memberId = UserUtils.getUserId();
        loadGoods();
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(), R.layout.activity_attention_goods, null);
        recyclerView = (XRecyclerView) findView(contentView, R.id.recycleview);
        loadingView = (ImageView) findView(contentView, R.id.iv_loading);
        return contentView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the visit; onStop reports the stay using this value.
        pageTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //页面停留统计
        TrackUtils.trackGamenEvent("关注商品页面", pageTime);
        pageTime = DateUtils.now();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void initValues() {
        TitleTopView titleManager = (TitleTopView) getTopManager().getTopView();
        // Puts the cart icon beside the title's right-hand text. Clicks on the surrounding more
        // layout are handled in onClick under hh_ll_top_more.
        titleManager.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.car_list, 0);
        titleManager.getMoreLayout().setOnClickListener(this);
        // loadGoods fetches the whole list in one request with no page number, so load-more and
        // pull-to-refresh are switched off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a gray divider 1dp high between rows, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 1.0F), getResources().getColor(R.color.gray)));
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGoods();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's more area sends a tracking event with the user id and current time,
            // then opens the cart.
            case R.id.hh_ll_top_more://跳转购物车
                //埋点统计
                HashMap<String, Object> map = new HashMap<>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "关注->购物车");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

                CarActivity.start(getHostContext());
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            // The delete button passes its row index to deleteGoods. The row stays in goodsList
            // until the server confirms the delete.
            case R.id.iv_goods_del_confirm://删除
                deleteGoods(position);
                adapter.notifyDataSetChanged();

                break;
            default:
                //埋点统计
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("userID", UserUtils.getUserId());
                map2.put("eventName", "关注->商品");
                // The tracking event records the goods code, while the detail page below is opened
                // with the goods id.
                map2.put("eventDetailA", goodsList.get(position).getQgi_code());
                map2.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map2);

                Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
                intent.putExtra("type", "P");
                intent.putExtra("goodsId", goodsList.get(position).getQgi_id() + "");
                intent.putExtra("otherGoodsId", goodsList.get(position).getQgi_id() + "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the loading image and sends the goods id, memberId and QMI_TYPE to the
     * addGoodsCollection endpoint. position must be a valid index when this is called. It is read
     * again when the reply arrives, so it removes whatever row sits at that index at that time.
     */
    private void deleteGoods(final int position) {
        LoadingHelper.setLoading(loadingView, true);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsList.get(position).getQgi_id() + "");
        params.put("qmi_id", memberId);
        params.put("qmi_type", QMI_TYPE);

        Observable observable = DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params);
        RequestUtils.subscribeThrottled(observable, new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> result) {
                super.onNext(result);
                // Hides the loading image on every reply, whatever its status.
                LoadingHelper.setLoading(loadingView, false);
                if (result.status != null) {
                    // Only code 0000 counts as success; any other code shows the server's desc
                    // text and leaves the list as it was.
                    if (result.status.code.equals("0000")) {
                        showToast(getString(R.string.del_su));
                        goodsList.remove(position);
                        // Removing the last row switches to the no-data state instead of leaving
                        // an empty list. For example, with one followed item, a confirmed delete
                        // leaves size 0 and shows NODATA.
                        if (goodsList.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            showLoadState(HHLoadState.NODATA);
                        }
                    } else {
                        showToast(result.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a network or parse error, the loading image is hidden and the row is kept.
                LoadingHelper.setLoading(loadingView, false);
            }
        });
    }

    /**
     * Builds a fresh adapter over the current goodsList each time it has rows. A null or empty
     * list shows NODATA and leaves the recycler view untouched.
     */
    private void initBaseViews() {
        if (goodsList == null || goodsList.size() == 0) {
            showLoadState(HHLoadState.NODATA);
        } else {
            showLoadState(HHLoadState.SUCCESS);
            // Ends any refresh indicator before the new adapter is attached.
            recyclerView.refreshComplete();
            adapter = new AttentionGoodsListAdapter(getHostContext(), goodsList);
            recyclerView.setAdapter(adapter);
            // Sends item clicks back to onItemClick.
            adapter.setClickListener(this);
        }
    }

    /**
     * Requests every followed goods item for memberId in one call. The reply decides between
     * showing the list, the no-data state and the failed state.
     */
    private void loadGoods() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", memberId);
        params.put("qmi_type", QMI_TYPE);
        Observable<CommonEntity<CommonListBean<List<AttentionGoodsBean>>>> observable = DaySeaAmoyApplication.getInstance().getGoodsApi().loadAttentionGoods(params);
        RequestUtils.subscribeThrottled(observable, new CommonObserver<CommonEntity<CommonListBean<List<AttentionGoodsBean>>>>() {
            // Set in onNext and read in onCompleted, so a non-empty result is marked SUCCESS again
            // once the stream ends.
            private boolean hasData;

            @Override
            public void onNext(CommonEntity<CommonListBean<List<AttentionGoodsBean>>> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // A null list in the reply is treated as no data by initBaseViews.
                        goodsList = entity.getData().getList();
                        hasData = goodsList != null && goodsList.size() > 0;
                        initBaseViews();
                    } else {
                        // A code other than 0000 shows the failed state and the server's desc
                        // message.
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
                if (hasData) {
                    showLoadState(HHLoadState.SUCCESS);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadState(HHLoadState.FAILED);
            }
        });
    }


}

/*
 * Shows the logistics details of the signed-in user as a horizontal, page-snapping list with a dot
 * indicator beneath it. onPageLoad requests the list for the user id. A success code copies the
 * returned beans into pagerList, the same list the adapter was built on, and then sets up the
 * indicator. A scroll listener sums the horizontal offsets into scrollX. When scrolling stops on a
 * new whole page, it moves the indicator to that page.
 */
package com.melvivan.anaemall.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.lanvomex.baseui.view.HHSelectCircleView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.order.LogisticsItemAdapter;
import com.melvivan.anaemall.bean.PagerLogisticsBean;
import com.melvivan.anaemall.bean.PagerLogisticsListBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 物流详情
 */
public class LogisticsPagerActivity extends HHBaseDataActivity {

    private final static String TAG9 = LogisticsPagerActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private HHSelectCircleView circleView;
    /**
     * This list is shared with the adapter. It is only refilled in place and never replaced, so
     * the adapter always sees the current data.
     */
    private ArrayList<PagerLogisticsBean> pagerList;
    private LogisticsItemAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private PagerLogisticsListBean listBean;
    /**
     * This is the running sum of every horizontal dx, so it equals the scroll offset in pixels
     * from the first page.
     */
    private int scrollX = 0;
    /**
     * This is the offset of the page last shown by the indicator. It lets the idle check skip
     * settles that land on the same page.
     */
    private int selectedScrollX = 0;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogisticsPagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPageLoad() {
        setTitleText(ResourceUtils.getString(R.string.logistics_detail_title));
        requestLogistics();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void initValues() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This redraws the items when the screen returns. Adapter is null until the content view
        // has been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initListeners() {

    }

    @Override
    public View createContentView() {

        View view = View.inflate(getHostContext(), R.layout.activity_logistics_recycler, null);
        recyclerView = (RecyclerView) findView(view, R.id.logistics_recycler);
        circleView = (HHSelectCircleView) findView(view, R.id.logistics_circle_view);

        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 1), getResources().getColor(R.color.background)));
        adapter = new LogisticsItemAdapter(this, pagerList);
        recyclerView.setAdapter(adapter);

        // A horizontal layout puts one logistics entry beside the next. The snap helper added
        // later turns this into page-by-page paging.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        return view;
    }

    /**
     * This runs only after a success response has set listBean. It must keep the same pagerList
     * instance because the adapter holds it.
     */
    private void initBaseViews() {
        pagerList.clear();
        pagerList.addAll(listBean.getList());

        // An empty result shows the no-data state and skips the indicator setup.
        if (pagerList.size() == 0) {
            showLoadState(HHLoadState.NODATA);
            return;
        }

        showLoadState(HHLoadState.SUCCESS);
        setupIndicator();
        adapter.notifyDataSetChanged();
    }


    private void requestLogistics() {
        Map<String, String> param = new HashMap<>();
        // The query sends only the current user id under the key the member API expects.
        param.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getLogisticsList(param), new CommonObserver() {

            @Override
            public void onNext(Object result) {
                // The observer receives an untyped result, and the cast assumes the logistics
                // endpoint's entity type.
                handleResult((CommonEntity<PagerLogisticsListBean>) result);
            }

            public void handleResult(CommonEntity<PagerLogisticsListBean> result) {
                super.onNext(result);

                if (result.status != null) {
                    String errorCode = result.status.code;
                    // Only the code "0000" counts as success. Any other code shows the failed
                    // state and toasts the server's description.
                    if (errorCode.equals("0000")) {
                        listBean = result.data;

                        initBaseViews();
                    } else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(result.status.desc);
                    }
                } else {
                    // A response with no status block is treated as a failure but shows no toast.
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    private void setupIndicator() {

        // The indicator gets one dot per logistics page.
        circleView.setCount(pagerList.size());
        adapter.notifyDataSetChanged();

        PagerSnapHelper helper = new PagerSnapHelper();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Summing dx works because the list only scrolls horizontally.
                scrollX += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // This accepts the settle only if it lies a whole number of page widths from
                    // the last page and differs from it. For example, with width 1080,
                    // selectedScrollX 1080 and scrollX 2160, the difference 1080 % 1080 is 0, so
                    // position becomes 2160 / 1080 = 2.
                    if (Math.abs(scrollX - selectedScrollX) % recyclerView.getWidth() == 0
                            && scrollX != selectedScrollX) {

                        selectedScrollX = scrollX;
                        int position = scrollX / recyclerView.getWidth();

                        circleView.setSelectPosition(position);

                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });

        // Attaching the snap helper makes each fling or drag settle on a full page, which keeps
        // scrollX at multiples of the width for the check above.
        helper.attachToRecyclerView(recyclerView);
    }


}

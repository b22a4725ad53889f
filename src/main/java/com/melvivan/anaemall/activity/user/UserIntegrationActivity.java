package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.adapter.UserIntegrationAdapter;
import com.melvivan.anaemall.bean.UserIntegratonBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.Map;

/**
 * 我的积分
 */
public class UserIntegrationActivity extends HHBaseDataActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private UserIntegrationAdapter adapter;
    @BindView(R.id.integration_arrive_txt)
    TextView arriveTxt;
    @BindView(R.id.integration_money_txt)
    TextView moneyTxt;

    @BindView(R.id.expired_points_detail)
    TextView expiredPointsDetail;
    @BindView(R.id.expired_text_data)
    TextView expiredTextData;
    @BindView(R.id.expired_points_number)
    TextView expiredPointsNumber;
    private UserIntegratonBean integrationBean;

    private String startTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserIntegrationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public View createContentView() {
        return View.inflate(getHostContext(), R.layout.activity_integration, null);
    }

    @Override
    public void initValues() {
        ButterKnife.bind(this);
        setTitleRes(R.string.mine_integration);
        TitleTopView titleTopView = (TitleTopView) getTopManager().getTopView();
        titleTopView.getRightTextView().setText("积分规则");
        titleTopView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getHostContext(), WebViewPayActivity.class);
                        String url = ApiClient.htmlViewUrl;
                        intent.putExtra("url", url);
                        intent.putExtra("isFromPoint", true);
                        intent.putExtra("title", "积分规则");
                        startActivity(intent);
                    }
                }
        );
        adapter = new UserIntegrationAdapter(getBaseContext());
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(this);
        adapter.setListener(new UserIntegrationAdapter.IntegrationClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.getItem(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackUtils.trackGamenEvent("我的积分页面", startTime);
        startTime = DateUtils.now();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void showExpiredPoints(String showStr, UserIntegratonBean bean) {
        if (showStr.equals("Y")) {
            expiredTextData.setText(bean.expired_date);
            expiredPointsDetail.setText(bean.expired_text);
            expiredPointsNumber.setText(bean.expired_points);
            expiredTextData.setVisibility(View.VISIBLE);
            expiredPointsDetail.setVisibility(View.VISIBLE);
            expiredPointsNumber.setVisibility(View.VISIBLE);
        } else if (showStr.equals("N")) {
            expiredTextData.setVisibility(View.INVISIBLE);
            expiredPointsDetail.setVisibility(View.INVISIBLE);
            expiredPointsNumber.setVisibility(View.INVISIBLE);
        } else {
            expiredPointsDetail.setVisibility(View.INVISIBLE);
            expiredPointsNumber.setVisibility(View.INVISIBLE);
        }
    }


    private void initBaseViews() {
        Map<String, String> map = ApiClient.getCommonParams();
        String qmi_id = UserUtils.getUserId();
        if (StringUtils.isEmpty(qmi_id)) {
            return;
        }
        map.put("qmi_id", qmi_id);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
                        .getMemberApi()
                        .getUserIntegral(map),
                new CommonObserver<CommonEntity<UserIntegratonBean>>() {
                    @Override
                    public void onNext(CommonEntity<UserIntegratonBean> stringCommonEntity) {
                        super.onNext(stringCommonEntity);
                        showLoadState(HHLoadState.SUCCESS);
                        if (stringCommonEntity.status.code.equals("0000") && stringCommonEntity.data != null) {
                            integrationBean = stringCommonEntity.data;
                            arriveTxt.setText(integrationBean.sum_num);
                            moneyTxt.setText(ResourceUtils.getString(R.string.money_title, integrationBean.sum_money));
                            showExpiredPoints(integrationBean.expired_show, integrationBean);
                            adapter.replaceItems(stringCommonEntity.data.list);
                        }
                        if (recyclerView != null) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showLoadState(HHLoadState.FAILED);
                        if (recyclerView != null) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                    }
                });
    }

    @Override
    public void onPageLoad() {
        initBaseViews();
    }

    @Override
    public void onRefresh() {
        initBaseViews();
    }

    @Override
    public void onLoadMore() {
    }
}

/*
 * Lists the brands the current user follows, fetched with the user id and attention type C. A tap
 * opens a brand's detail or unfollows it. The page-load hook and pull-to-refresh run the same
 * fetch, which replaces brandList; the adapter shows that same list after notifyDataSetChanged.
 * Unfollowing shows an in-page spinner during the request and, on success, drops the row locally
 * instead of fetching again.
 */
package com.melvivan.anaemall.activity.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.lanvomex.baseui.util.LoadingHelper;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.brand.AttentionBrandListAdapter;
import com.melvivan.anaemall.bean.AttentionBrandBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注品牌
 */
public class AttentionBrandActivity extends HHBaseDataActivity implements OnViewItemClickListener {
    /**
     * The attention category of brands, as BrandDetailActivity follows them.
     */
    private static final String QMI_TYPE = "C";

    private XRecyclerView recyclerView;
    private ImageView loadingView;
    private AttentionBrandListAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private List<AttentionBrandBean> brandList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AttentionBrandActivity.class));
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.attention_brand_title);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadBrands();
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(), R.layout.activity_attention_goods, null);
        recyclerView = findView(contentView, R.id.recycleview);
        loadingView = findView(contentView, R.id.iv_loading);
        return contentView;
    }

    @Override
    public void initValues() {
        // Loading more is off because the request sends no page parameter; only refresh reloads.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttentionBrandListAdapter(getHostContext(), brandList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadBrands();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // position is used directly as an index into brandList.
        AttentionBrandBean brand = brandList.get(position);
        // The delete-confirm icon unfollows the brand. A tap anywhere else on the row opens the
        // brand's detail.
        if (v.getId() == R.id.iv_brand_del_confirm) {
            cancelAttention(position);
        } else {
            BrandDetailActivity.start(getHostContext(), brand.getQcb_id(), brand.getQcb_name());
        }
    }

    private void loadBrands() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qmi_type", QMI_TYPE);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadAttentionBrands(params),
                new CommonObserver<CommonEntity<CommonListBean<List<AttentionBrandBean>>>>() {
                    @Override
                    public void onNext(CommonEntity<CommonListBean<List<AttentionBrandBean>>> entity) {
                        super.onNext(entity);
                        // On success the list is replaced even when data is missing, which leads
                        // to the no-data state.
                        if (entity.status != null && "0000".equals(entity.status.code)) {
                            brandList.clear();
                            if (entity.data != null && entity.data.getList() != null) {
                                brandList.addAll(entity.data.getList());
                            }
                            showBrands();
                        } else {
                            // A failure leaves the old rows in brandList but switches the page to
                            // the failed state.
                            if (entity.status != null) {
                                showToast(entity.status.desc);
                            }
                            showLoadState(HHLoadState.FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }

    private void showBrands() {
        // An empty list, whether after a fetch or after the last unfollow, shows the no-data
        // state.
        if (brandList.isEmpty()) {
            showLoadState(HHLoadState.NODATA);
            return;
        }
        showLoadState(HHLoadState.SUCCESS);
        // Ends the pull-to-refresh indicator before the adapter redraws.
        recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * The follow endpoint toggles, so sending a followed brand removes it.
     */
    private void cancelAttention(final int position) {
        // The spinner is hidden again in both onNext and onError, so it does not stay up after the
        // call ends.
        LoadingHelper.setLoading(loadingView, true);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", brandList.get(position).getQcb_id());
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qmi_type", QMI_TYPE);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params),
                new CommonObserver<CommonEntity<Object>>() {
                    @Override
                    public void onNext(CommonEntity<Object> entity) {
                        super.onNext(entity);
                        LoadingHelper.setLoading(loadingView, false);
                        if (entity.status != null && "0000".equals(entity.status.code)) {
                            showToast(getString(R.string.attention_cancel_su));
                            // The row is removed locally instead of refetching. showBrands then
                            // shows no data if it was the last one.
                            brandList.remove(position);
                            showBrands();
                        } else if (entity.status != null) {
                            showToast(entity.status.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the list is unchanged, so the row stays and can be tried again.
                        LoadingHelper.setLoading(loadingView, false);
                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}

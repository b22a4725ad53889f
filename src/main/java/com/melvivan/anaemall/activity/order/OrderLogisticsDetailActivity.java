/*
 * Shows one shipment's tracking: goods image, status, source, waybill code and a list of tracking
 * steps. initTopBar reads the order and waybill codes from intent extras, and onPageLoad posts
 * them with the user id. A successful response is stored and drawn by showLogistics, which
 * initValues also calls once it has created the adapter. Because of the null guard there, the
 * screen is drawn by whichever of the response and initValues comes second.
 */
package com.melvivan.anaemall.activity.order;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.order.LogisticsAdapter;
import com.melvivan.anaemall.bean.LogisticsDetailBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.Map;

/**
 * 订单的物流详情：物流状态、来源、运单号和物流轨迹
 */
public class OrderLogisticsDetailActivity extends HHBaseDataActivity {
    private ImageView goodsImage;
    private TextView statusText;
    private TextView sourceText;
    private TextView waybillText;
    private RecyclerView recyclerView;
    private LogisticsAdapter adapter;

    /**
     * From the "intent_order_code" extra; sent to the server as qo_code.
     */
    private String orderCode;
    /**
     * From the "intent_waybill_code" extra; sent as qo_waybil_code, and shown when the response
     * carries no waybill code.
     */
    private String waybillCode;
    private LogisticsDetailBean logistics;

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.logistics_detail_title);
        orderCode = getIntent().getStringExtra("intent_order_code");
        waybillCode = getIntent().getStringExtra("intent_waybill_code");
        return false;
    }

    @Override
    public void onPageLoad() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qo_code", orderCode);
        params.put("qo_waybil_code", waybillCode);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getLogisticsDetail(params),
                new CommonObserver<CommonEntity<LogisticsDetailBean>>() {
                    @Override
                    public void onNext(CommonEntity<LogisticsDetailBean> entity) {
                        super.onNext(entity);
                        // Success needs code "0000" and non-null data. Otherwise the status
                        // description is toasted if present and the failed state is shown.
                        if (entity.status != null && "0000".equals(entity.status.code) && entity.data != null) {
                            logistics = entity.data;
                            showLoadState(HHLoadState.SUCCESS);
                            showLogistics();
                        } else {
                            if (entity.status != null) {
                                showToast(entity.status.desc);
                            }
                            showLoadState(HHLoadState.FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors only switch to the failed state.
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_order_logistics_detail, null);
        goodsImage = findView(view, R.id.iv_logistics_detail_goods);
        statusText = findView(view, R.id.tv_logistics_detail_status);
        sourceText = findView(view, R.id.tv_logistics_detail_source);
        waybillText = findView(view, R.id.tv_logistics_detail_waybill);
        recyclerView = findView(view, R.id.rv_logistics_detail);
        return view;
    }

    @Override
    public void initValues() {
        // The adapter exists only from here on, which is why showLogistics also checks it for
        // null.
        adapter = new LogisticsAdapter(getHostContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        // Draws a response that arrived before the adapter was ready.
        showLogistics();
    }

    private void showLogistics() {
        if (logistics == null || adapter == null) {
            return;
        }
        ImageLoader2.loadImage(getHostContext(), logistics.qgi_path, goodsImage);
        // The status text is shown exactly as the server sends it.
        statusText.setText(logistics.qo_status);
        sourceText.setText(getString(R.string.formate_send_msg_source, logistics.cwb_source));
        // Prefers the waybill code from the response and falls back to the one the page was opened
        // with.
        waybillText.setText(getString(R.string.logistics_waybill_code,
                logistics.qo_waybil_code != null ? logistics.qo_waybil_code : waybillCode));
        // Replaces the adapter's rows with the tracking list.
        adapter.setItems(logistics.list);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}

/*
 * Shows one card per shipment (PagerLogisticsBean): status, waybill number, sub-order number, date
 * and goods image, plus a nested list of tracking entries. Each bind fills the header, points the
 * header's click at OrderInfoActivity for the row's order code, hides the nested list behind a
 * loading image, then calls loadLogistics. loadLogistics sends the tracking request from a new
 * thread. On a "0000" status with data, it posts the LogisticsInfoBean to the row's handler. The
 * handler then builds a LogisticsPagerAdapter for the nested list. The fields orderSn, waybillNo
 * and handler carry values from the bind into loadLogistics. logisticsInfo, items and pagerAdapter
 * are overwritten by whichever response arrives last.
 */
package com.melvivan.anaemall.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.ViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.bean.LogisticsDetailListBean;
import com.melvivan.anaemall.bean.LogisticsInfoBean;
import com.melvivan.anaemall.bean.PagerLogisticsBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.List;
import java.util.Map;

/**
 * 物流详情item适配器
 */
public class LogisticsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //上下文
    private Context context;
    //handler
    private Handler handler;
    //分批订单
    private List<PagerLogisticsBean> pagers;
    /**
     * Holds the bean of the row bound last, not one per row; the click listener and the request
     * keep their own row's values from bind time.
     */
    private PagerLogisticsBean pagerBean;
    //物流信息
    private LogisticsInfoBean logisticsInfo;
    //物流信息列表
    private List<LogisticsDetailListBean> items;
    //适配器
    private LogisticsPagerAdapter pagerAdapter;
    //订单编号
    private String orderSn;
    //运单编号
    private String waybillNo;
    private int pageIndex;
    private String extraText;

    /**
     * The list is kept by reference. Changes the caller makes to it appear at the next bind or
     * item count.
     */
    public LogisticsItemAdapter(Context context, List<PagerLogisticsBean> pagers) {
        this.context = context;
        this.pagers = pagers;
    }

    /**
     * 创建holderData
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The parent is passed so the root gets layout parameters. attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_logistics_detail, viewGroup, false);
        return new HolderView(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Positions outside the list bind nothing, leaving the holder as it was.
        if (pagers != null && position < pagers.size()) {
            pagerBean = pagers.get(position);
            // Each header field is always set, with an empty value when missing, so a reused card
            // never shows the previous shipment's text.
            if (!StringUtils.isEmpty(pagerBean.qo_status)) {
                ((HolderView) viewHolder).statusText.setText(String.format(context.getString(R.string.formate_send_status), pagerBean.qo_status));
            } else {
                ((HolderView) viewHolder).statusText.setText(String.format(context.getString(R.string.formate_send_status), ""));
            }
            if (!StringUtils.isEmpty(pagerBean.qo_waybil_code)) {
                ((HolderView) viewHolder).numberText.setText(String.format(context.getString(R.string.formate_send_sn), pagerBean.qo_waybil_code));
            } else {
                ((HolderView) viewHolder).numberText.setText(String.format(context.getString(R.string.formate_send_sn), ""));
            }
            if (!StringUtils.isEmpty(pagerBean.qo_code_sub)) {
                ((HolderView) viewHolder).orderNumberText.setText(String.format(context.getString(R.string.formate_order_sn), pagerBean.qo_code_sub));
            } else {
                ((HolderView) viewHolder).orderNumberText.setText(String.format(context.getString(R.string.formate_order_sn), ""));
            }
            if (!StringUtils.isEmpty(pagerBean.qo_time)) {
                ((HolderView) viewHolder).orderDateText.setText(String.format(context.getString(R.string.formate_order_date), pagerBean.qo_time));
            } else {
                ((HolderView) viewHolder).orderDateText.setText(String.format(context.getString(R.string.formate_order_date), ""));
            }
            ImageLoader2.loadImage(context, pagerBean.qss_img, ((HolderView) viewHolder).goodsImage);
            // These fields are read by loadLogistics at the end of this bind. They must be
            // assigned before that call.
            orderSn = pagerBean.qo_code_sub;
            waybillNo = pagerBean.qo_waybil_code;
            // The listener captures this row's bean rather than the pagerBean field, which later
            // binds overwrite. It passes qo_code, not the qo_code_sub shown on the card.
            final PagerLogisticsBean rowBean = pagerBean;
            ((HolderView) viewHolder).headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent orderInfoIntent = new Intent(context, OrderInfoActivity.class);
                    orderInfoIntent.putExtra("orderSn", rowBean.qo_code);
                    context.startActivity(orderInfoIntent);
                }
            });
            ((HolderView) viewHolder).recyclerView.setVisibility(View.INVISIBLE);
            // The loading image stays on and the nested list stays invisible until this row's
            // handler receives a response.
            LoadingHelper.setLoading(((HolderView) viewHolder).loadingImage, true);
            // The request is started after the handler below is assigned.
            // A new handler is created on every bind and loadLogistics keeps it with this row's
            // request, so a response updates the holder it was made for. The handler is created
            // on the calling main thread, so handleMessage runs there.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    LoadingHelper.setLoading(((HolderView) viewHolder).loadingImage, false);
                    ((HolderView) viewHolder).recyclerView.setVisibility(View.VISIBLE);
                    // obj is the LogisticsInfoBean that loadLogistics put in the message.
                    logisticsInfo = (LogisticsInfoBean) message.obj;
                    // If the response's list is null, setItems keeps the new adapter's empty list.
                    // The card then shows an empty nested list.
                    items = logisticsInfo.list;
                    ((HolderView) viewHolder).recyclerView.setPullRefreshEnabled(false);
                    ((HolderView) viewHolder).recyclerView.setLoadingMoreEnabled(false);
                    ((HolderView) viewHolder).recyclerView.setRefreshing(false);
                    ((HolderView) viewHolder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    // Each response builds a fresh adapter, so one card's entries are never mixed
                    // with another's.
                    pagerAdapter = new LogisticsPagerAdapter(context);
                    pagerAdapter.setItems(items);
                    ((HolderView) viewHolder).recyclerView.setAdapter(pagerAdapter);
                    // Like the header fields, the source line is always set, with an empty value
                    // when missing.
                    if (!StringUtils.isEmpty(logisticsInfo.cwb_source)) {
                        ((HolderView) viewHolder).infoText.setText(String.format(context.getString(R.string.formate_send_msg_source), logisticsInfo.cwb_source));
                    } else {
                        ((HolderView) viewHolder).infoText.setText(String.format(context.getString(R.string.formate_send_msg_source), ""));
                    }
                }
            };
            loadLogistics();
        }
    }

    /**
     * 获取item数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return pagers == null ? 0 : pagers.size();
    }

    /**
     * 加载物流信息
     */
    private void loadLogistics() {
        // These values are copied into locals before the thread starts. A later bind that
        // overwrites the fields then cannot change this request or redirect its reply.
        final String requestOrderSn = orderSn;
        final String requestWaybillNo = waybillNo;
        final Handler requestHandler = handler;
        // The work runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each row sends its own request, even while another row's request is in flight.
                Map<String, String> params = ApiClient.getCommonParams();
                // The request carries the user id, the order code and the waybill code, on top of
                // the common parameters.
                params.put("qmi_id", UserUtils.getUserId());
                params.put("qo_code", requestOrderSn);
                params.put("qo_waybil_code", requestWaybillNo);
                RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getLogisticsInfo(params), new CommonObserver() {
                    @Override
                    public void onNext(Object value) {
                        // The untyped value is cast to CommonEntity and handled as holding a
                        // LogisticsInfoBean.
                        handleEntity((CommonEntity) value);
                    }

                    public void handleEntity(CommonEntity<LogisticsInfoBean> value) {
                        super.onNext(value);
                        // Only status "0000" counts as success.
                        if (value.status.code.equals("0000")) {
                            // A successful reply without data sends no message, so the card keeps
                            // its loading image.
                            if (value.data != null) {
                                logisticsInfo = value.data;
                                Message message = new Message();
                                message.obj = logisticsInfo;
                                requestHandler.sendMessage(message);
                            }
                        } else {
                            // On any other status the description is shown as a toast. No message
                            // is sent, so the card stays in its loading state.
                            ToastUtils.showToast(value.status.desc);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 内部视图
     */
    public class HolderView extends RecyclerView.ViewHolder {

        //订单编号文本
        private TextView orderNumberText;
        //订单日期文本
        private TextView orderDateText;
        //物流状态文本
        private TextView statusText;
        //物流编号文本
        private TextView numberText;
        //物流信息文本
        private TextView infoText;
        //物流图片
        private ImageView logisticsImage;
        //商品图片
        private ImageView goodsImage;
        //loadingimage
        private ImageView loadingImage;
        //物流recyclerView
        private XRecyclerView recyclerView;
        //头部布局
        private LinearLayout headLayout;

        /**
         * All views come from activity_logistics_detail by id, once per holder. Binds then reuse
         * them.
         */
        public HolderView(View view) {
            super(view);
            orderNumberText = (TextView) ViewUtil.findView(view, R.id.order_number);
            orderDateText = (TextView) ViewUtil.findView(view, R.id.order_date);
            statusText = (TextView) ViewUtil.findView(view, R.id.logistics_status);
            numberText = (TextView) ViewUtil.findView(view, R.id.logistics_number);
            infoText = (TextView) ViewUtil.findView(view, R.id.logistics_info);
            logisticsImage = (ImageView) ViewUtil.findView(view, R.id.logistics_img);
            goodsImage = (ImageView) ViewUtil.findView(view, R.id.logistics_goods_img);
            recyclerView = (XRecyclerView) ViewUtil.findView(view, R.id.recycler_view);
            headLayout = (LinearLayout) ViewUtil.findView(view, R.id.logistics_head_layout);
            loadingImage = (ImageView) ViewUtil.findView(view, R.id.logistics_loading);
        }
    }
}

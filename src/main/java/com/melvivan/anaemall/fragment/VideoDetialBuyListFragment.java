/*
 * Shows the goods attached to a video from a JSON list passed in the arguments, with no network
 * request. A tap on an item opens its goods detail after sending a tracking event. initTopBar
 * parses the "list" argument into buyList and reads "videoID". initValues uses buyList, so it
 * depends on initTopBar having run first: it shows NODATA for a null or empty list, or else builds
 * the adapter. onPageLoad only sets the SUCCESS state.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.video.VideoDetailBuyListAdapter;
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.GsonUtil;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.HashMap;
import java.util.List;

public class VideoDetialBuyListFragment extends HHBaseDataFragment implements OnViewItemClickListener {
    private XRecyclerView recyclerView;
    private VideoDetailBuyListAdapter adapter;
    private String videoId;

    private List<VideoDetailBuyListBean> buyList;

    /**
     * list is JSON text for an array of VideoDetailBuyListBean, and videoId is stored under
     * "videoID".
     */
    public static VideoDetialBuyListFragment newInstance(String list, String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("list", list);
        bundle.putString("videoID", videoId);
        VideoDetialBuyListFragment fragment = new VideoDetialBuyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public boolean initTopBar() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString("videoID");
            String list = bundle.getString("list");
            // A missing or empty list leaves buyList null, which initValues treats as no data.
            if (!StringUtils.isEmpty(list)) {
                // The TypeToken gives Gson the generic element type, and the result is cast
                // through the raw List.
                buyList = (List) GsonUtil.fromJson(list, new TypeToken<List<VideoDetailBuyListBean>>() {
                }.getType());
            }
        }
        return false;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = (XRecyclerView) findView(view, R.id.recycleview);
        return view;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        // Returning early leaves the recycler view without a layout manager or adapter, so no item
        // clicks can arrive.
        if (buyList == null || buyList.size() == 0) {
            showLoadState(HHLoadState.NODATA);
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
        adapter = new VideoDetailBuyListAdapter(getHostContext(), buyList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // Builds the tracking payload: the user id, a fixed event name, the video id and the goods
        // id, with the current time from DateUtils.now().
        HashMap map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "视频墙->商品");
        map.put("eventDetailA", videoId);
        map.put("eventDetailB", buyList.get(position).getQgi_id());
        map.put("eventDate", DateUtils.now());
        // The event is sent under "userEvent" before the detail screen opens.
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        // The "type" extra is "P" here, and both goodsId and otherGoodsId carry the item's qgi_id.
        intent.putExtra("type", "P");
        intent.putExtra("goodsId", "" + buyList.get(position).getQgi_id());
        intent.putExtra("otherGoodsId", "" + buyList.get(position).getQgi_id());
        startActivity(intent);
    }
}

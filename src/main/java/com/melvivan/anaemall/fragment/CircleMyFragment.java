/*
 * Loads the circles belonging to a target user from the circle API and shows them in a two-column
 * grid; tapping a cell opens that circle's detail screen. onPageLoad takes the target id from the
 * arguments and stores it, while reload fetches for a given id without storing it. A ShowEvent
 * delivered on the main thread refetches for the stored id. A successful response replaces
 * userIndex and circleList and rebuilds the adapter, and onItemClick reads circleList by the same
 * position.
 */
package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.adapter.circle.CircleMyListAdapter;
import com.melvivan.anaemall.bean.CircleMyListBean;
import com.melvivan.anaemall.bean.CircleUserIndexBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMyFragment extends HHBaseDataFragment implements OnViewItemClickListener {

    private RecyclerView recyclerView;

    /**
     * Null until the first successful response; onItemClick assumes it holds the list the adapter
     * was built from.
     */
    private List<CircleMyListBean> circleList;

    private CircleMyListAdapter adapter;
    private CircleUserIndexBean userIndex;

    /**
     * Set only in onPageLoad; the event handler reloads with this value, not with an id later
     * passed to reload.
     */
    private String targetUserId = "";

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);

        targetUserId = getArguments().getString("otherUserId");
        loadCircleData(targetUserId);

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public View createContentView() {
        View rootView = View.inflate(getHostContext(), R.layout.fragment_circle_my_list, null);
        recyclerView = (RecyclerView) findView(rootView, R.id.id_stickynavlayout_innerscrollview);
        return rootView;
    }

    @Override
    public void initValues() {
        // The layout manager is set in showList each time data arrives, not here.
        getTopLayout().removeAllViews();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initListeners() {

    }

    public void reload(String targetId) {
        loadCircleData(targetId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.postEvent(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getHostContext(), CircleDetailActivity.class);
        // 圈子ID
        intent.putExtra("circleId", "" + circleList.get(position).getQss_id());
        startActivity(intent);
    }

    private void showList() {
        // When the list is empty the old adapter is removed; no no-data state is shown.
        if (circleList != null && circleList.size() != 0) {
            // A new two-column layout manager is attached on every non-empty result, replacing the
            // previous one.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter = new CircleMyListAdapter(getHostContext(), circleList);
            recyclerView.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            // The load state stays SUCCESS here, so an empty result shows a blank grid rather than
            // a no-data view.
            recyclerView.setAdapter(null);
        }


    }

    private void loadCircleData(final String targetId) {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qcp_id", targetId);
        // qcp_id names the user whose circles are listed; qmi_id carries the id UserUtils returns
        // at request time.
        map.put("qmi_id", UserUtils.getUserId());


        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadTalkList(map), new CommonObserver<CommonEntity<CircleUserIndexBean>>() {
            @Override
            public void onNext(CommonEntity<CircleUserIndexBean> response) {
                super.onNext(response);

                if (response.status != null) {
                    // Only code 0000 counts as success; other codes show the failed state and
                    // toast the server's desc.
                    if (response.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        userIndex = response.data;

                        // The list is taken from the user-index payload, so showList receives
                        // whatever list that bean holds, null included.
                        circleList = userIndex.getList();
                        showList();
                    } else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(response.status.desc);

                    }


                } else {
                    showLoadState(HHLoadState.FAILED);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                Log.i("mzk", "error==" + e.getMessage());

                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowEvent event) {
        // Any non-null ShowEvent triggers a full refetch; the event's contents are not read.
        if (event != null) {
            loadCircleData(targetUserId);
        }

    }
}

/*
 * Loads the fans list for a target user from the circle API and shows it as a four-column grid
 * whose cells open that fan's user page. onPageLoad reads the type and target id from the fragment
 * arguments and starts the request, and reload repeats it for another id with the same type. Each
 * successful response replaces fansList and rebuilds the adapter from it. The click handler
 * indexes that same list, so positions in the grid match positions in fansList.
 */
package com.melvivan.anaemall.fragment;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.circle.CircleUserIndexActivity;
import com.melvivan.anaemall.adapter.circle.CircleMyFansListAdapter;
import com.melvivan.anaemall.bean.CircleMyFansListBean;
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

public class CircleMyFansFragment extends HHBaseDataFragment implements OnViewItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each successful response; the adapter and onItemClick both read it by
     * position.
     */
    private List<CircleMyFansListBean> fansList = new ArrayList<CircleMyFansListBean>();
    private CircleMyFansListAdapter adapter;
    private String currentUserId = "";
    private String targetUserId = "";
    /**
     * Default value for the type request parameter; onPageLoad overwrites it with the argument
     * value.
     */
    private String type = "A";

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);

        // Both values come from the arguments bundle, so the fragment must be created with
        // arguments holding type and otherUserId.
        type = getArguments().getString("type");
        targetUserId = getArguments().getString("otherUserId");
        loadFans(targetUserId);
    }

    @Override
    public View createContentView() {
        View rootView = View.inflate(getHostContext(), R.layout.fragment_circle_my_fans, null);
        recyclerView = (RecyclerView) findView(rootView, R.id.id_stickynavlayout_innerscrollview);
        return rootView;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
        // Relies on createContentView having already assigned recyclerView; the grid shows four
        // fans per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), 4));
    }

    public void reload(String targetId) {
        loadFans(targetId);
    }

    private void showList() {
        // An empty or null list removes the old adapter and switches to the no-data state.
        if (fansList != null && fansList.size() != 0) {
            adapter = new CircleMyFansListAdapter(getHostContext(), fansList);
            recyclerView.setAdapter(adapter);
            adapter.setListener(this);

        } else {
            recyclerView.setAdapter(null);
            showLoadState(HHLoadState.NODATA);
        }


    }

    private void loadFans(final String targetId) {
        // Refreshed on every load, so each request carries the id UserUtils returns at request
        // time.
        currentUserId = UserUtils.getUserId();

        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qmi_id", currentUserId);
        map.put("type", type);

        map.put("qcp_id", targetId);


        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadFansList(map), new CommonObserver<CommonEntity<CommonListBean<List<CircleMyFansListBean>>>>() {
            @Override
            public void onNext(CommonEntity<CommonListBean<List<CircleMyFansListBean>>> response) {
                super.onNext(response);
                if (response.status != null) {
                    // Only the code 0000 is treated as success; any other code shows the failed
                    // state and the server's desc as a toast.
                    if (response.status.code.equals("0000")) {
                        showLoadState(HHLoadState.SUCCESS);
                        // A null or empty list here makes showList clear the grid and switch to
                        // the no-data state.
                        fansList = response.getData().getList();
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
                showLoadState(HHLoadState.FAILED);
            }
        });
    }


    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the tapped fan's user page, passing 0 and the fan's qmi_id converted to a string.
        CircleUserIndexActivity.start(getHostContext(), 0, "" + fansList.get(position).getQmi_id());
    }
}

/*
 * Shows the signed-in user's saved shipping addresses and lets them add, edit, delete or mark one
 * as default, or pick one and return it to the caller. List loads and status changes go through
 * the member API via RequestUtils.subscribeThrottled. A reload from the server follows a
 * successful status change and any UpdateEvent from the event bus. The adapter calls back into
 * this activity through AddressActionListener. The launching intent's request_code extra decides
 * whether tapping a row returns a result or opens the editor, and each load swaps between the
 * empty-state layout and the list depending on whether any addresses came back.
 */
package com.melvivan.anaemall.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.UserAddressAdapter;
import com.melvivan.anaemall.bean.AddressBean;
import com.melvivan.anaemall.bean.CheckRealBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.UpdateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收货地址
 */

public class UserAddressActivity extends HHBaseDataActivity implements
        XRecyclerView.LoadingListener, UserAddressAdapter.AddressActionListener {

    /**
     * Intent extra read by onAddressSelected to choose what a row tap does; when it is absent
     * getIntExtra yields -1, which falls to the edit branch.
     */
    public static final String requestCodeKey = "request_code";
    /**
     * selectMode finishes with the whole AddressBean under "model", returnIdMode finishes with
     * only its qma_id under addressIdKey.
     */
    public final static int selectMode = 1;
    public final static int returnIdMode = 2;
    /**
     * Result extra key that carries the chosen address id in returnIdMode.
     */
    public static final String addressIdKey = "address_id";

    @BindView(R.id.address_add_layout)
    View addAddressLayout;

    /**
     * Taken on each resume and reported with the page name on stop, so every visible stretch of
     * the screen is tracked from its own start time.
     */
    private String pageStartTime;

    /**
     * Adds no request_code extra, so onAddressSelected reads -1 and a row tap opens the editor
     * instead of returning a result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserAddressActivity.class);
        context.startActivity(intent);
    }
    private UserAddressAdapter adapter;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    private TextView addAddressText;
    /**
     * Holds the last list received from the server; the two result modes of onAddressSelected read
     * from it by position, while the other row actions read through the adapter.
     */
    private List<AddressBean> addressList = new ArrayList<>();

    @Override
    public void onPageLoad() {
        loadAddressList(false);
    }

    @Override
    public View createContentView() {
        // recyclerView is assigned here from the inflated view, and ButterKnife.bind in initValues
        // assigns it again from the window.
        View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_address, null);
        recyclerView = findView(v, R.id.recycler_view);
        return v;
    }
    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = DateUtils.now();
    }
    @Override
    protected void onStop() {
        super.onStop();
        TrackUtils.trackGamenEvent("收货地址页面", pageStartTime);
        pageStartTime = DateUtils.now();
    }

    @Override
    public void initValues() {
        // Binding has to come first because addAddressLayout is only assigned by the binding and
        // is used at the end of this method.
        ButterKnife.bind(this);
        setTitleRes(R.string.user_address_title);

        // The title bar's right-hand text becomes an add-address shortcut; loadAddressList hides
        // it whenever the list is empty, leaving the in-page add button as the only entry point.
        TitleTopView topView = (TitleTopView) getTopManager().getTopView();
        addAddressText = topView.getRightTextView();
        addAddressText.setText(ResourceUtils.getString(R.string.add_address_title1));
        addAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false with an empty id opens the editor for a new address.
                AddAddressActivity.start(getHostContext(), false, "");
            }
        });
        // Paired with the unregister in onDestroy so onEventMainThread can reload the list for as
        // long as the activity exists.
        EventBusHelper.registerEvent(this);
        adapter = new UserAddressAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(adapter);
        // No paging is offered; each refresh replaces the whole list.
        recyclerView.setLoadingMoreEnabled(false);

        // The screen starts in the empty state until the first successful load reveals the list.
        addAddressLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
    }

    /**
     * Fetches every address of the current user and updates the adapter and the empty-state views.
     * With isLoadMore false the adapter contents are replaced and the pull-to-refresh indicator is
     * ended; with true the rows are appended and loading more is switched off. A non-success
     * status shows the server's message and the FAILED load state.
     */
    private void loadAddressList(final boolean isLoadMore) {
        final Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getAddressList(paramsMap),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        final CommonEntity<CommonListBean<List<AddressBean>>> result =
                                (CommonEntity<CommonListBean<List<AddressBean>>>)o;
                        // Only the code "0000" takes the success path; any other code is handled
                        // as a failure.
                        if (result.status.code.equals("0000")) {
                            showLoadState(HHLoadState.SUCCESS);
                            if (result.data != null) {
                                addressList = result.data.getList();
                                if (!isLoadMore) {
                                    adapter.setAddresses(result.data.getList());
                                } else {
                                    adapter.appendAddresses(result.data.getList());
                                }
                                // A null or empty list shows the empty-state layout and hides both
                                // the recycler and the title-bar add text; for example, zero
                                // addresses leaves only the in-page add button on screen.
                                if(result.data.getList() != null && result.data.getList().size() > 0){
                                    addAddressLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    addAddressText.setVisibility(View.VISIBLE);
                                } else {
                                    addAddressLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    addAddressText.setVisibility(View.GONE);
                                }
                            }else {
                                addAddressLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                addAddressText.setVisibility(View.GONE);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                            showToast(result.status.desc);
                            addAddressText.setVisibility(View.GONE);
                        }
                        // Whatever status came back, the refresh or load-more indicator is ended
                        // here.
                        if (recyclerView != null) {
                            if (!isLoadMore) {
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.setLoadingMoreEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        showLoadState(HHLoadState.FAILED);
                    }
                }
        );
    }

    /**
     * Sends one submitAddress request that changes an address's status: any non-empty isDefault
     * sends status "S", and null or empty sends "D". qma_id is added only when non-empty. On a
     * success code the whole list is fetched again rather than edited in place, so the displayed
     * flags come from the server.
     */
    private void updateAddressStatus(String isDefault, String qmaId, int position) {
        final Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());
        if (!StringUtils.isEmpty(qmaId)) {
            paramsMap.put("qma_id", qmaId);
        }
        if (!StringUtils.isEmpty(isDefault)) {
            paramsMap.put("status", "S");  //默认地址
        } else {
            paramsMap.put("status", "D");
        }

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().submitAddress(paramsMap),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        final CommonEntity<CheckRealBean> result = (CommonEntity<CheckRealBean>)o;
                        if (result.status.code.equals("0000")) {
                            loadAddressList(false);
                        } else {
                            showToast(result.status.desc);
                        }
                    }
                }
        );
    }

    /**
     * Empty-state button wired by UserAddressActivity_ViewBinding; it opens the editor for a new
     * address, the same as the title-bar text.
     */
    @OnClick(R.id.address_add_txt)
    public void addAddress() {
        AddAddressActivity.start(getHostContext(), false, "");
    }

    /**
     * Any non-null UpdateEvent triggers a full reload on the main thread; UserAuthActivity posts
     * one after a successful real-name submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        if (event != null) {
            loadAddressList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void onRefresh() {
        loadAddressList(false);
    }

    @Override
    public void onLoadMore() {
        loadAddressList(true);
    }

    /**
     * The request_code extra of the launching intent decides the outcome. selectMode finishes with
     * the AddressBean as "model", and returnIdMode finishes with its qma_id under addressIdKey.
     * Any other value, including the -1 default, opens the editor for that row. Both result modes
     * index addressList, so position must lie within the last fetched list.
     */
    @Override
    public void onAddressSelected(int position) {

        int mode = getIntent().getIntExtra(requestCodeKey, -1);
        if (selectMode == mode) {
            //返回Model对象
            Intent resultIntent1 = new Intent();
            resultIntent1.putExtra("model", addressList.get(position));
            this.setResult(RESULT_OK, resultIntent1);
            this.finish();
        } else if (returnIdMode == mode) {
            //返回地址ID
            Intent resultIntent2 = new Intent();
            resultIntent2.putExtra(addressIdKey, addressList.get(position).qma_id);
            this.setResult(RESULT_OK, resultIntent2);
            this.finish();
        } else {
            AddressBean address = adapter.getAddress(position);
            if (address != null) {
                AddAddressActivity.start(getHostContext(), true, address.qma_id);
            }
        }
    }

    /**
     * Asks for confirmation first; confirming passes a null flag, so updateAddressStatus sends
     * status "D" for that address's qma_id. Both buttons dismiss the dialog.
     */
    @Override
    public void onDeleteClicked(int position) {
        DialogUtils.showTipDialog(getHostContext(), "确定删除地址？",
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        AddressBean address = adapter.getAddress(position);
                        if (address != null) {
                            updateAddressStatus(null, address.qma_id, position);
                        }
                        dialog.dismiss();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * After confirmation, the row's qma_default is set to "Y" locally before the request is sent;
     * the reload that follows a success code then replaces it with the server's data.
     */
    @Override
    public void onDefaultClicked(final int position) {
        DialogUtils.showTipDialog(getHostContext(), "确定设置为默认地址？",
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        adapter.getAddress(position).qma_default = "Y";
                        AddressBean address = adapter.getAddress(position);
                        if (address != null) {
                            // A non-empty flag selects status "S"; its content is not sent.
                            updateAddressStatus("Y", address.qma_id, position);
                        }
                        dialog.dismiss();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * Opens the editor in edit mode for the row's qma_id; a null row does nothing.
     */
    @Override
    public void onModifyClicked(int position) {
        AddressBean address = adapter.getAddress(position);
        if (address != null) {
            AddAddressActivity.start(getHostContext(), true, address.qma_id);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }
}

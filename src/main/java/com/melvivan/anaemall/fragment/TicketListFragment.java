/*
 * Shows a paged list of tickets of the kind named by the "type" argument in an XRecyclerView.
 * onPageLoad and pull-to-refresh reset to page 1, and load-more advances the page; each then calls
 * loadTickets. A successful response goes to showTickets, which clears the list on page 1 and
 * appends on later pages. The tickets list is the same instance handed to the adapter in onCreate,
 * so changing it and calling notifyDataSetChanged updates the view.
 */
package com.melvivan.anaemall.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.order.TicketAdapter;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.TicketBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TicketListFragment extends HHBaseDataFragment {

    @BindView(R.id.recycler_view) XRecyclerView rlv_view;
    private TicketAdapter adapter;
    private ArrayList<TicketBean> tickets;
    private String type;
    private int pageNum =1;

    /**
     * Needs arguments holding "type", since getArguments() is dereferenced. The adapter is built
     * here so initValues can attach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        tickets = new ArrayList<>();
        adapter = new TicketAdapter(getActivity(),tickets);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onPageLoad() {
        pageNum = 1;
        loadTickets();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.layout_recyclerview,null);
        // Binding fills rlv_view, which initValues dereferences.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initValues() {
        rlv_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        rlv_view.setLayoutManager(new LinearLayoutManager(getHostContext()));
        rlv_view.setAdapter(adapter);
        rlv_view.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadTickets();
            }

            @Override
            public void onLoadMore() {
                // pageNum is advanced before the request, so showTickets sees the new page number
                // when deciding to append.
                pageNum++;
                loadTickets();
            }
        });
    }

    @Override
    public void initListeners() {
    }

    /**
     * Sends type and the current page_num on top of the common parameters; there is no guard
     * against a request already in flight.
     */
    private void loadTickets(){
        Map<String,String> params = ApiClient.getCommonParams();
        params.put("type", type);
        params.put("page_num",String.valueOf(pageNum));

        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getGoodsApi().loadETickets(params),new CommonObserver(){
                    @Override
                    public void onNext(Object response) {
                        onResponse((CommonEntity<CommonListBean<List<TicketBean>>>) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        TicketListFragment.this.showLoadState(HHLoadState.FAILED);
                    }


                    public void onResponse(CommonEntity<CommonListBean<List<TicketBean>>> entity) {
                        super.onNext(entity);
                        // A missing status counts as failure. On "0000", haveMore is true only
                        // when pager.getHaveMore() equals 1.
                        if (entity.status == null){
                            TicketListFragment.this.showLoadState(HHLoadState.FAILED);
                        }else if (entity.status.code.equals("0000")) {
                            TicketListFragment.this.showLoadState(HHLoadState.SUCCESS);
                            showTickets(entity.getData().getList(),1 == entity.getData().pager.getHaveMore());
                        } else {
                            TicketListFragment.this.showToast(entity.status.desc);
                            TicketListFragment.this.showLoadState(HHLoadState.FAILED);
                        }
                    }

                });
    }

    /**
     * rlv_view.refreshComplete() runs first so the loading indicator stops on every response,
     * including the last page.
     */
    private void showTickets(List<TicketBean> data,boolean haveMore){
        rlv_view.refreshComplete();
        // Page 1 replaces the list and later pages append; for example, 10 items on page 2 after
        // 10 on page 1 give 20.
        if (pageNum ==1){
            tickets.clear();
        }
        tickets.addAll(data);
        // While more pages exist the load-more footer is finished and stays enabled; otherwise
        // load-more is switched off, so onLoadMore stops firing.
        if (haveMore){
            rlv_view.loadMoreComplete();
            rlv_view.setLoadingMoreEnabled(true);
        }else {
            rlv_view.setLoadingMoreEnabled(false);
        }

        // The no-data state shows only when the merged list is empty, such as page 1 returning
        // zero items.
        if (tickets.size() ==0)
            showLoadState(HHLoadState.NODATA);

        adapter.notifyDataSetChanged();
    }
}

/*
 * Fetches the brand list from the goods API and shows it in a ListView. loadBrands sends the
 * common request parameters through RequestUtils.subscribeThrottled. A response whose status code
 * is "0000" replaces brandList and binds a new ClassBrandAdapter to the list view inflated in
 * createContentView, so that view must exist before a successful response arrives. Any other code
 * shows the server's description as a toast. The load state is set from the response, completion
 * and error callbacks, and completion decides from whether an adapter exists yet.
 */
package com.melvivan.anaemall.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.brand.ClassBrandAdapter;
import com.melvivan.anaemall.bean.ClassBrandListBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品牌分类
 */
public class ClassBrandFragment extends HHBaseDataFragment{
    /**
     * Replaced wholesale by the server's list on each successful load; the initial empty list is
     * never bound, because no adapter exists before a response.
     */
    private List<ClassBrandListBean> brandList = new ArrayList<>();
    /**
     * Stays null until the first successful response; onResume and onCompleted both treat null as
     * nothing loaded yet.
     */
    private ClassBrandAdapter brandAdapter;
    private ListView listView;

    @Override
    public void onPageLoad() {
        loadBrands();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume before the first successful load has no adapter to refresh, so the null check
        // skips the refresh instead of crashing.
        if(brandAdapter!=null){
            brandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this.getHostContext(), R.layout.fragment_class_brand, null);
        listView = (ListView) findView(view, R.id.lv_class_brand);
        return view;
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
    public void initValues() {
        // Empties the top layout container, so this page adds no bar of its own above the list.
        getTopLayout().removeAllViews();
    }

    /**
     * 加载品牌数据
     */
    private void loadBrands() {
        Map<String, String> maps = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getGoodsApi().loadBrandList(maps),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts the untyped result to the expected envelope; a result of any other
                        // type fails here with a ClassCastException.
                        handleEntity((CommonEntity<CommonListBean<List<ClassBrandListBean>>>) o);
                    }
                    public void handleEntity(CommonEntity<CommonListBean<List<ClassBrandListBean>>> model) {
                        super.onNext(model);
                        // A missing status counts as failure; only the exact code "0000" is
                        // treated as success.
                        if (model.status == null) {
                            showLoadState(HHLoadState.FAILED);
                        } else {
                            if (model.status.code.equals("0000")) {
                                showLoadState(HHLoadState.SUCCESS);
                                brandList = model.data.getList();
                                // A fresh adapter is built for each successful load rather than
                                // updating the old one, so the list always mirrors the latest
                                // response.
                                brandAdapter = new ClassBrandAdapter(getHostContext(), brandList);
                                listView.setAdapter(brandAdapter);
                            } else {
                                // The current list is kept; onCompleted then settles the state,
                                // for example SUCCESS if an earlier load built an adapter, FAILED
                                // if none did.
                                showToast(model.status.desc);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion reports SUCCESS only when a list has been loaded; otherwise
                        // the failure view stays.
                        showLoadState(brandAdapter != null ? HHLoadState.SUCCESS : HHLoadState.FAILED);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any request error shows the failure view, whether or not an earlier list
                        // is still on screen.
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }
}

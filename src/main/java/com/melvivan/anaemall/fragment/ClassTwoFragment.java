/*
 * Shows one second-level category: a banner image, a vertical list of sub-entries and a
 * three-column brand grid. onPageLoad reads the "img" and "id" arguments, keeping the image URL
 * and requesting loadSecondaryClasses with qt_id set to the id. initValues sizes the banner, loads
 * imageUrl into it and attaches an empty list adapter, so it must run before the response arrives.
 * A "0000" response with data fills the list and the brand grid, and tapping a brand opens
 * BrandDetailActivity with its id and name. onCompleted settles SUCCESS or NODATA from whether
 * data arrived, and errors show FAILED.
 */
package com.melvivan.anaemall.fragment;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.adapter.ClassTwoListRecyclerAdapter;
import com.melvivan.anaemall.bean.ClassTwoBean;
import com.melvivan.anaemall.bean.ClassTwoBrandListBean;
import com.melvivan.anaemall.bean.ClassTwoListBean;
import com.melvivan.anaemall.callback.OnRecyclerItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.view.MultiItemViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 二级分类
 */
public class ClassTwoFragment extends HHBaseDataFragment {
    /**
     * Same string as the literal key read in onPageLoad and written by
     * ClassAllFragment.showClassTwo.
     */
    public static final String KEY_ID = "id";
    /**
     * Replaced by the server's list on success; it reaches the adapter only when non-empty.
     */
    private List<ClassTwoListBean> listData = new ArrayList<>();
    private ClassTwoListRecyclerAdapter listAdapter;
    private MultiItemViewLayout brandLayout;
    /**
     * Set from a "0000" response; onCompleted uses null against non-null to choose NODATA or
     * SUCCESS.
     */
    private ClassTwoBean detailBean;
    private ImageView imageTop;
    private RecyclerView recyclerView;
    /**
     * Banner URL taken from the "img" argument; initValues loads whatever value it holds at that
     * moment.
     */
    private String imageUrl = "";

    @Override
    public void onPageLoad() {
        // Needs a non-null arguments Bundle holding "img" and "id"; ClassAllFragment.showClassTwo
        // builds exactly that.
        imageUrl = getArguments().getString("img");
        loadDetail(getArguments().getString("id"));
    }


    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_class_two, null);
        imageTop = (ImageView) findView(view, R.id.iv_class_top);
        recyclerView = (RecyclerView) findView(view, R.id.lv_class_two);
        brandLayout = (MultiItemViewLayout) findView(view, R.id.ll_class_brand);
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
        getTopLayout().removeAllViews();
        // Banner is three quarters of the screen width minus 20dp, at a 5:2 ratio; for a 1080 px
        // screen at density 3 the width is 810 - 60 = 750 px and the height is 300 px.
        int value = ScreenUtils.getScreenWidth(getHostContext()) * 3 / 4 - DensityUtil.dip2px(getHostContext(), 20.0F);
        imageTop.setLayoutParams(new LinearLayout.LayoutParams(value, value * 2 / 5));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // The list's size does not depend on its adapter contents, and nested scrolling is off, so
        // the list moves with its scrolling parent rather than on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Created with no data; the response handler later calls setData on this same instance.
        listAdapter = new ClassTwoListRecyclerAdapter(getHostContext());
        recyclerView.setAdapter(listAdapter);
        ImageLoader2.loadImageDefaultI(getHostContext(), imageUrl, imageTop);
    }

    /**
     * 加载二级分类数据
     */
    private void loadDetail(String qtId) {
        Map<String, String> maps = ApiClient.getCommonParams();
        // The first-level id from the "id" argument selects which category's children are
        // returned.
        maps.put("qt_id", qtId);
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getGoodsApi().loadSecondaryClasses(maps),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts the untyped result; a result of any other type fails here with a
                        // ClassCastException.
                        handleEntity((CommonEntity<ClassTwoBean>) o);
                    }

                    public void handleEntity(CommonEntity<ClassTwoBean> model) {
                        super.onNext(model);
                        if (model.status == null) {
                            showLoadState(HHLoadState.FAILED);
                        } else {
                            if (model.status.code.equals("0000")) {
                                // Stored even when its list and brands are empty, so onCompleted
                                // still reports SUCCESS for an empty category.
                                detailBean = model.data;
                                if (detailBean != null) {
                                    showLoadState(HHLoadState.SUCCESS);
                                    listData = model.data.list;
                                    // A null or empty list leaves the adapter unchanged, which on
                                    // the first load means it stays empty.
                                    if (listData != null && listData.size() != 0) {
                                        listAdapter.setData(listData);
                                    }
                                    // The cast needs the bean to hold an actual ArrayList; any
                                    // other List type throws a ClassCastException.
                                    final ArrayList<ClassTwoBrandListBean> brands =    (ArrayList<ClassTwoBrandListBean>) detailBean.brandList;
                                    if (brands != null && brands.size() != 0) {
                                        // Grid width subtracts 21dp, 1dp more than the banner; for
                                        // a 1080 px screen at density 3 that is 810 - 63 = 747 px,
                                        // split across 3 columns.
                                        int maxWidth = ScreenUtils.getScreenWidth(getContext()) * 3 / 4 - DensityUtil.dip2px(getContext(), 21.0F);
                                        brandLayout.setItems(brands)
                                                .setContainerWidth(maxWidth)
                                                .setBackgroundRes(R.color.background)
                                                .setColumns(3)
                                                .setItemPadding(2)
                                                .render();
                                        // The listener captures the same final brands list that
                                        // was rendered, so a tapped position indexes the matching
                                        // brand.
                                        brandLayout.setInterfance(new OnRecyclerItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, View view) {
                                                BrandDetailActivity.start(getContext(), brands.get(position).getQcb_id() + "", brands.get(position).getQcb_name());
                                            }

                                        });
                                    }
                                }
                            } else {
                                // detailBean is left untouched, so on a first load onCompleted
                                // reports NODATA.
                                showToast(model.status.desc);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // A missing status, a non-"0000" code, or null data on a first load all
                        // leave detailBean null; in each case this replaces any FAILED set in
                        // handleEntity with NODATA.
                        if (detailBean != null) {
                            showLoadState(HHLoadState.SUCCESS);
                        } else {
                            showLoadState(HHLoadState.NODATA);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Errors are logged and the failure view is shown.
                        t.printStackTrace();
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }
}

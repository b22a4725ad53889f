package com.melvivan.anaemall.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ClassOneAdapter;
import com.melvivan.anaemall.bean.ClassOneListBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有商品分类
 */
public class ClassAllFragment extends HHBaseDataFragment implements AdapterView.OnItemClickListener{
    /**
     * Replaced wholesale by the server response; showClassTwo indexes into it, so it must hold at
     * least selectedPosition + 1 entries before any call (a load resets a larger selection).
     */
    private List<ClassOneListBean> classList = new ArrayList<>();
    /**
     * Static, so the chosen first-level row survives recreation of this fragment and is reused as
     * the initial selection after the next load.
     */
    public static int selectedPosition = 0; //当前选中的一级分类
    private ClassOneAdapter classAdapter;
    private ListView listView;

    @Override
    public void onPageLoad() {
        loadClassList();
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this.getHostContext(), R.layout.fragment_class_all, null);
        listView = (ListView) findView(view, R.id.lv_class_one);
        return view;
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void initValues() {
        getTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the adapter refresh so the adapter can read the new selection when rows
        // are redrawn.
        selectedPosition = position;
        classAdapter.notifyDataSetChanged();
        // Each tap builds a fresh second-level fragment and replaces the one in the container.
        showClassTwo(selectedPosition);
    }

    /**
     * 加载一级分类数据
     */
    private void loadClassList() {
        Map<String, String> maps = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(
                DaySeaAmoyApplication.getInstance().getGoodsApi().loadPrimaryClasses(maps),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleEntity((CommonEntity<CommonListBean<List<ClassOneListBean>>>) o);
                    }
                    public void handleEntity(CommonEntity<CommonListBean<List<ClassOneListBean>>> model) {
                        super.onNext(model);
                        if (model.status == null) {
                            showLoadState(HHLoadState.FAILED);
                        } else {
                            // Only code "0000" counts as success; any other code shows the
                            // server's message and leaves the list unchanged.
                            if (model.status.code.equals("0000")) {
                                showLoadState(HHLoadState.SUCCESS);
                                classList = model.data.getList();
                                // A remembered class that the list no longer holds falls back to
                                // the first one.
                                if (selectedPosition >= classList.size()) selectedPosition = 0;
                                classAdapter = new ClassOneAdapter(getHostContext(), classList);
                                listView.setAdapter(classAdapter);
                                // Shows second-level content for the remembered selection without
                                // waiting for a tap; an empty list has none.
                                if (!classList.isEmpty()) showClassTwo(selectedPosition);
                            } else {
                                showToast(model.status.desc);
                            }
                        }
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion reports SUCCESS only when a list has been loaded; otherwise
                        // the failure view stays.
                        showLoadState(classAdapter != null ? HHLoadState.SUCCESS : HHLoadState.FAILED);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }

    /**
     * Position must be a valid index into classList. The id is sent as a string, e.g. 12 becomes
     * "12", and is read back as "id" in ClassTwoFragment.
     */
    private void showClassTwo(int position){
        ClassTwoFragment fragment = new ClassTwoFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("img", classList.get(position).getQt_path());
        bundle.putString("id", classList.get(position).getQt_id() + "");
        fragment.setArguments(bundle);
        // Runs inside the network callback, so this commit happens whenever the response arrives,
        // also after the state is saved in the background.
        transaction.commitAllowingStateLoss();
    }
}

/*
 * Shows one row per category, with the category name and a four-column grid of its brands, and
 * opens the brand detail screen when a brand is tapped. The constructor builds every row up front
 * through createClassView and stores it by position in viewCache. getView returns that cached row
 * and ignores the convertView it is handed; it creates and caches a row only for a position
 * missing from the cache. Each position's row is therefore built once and is not rebuilt
 * afterwards.
 */
package com.melvivan.anaemall.adapter.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.adapter.BaseListAdapter;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.bean.ClassBrandListBean;
import com.melvivan.anaemall.bean.ClassTwoBrandListBean;
import com.melvivan.anaemall.callback.OnRecyclerItemClickListener;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.MultiItemViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassBrandAdapter extends BaseListAdapter<ClassBrandListBean> {

    private int itemWidth;
    /**
     * Map缓存
     */
    private Map<Integer, View> viewCache;
    private List<ClassBrandListBean> classList;

    public ClassBrandAdapter(Context context, List<ClassBrandListBean> classList) {
        super(context, classList);
        this.classList = classList;
        // Grid width is the screen width less 20dp; for example, a 1080px screen where 20dp is
        // 60px gives 1020px.
        itemWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 20f);
        viewCache = buildViewCache();
    }

    private Map<Integer, View> buildViewCache() {
        Map<Integer, View> cache = new HashMap<>();
        // A null or empty list gives an empty cache, and getView then builds rows on demand.
        if (classList == null || classList.size() == 0) {
            return cache;
        }
        for (int i = 0; i < classList.size(); i++) {
            View view = createClassView(classList.get(i));
            cache.put(i, view);
        }
        return cache;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cache is keyed by position, so the view returned here is the one built for whatever
        // bean held this index when it was first created.
        View classView = viewCache.get(i);
        if (classView == null) {
            classView = createClassView(classList.get(i));
            viewCache.put(i, classView);
        }
        return classView;
    }

    /**
     * The parameter shadows the field of the same name, so within this method and its click
     * listener classList is the single category bean, not the whole list.
     */
    private View createClassView(final ClassBrandListBean classList) {
        ArrayList<ClassTwoBrandListBean> brandLists = classList.getBrand_list();
        LinearLayout root = (LinearLayout) View.inflate(getContext(), R.layout.item_class_brand, null);
        TextView className = (TextView) root.findViewById(R.id.tv_class_name);
        className.setText(classList.getQt_name());
        MultiItemViewLayout classBrand = ViewUtil.findView(root, R.id.ll_class_brand);
        // A category without brands hides the grid; the click listener below is still attached,
        // but there are no items to tap.
        if (brandLists == null || brandLists.size() == 0) {
            classBrand.setVisibility(View.GONE);
        } else {
            classBrand
                    .setItems(brandLists)
                    .setContainerWidth(itemWidth)
                    .setBackgroundRes(R.color.background)
                    .setColumns(4)
                    .setItemPadding(2)
                    .render();
        }
        classBrand.setInterfance(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Records the tap through the application's analytics SDK, then opens the brand
                // screen with the brand id turned into a string and the brand name; position
                // indexes this category's brand_list.
                HashMap map = new HashMap<>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "分类->品牌");
                map.put("eventDetailA", classList.getBrand_list().get(position).getQcb_id());
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                BrandDetailActivity.start(getContext(), "" + classList.getBrand_list().get(position).getQcb_id(), classList.getBrand_list().get(position).getQcb_name());
            }
        });
        return root;
    }
}

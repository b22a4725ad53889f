/*
 * Feeds a RecyclerView of home-page sections. Each MainNewBean holds a content param whose type
 * letter, "B" through "G", picks the view type in getItemViewType and the bind method in
 * onBindViewHolder. The two switches must stay in step, or a holder cast in onBindViewHolder
 * fails. Each bind method fills one holder kind from its HomePatam: a banner header, a frame
 * animation, image groups, a box grid, a titled goods strip or a tab pager. Some state is shared
 * across bindings: the last banner colour, the animation per C holder, and the G section's tab
 * layout, pager adapter and selected tab, which setHeaderStyle reuses.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.adapter.decoration.NewMainFDecoration;
import com.melvivan.anaemall.bean.MainNewBean;
import com.melvivan.anaemall.bean.MainNewBox;
import com.melvivan.anaemall.bean.MainNewColumn;
import com.melvivan.anaemall.bean.ModleBannerBean;
import com.melvivan.anaemall.fragment.MainNewFragment;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.listeners.MainBoxClickListener;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ToggleEvent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.HashMap;
import java.util.List;

public class MainNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "MainNewAdapter";

    /**
     * View type codes returned by getItemViewType. Out-of-range positions and unknown types get
     * 0x00 instead, which onCreateViewHolder's default branch inflates as the F layout.
     */
    private final static int VIEW_TYPE_B = 0x01;
    private final static int VIEW_TYPE_C = 0x02;
    private final static int VIEW_TYPE_D = 0x03;
    private final static int VIEW_TYPE_E = 0x04;
    private final static int VIEW_TYPE_F = 0x05;
    private final static int VIEW_TYPE_G = 0x06;

    /**
     * Value of is_compact that switches bindModuleTitleHolder to the compact goods layout: a
     * negative top margin and a false flag passed to NewFGoodsAdapter.
     */
    private final static String FLAG_COMPACT = "Y";

    /**
     * Compared with each banner page's background_top, so background colours and the fragment's
     * search bar change only when the page colour differs. Every banner binding shares this one
     * value.
     */
    private String topBackground = "";
    /**
     * Animation most recently bound to each C-type holder, so frames that finish loading for an
     * earlier binding of a recycled holder are ignored.
     */
    private final HashMap<BannerImageHolder, AnimationDrawable> boundAnimations = new HashMap<>();

    /**
     * Set by bindColumnHolder from the most recently bound G holder and read by setHeaderStyle. It
     * stays null until a G section has been bound.
     */
    private TabLayout tabLayout;
    private View tabTopView;
    /**
     * Created from the first bound G section's columns and then reused. Column lists from later
     * bindings do not replace it.
     */
    private MainNewPagerAdapter pagerAdapter;
    /**
     * Position of the tab last selected by the user. Each G binding selects it again, so the
     * chosen tab survives the section scrolling off screen and back.
     */
    private int currentTab = 0;

    private Activity activity;
    private List<MainNewBean> items;
    private LayoutInflater inflater;
    private MainNewFragment fragment;

    /**
     * The list is kept by reference. Callers that change it must notify the adapter so
     * getItemCount and the type switches see the same data.
     */
    public MainNewAdapter(Activity activity, MainNewFragment fragment, List<MainNewBean> items) {
        this.activity = activity;
        this.items = items;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. The default branch covers 0x00, so any position
        // with an unrecognised type still gets a ModelGoodsHolder.
        switch (viewType) {
            case VIEW_TYPE_B:
                return new HomeTopHolder(inflater.inflate(R.layout.item_new_main_b, parent, false));
            case VIEW_TYPE_C:
                return new BannerImageHolder(inflater.inflate(R.layout.item_new_main_c, parent, false));
            case VIEW_TYPE_D:
                return new NewDHolder(inflater.inflate(R.layout.item_new_main_d, parent, false), activity);
            case VIEW_TYPE_E:
                return new EGroupHolder(inflater.inflate(R.layout.item_new_main_e, parent, false), activity);
            case VIEW_TYPE_F:
                return new ModelGoodsHolder(inflater.inflate(R.layout.item_new_main_f, parent, false));
            case VIEW_TYPE_G:
                return new TabPagerHolder(inflater.inflate(R.layout.item_new_main_g, parent, false));
            default:
                return new ModelGoodsHolder(inflater.inflate(R.layout.item_new_main_f, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against positions outside the list; such a holder is left unbound.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Switches on the same type string as getItemViewType, so the holder created for this
        // position has the class cast here. A type missing from both switches binds nothing, and
        // the default F holder stays as inflated.
        switch (items.get(position).getContentParam().getType()) {
            case "B":
                bindBannerHolder((HomeTopHolder) holder, items.get(position).getContentParam());
                break;
            case "C":
                bindImageHolder((BannerImageHolder) holder, items.get(position).getContentParam());
                break;
            case "D":
                bindDHolder((NewDHolder) holder, items.get(position).getContentParam());
                break;
            case "E":
                bindHorizontalBoxHolder((EGroupHolder) holder, items.get(position).getContentParam());
                break;
            case "F":
                bindModuleTitleHolder((ModelGoodsHolder) holder, items.get(position).getContentParam());
                break;
            case "G":
                bindColumnHolder((TabPagerHolder) holder, items.get(position).getContentParam());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the guard in onBindViewHolder: invalid positions map to the default
        // type.
        if (position < 0 || position >= items.size()) {
            return 0x00;
        }
        switch (items.get(position).getContentParam().getType()) {
            case "B":
                return VIEW_TYPE_B;
            case "C":
                return VIEW_TYPE_C;
            case "D":
                return VIEW_TYPE_D;
            case "E":
                return VIEW_TYPE_E;
            case "F":
                return VIEW_TYPE_F;
            case "G":
                return VIEW_TYPE_G;
        }
        return 0x00;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds the whole B header on every bind: the banner images and listeners, the hot search
     * tags, the hint icon, and a new TypeBBoxAdapter for the box grid.
     */
    private void bindBannerHolder(HomeTopHolder holder, MainNewBean.HomePatam patam) {
        /**
         * 轮播图片
         */
        holder.banner.setImages(patam.getBanner_list()).setDelayTime(3000).setBannerStyle(1).setBannerAnimation(AccordionTransformer.class).setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY)).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(final int position) {
                // The position is checked against the current list before indexing. req_value is
                // passed twice, as in the other openEvent calls in this adapter.
                if (position < patam.getBanner_list().size()) {
                    EventHelper.openEvent(activity, patam.getBanner_list().get(position).getReq_type(), patam.getBanner_list().get(position).getReq_value(), patam.getBanner_list().get(position).getReq_value(), "");
                }
            }
        }).start();

        /**
         * 轮播图片背景
         */
        holder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times while dragging. The comparison with
                // topBackground limits the parseColor calls and view updates to colour changes.
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                if (!topBackground.equals(patam.getBanner_list().get(position).getBackground_top())) {
                    topBackground = patam.getBanner_list().get(position).getBackground_top();
                    holder.topBackground.setBackgroundColor(Color.parseColor(patam.getBanner_list().get(position).getBackground_top()));
                    holder.bottomBackground.setBackgroundColor(Color.parseColor(patam.getBanner_list().get(position).getBackground_bottom()));

                    fragment.updateSearchBarColor(patam.getBanner_list().get(position).getBackground_top());
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**
         * 热搜
         */
        holder.hotTag1.setText(patam.getSearch().length > 0 ? patam.getSearch()[0] : "");
        // Each tag shows the search term at its index, or empty text when the array is shorter.
        // Two terms, for example, fill tags 1 and 2 and blank tags 3 and 4.
        holder.hotTag2.setText(patam.getSearch().length > 1 ? patam.getSearch()[1] : "");
        holder.hotTag3.setText(patam.getSearch().length > 2 ? patam.getSearch()[2] : "");
        holder.hotTag4.setText(patam.getSearch().length > 3 ? patam.getSearch()[3] : "");

        /**
         * 热搜跳转
         */
        holder.hotTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag's text at click time rather than capturing the term, so the
                // keyword follows any later rebind of this holder.
                jumpToSearch(holder.hotTag1.getText().toString());
            }
        });
        holder.hotTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch(holder.hotTag2.getText().toString());
            }
        });
        holder.hotTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch(holder.hotTag3.getText().toString());
            }
        });
        holder.hotTag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch(holder.hotTag4.getText().toString());
            }
        });

        /**
         * image hint
         */
        ImageLoader2.loadImageDefaultE(activity, patam.getImage().getReq_path(), holder.hintIcon);
        // MainBoxClickListener receives the same image object whose req_path was loaded above.
        holder.hintIcon.setOnClickListener(new MainBoxClickListener(activity, patam.getImage()));

        /**
         * 4宫格
         */
        TypeBBoxAdapter adapter = new TypeBBoxAdapter(activity, patam.getBox());
        holder.boxList.setAdapter(adapter);
        holder.boxList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // A horizontal grid with two spans lays boxes out column by column: item 0 top, item 1
        // bottom, item 2 top of the next column. The grid scrolls sideways.
        holder.boxList.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));

        holder.boxList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider tracks scroll progress. rate is the scroll offset over the
                // scrollable width, and it is scaled onto height_16dp of travel. An offset of 150
                // in a range of 600 gives 0.25, which moves the line a quarter of that dimension.
                int horizontalRange = holder.boxList.computeHorizontalScrollRange() - holder.boxList.computeHorizontalScrollExtent();
                float rate = (float) holder.boxList.computeHorizontalScrollOffset() / (float) horizontalRange;
                float max_margin = activity.getResources().getDimension(R.dimen.height_16dp);
                holder.dividerLine.setTranslationX(max_margin * rate);
            }
        });
    }

    /**
     * Opens GoodsListActivity as a search, passing the keyword both as keyWords and as className.
     */
    private void jumpToSearch(String keyword) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("isFromSearch", true);
        intent.putExtra("type", "M");
        intent.putExtra("keyWords", keyword);
        intent.putExtra("className", keyword);
        activity.startActivity(intent);
    }

    /**
     * C类型图片展示
     */
    private void bindImageHolder(BannerImageHolder holder, MainNewBean.HomePatam patam) {
        // Frames load asynchronously, so each bind creates a fresh AnimationDrawable and index
        // map. Registering the drawable in boundAnimations lets loads from an earlier bind of this
        // recycled holder recognise themselves as stale.
        final AnimationDrawable drawable = new AnimationDrawable();
        final HashMap<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable> map = new HashMap<>();
        boundAnimations.put(holder, drawable);
        drawable.setOneShot(false);
        // One Glide request per image URL. Passing the loop index i keeps frame order correct
        // whatever order the loads complete in.
        for (int i = 0; i < patam.getImageArr().size(); i++) {
            loadFrameImage(holder, drawable, map, patam.getImageArr().get(i), patam, i);
        }
        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.openEvent(activity, patam.getReq_type(), patam.getReq_value(), patam.getReq_value(), "");
            }
        });
    }

    /**
     * Builds a Glide target for one frame at position index. All frames of one bind share the same
     * drawable and map, which is how completion is counted.
     */
    private void loadFrameImage(final BannerImageHolder holder, final AnimationDrawable drawable, final HashMap<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable> map, String url, final MainNewBean.HomePatam patam, final int index) {
        SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> target = new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                // Drops the frame when the holder has been rebound since this request began,
                // because boundAnimations then holds a different drawable.
                if (boundAnimations.get(holder) != drawable) {
                    return;
                }
                // Keyed by index, so the map size counts distinct frames loaded so far.
                map.put(index, resource);
                // animation starts only once every frame has been loaded
                if (map.size() == patam.getImageArr().size()) {
                    // Frames are added in index order, each shown for patam's duration. Three
                    // images with a duration of 200 give a 600 ms cycle that repeats, since
                    // setOneShot(false) was set.
                    for (int i = 0; i < patam.getImageArr().size(); i++) {
                        drawable.addFrame(map.get(i), patam.getDuration());
                        holder.iconImage.setImageDrawable(drawable);
                        drawable.start();
                    }
                }
            }
        };
        // Glide.with(activity) ties the request to the activity's lifecycle.
        com.bumptech.glide.Glide.with(activity).load(url).into(target);
    }

    /**
     * D组图片展示
     */
    private void bindDHolder(NewDHolder holder, MainNewBean.HomePatam patam) {
        // background must be a colour string that Color.parseColor accepts, or binding throws.
        holder.layout.setBackgroundColor(Color.parseColor(patam.getBackground()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_top().getReq_path(), holder.topImage);
        holder.topImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_top()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_middle().getReq_path(), holder.middleImage);
        holder.middleImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_middle()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_bottom().getReq_path(), holder.bottomImage);
        holder.bottomImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_bottom()));

        // Box slots are filled only for indexes present in the list; later slots are left
        // untouched. A two-item box_top, for example, fills boxTop1 and boxTop2 and leaves boxTop3
        // as it was.
        if (patam.getBox_top().size() > 2) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_top().get(2).getReq_path(), holder.boxTop3);
            holder.boxTop3.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_top().get(2)));
        }

        if (patam.getBox_top().size() > 1) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_top().get(1).getReq_path(), holder.boxTop2);
            holder.boxTop2.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_top().get(1)));
        }

        if (patam.getBox_top().size() > 0) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_top().get(0).getReq_path(), holder.boxTop1);
            holder.boxTop1.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_top().get(0)));
        }

        // Same index-guarded fill for the bottom row of boxes.
        if (patam.getBox_bottom().size() > 2) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_bottom().get(2).getReq_path(), holder.boxBottom3);
            holder.boxBottom3.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_bottom().get(2)));
        }

        if (patam.getBox_bottom().size() > 1) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_bottom().get(1).getReq_path(), holder.boxBottom2);
            holder.boxBottom2.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_bottom().get(1)));
        }

        if (patam.getBox_bottom().size() > 0) {
            ImageLoader2.loadImageDefaultE(activity, patam.getBox_bottom().get(0).getReq_path(), holder.boxBottom1);
            holder.boxBottom1.setOnClickListener(new MainBoxClickListener(activity, patam.getBox_bottom().get(0)));
        }
    }

    /**
     * Fills the E section: a background colour, a clickable top image and a grid of boxes backed
     * by a new TypeEBoxAdapter.
     */
    private void bindHorizontalBoxHolder(EGroupHolder holder, MainNewBean.HomePatam patam) {
        holder.groupLayout.setBackgroundColor(Color.parseColor(patam.getBackground()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_top().getReq_path(), holder.topImage);
        holder.topImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_top()));

        TypeEBoxAdapter adapter = new TypeEBoxAdapter(activity, patam.getBox());
        holder.groupList.setAdapter(adapter);
        holder.groupList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // This GridLayoutManager constructor is vertical, so boxes wrap in rows of four. Six boxes
        // give one row of four and one row of two.
        holder.groupList.setLayoutManager(new GridLayoutManager(activity, 4));
    }

    private void bindModuleTitleHolder(ModelGoodsHolder holder, final MainNewBean.HomePatam patam) {
        // Both title texts are shown or hidden together, decided by model_name alone. custom_name
        // is set even when it is empty.
        if (TextUtils.isEmpty(patam.getModel_name())) {
            holder.customText.setVisibility(View.GONE);
            holder.modelText.setVisibility(View.GONE);
        } else {
            holder.customText.setVisibility(View.VISIBLE);
            holder.modelText.setVisibility(View.VISIBLE);
            holder.customText.setText(patam.getCustom_name());
            holder.modelText.setText(patam.getModel_name());
        }

        ImageLoader2.loadImageDefaultE(activity, patam.getBanner().getReq_path(), holder.bannerImage);
        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.openEvent(activity, patam.getBanner().getReq_type(), patam.getBanner().getReq_value(), patam.getBanner().getReq_value(), "");
            }
        });

        // Null or empty goods hides both the list and its divider. The banner above is still bound
        // and clickable.
        if (patam.getGoods() == null || patam.getGoods().size() == 0) {
            holder.goodsList.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.goodsList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.goodsList.getLayoutParams();
            // Compact sections pull the list up with a top margin of -80 px. Other sections use
            // margin_10dp. The existing layout params object is changed in place.
            int paddingTop = FLAG_COMPACT.equals(patam.getIs_compact()) ? -80 : (int) activity.getResources().getDimension(R.dimen.margin_10dp);
            params.setMargins(0, paddingTop, 0, 0);

            // Recycled holders keep their decorations, so the divider decoration is added only
            // when none exists. Adding it again would stack one divider per bind.
            if (holder.goodsList.getItemDecorationCount() == 0) {
                holder.goodsList.addItemDecoration(new NewMainFDecoration(1, activity.getResources().getColor(R.color.half_black_text)));
            }

            // The boolean is true for non-compact sections. The item click opens the same event as
            // the section banner.
            NewFGoodsAdapter adapter = new NewFGoodsAdapter(activity, patam.getGoods(), !FLAG_COMPACT.equals(patam.getIs_compact()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventHelper.openEvent(activity, patam.getBanner().getReq_type(), patam.getBanner().getReq_value(), patam.getBanner().getReq_value(), "");
                }
            });
            holder.goodsList.setAdapter(adapter);
            holder.goodsList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            holder.goodsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Binds the G section. It records this holder's tab layout and divider for setHeaderStyle,
     * runs one-time setup for a fresh holder, and then restores the selected tab.
     */
    private void bindColumnHolder(TabPagerHolder holder, MainNewBean.HomePatam patam) {
        tabLayout = holder.tabLayout;
        tabTopView = holder.divider;

        if (pagerAdapter == null) {
            pagerAdapter = new MainNewPagerAdapter(fragment.getChildFragmentManager(), patam.getColumn());
        }

        // Setup runs only while this holder's ViewPager has no adapter, which is its first bind.
        // Later binds skip straight to restoring currentTab.
        if (holder.viewPager.getAdapter() == null) {
            holder.viewPager.setAdapter(pagerAdapter);
            holder.tabLayout.setupWithViewPager(holder.viewPager);

            // Each tab image is a fifth of the screen width, so up to five tabs fit across. Six or
            // more columns switch the layout to scrollable mode.
            int width = ScreenUtils.getScreenWidth(activity) / 5;
            int height = (int) activity.getResources().getDimension(R.dimen.height_48dp);

            for (int i = 0; i < patam.getColumn().size(); i++) {
                ImageView image = new ImageView(activity);
                image.setBackgroundResource(R.color.transparent);
                image.setPadding(24, 8, 24, 8);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                // Tab 0 starts with its selection image because setupWithViewPager selects the
                // first tab. The other tabs start with their normal image.
                ImageLoader2.loadImageNoPlaceholder(activity, i == 0 ? patam.getColumn().get(i).getSelection_path() : patam.getColumn().get(i).getNormal_path(), image);
                // getTabAt(i) relies on setupWithViewPager having made one tab per pager page. The
                // column count here must therefore match the page count of pagerAdapter.
                holder.tabLayout.getTabAt(i).setCustomView(image);
            }

            holder.tabLayout.setTabMode(patam.getColumn().size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

            holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    currentTab = tab.getPosition();
                    // Posts a sticky ToggleEvent(true) on each selection before swapping in the
                    // tab's selection image.
                    EventBusHelper.postStickyEvent(new ToggleEvent(true));
                    if (tab.getCustomView() != null) {
                        ImageLoader2.loadImageDefaultE(activity, patam.getColumn().get(tab.getPosition()).getSelection_path(), (ImageView) tab.getCustomView());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Reverts the tab that lost selection to its normal image.
                    ImageLoader2.loadImageDefaultE(activity, patam.getColumn().get(tab.getPosition()).getNormal_path(), (ImageView) tab.getCustomView());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Sizes the pager to the container height minus the height_48dp tab row, so the pages
            // fill the area below the tabs. The container must already be laid out, because
            // getHeight returns 0 before layout.
            holder.viewPager.getLayoutParams().height = fragment.getContainerLayout().getHeight() - (int) activity.getResources().getDimension(R.dimen.height_48dp);
        }

        // Restores the remembered tab on every bind. This relies on currentTab staying within the
        // tab count.
        holder.tabLayout.getTabAt(currentTab).select();
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a colour value, not a resource
     * id. Before a G section is bound, both fields are null and nothing changes.
     */
    public void setHeaderStyle(int colorId, boolean visible) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(colorId);
        }
        if (tabTopView != null) {
            tabTopView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

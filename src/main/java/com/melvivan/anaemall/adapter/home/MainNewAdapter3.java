/*
 * Renders the home feed as a vertical list in which each MainNewBean's content type letter, "B" to
 * "F", picks both a layout and a bind method. getItemViewType and onCreateViewHolder turn the
 * letter into a view type and a matching holder. onBindViewHolder then switches on the same letter
 * to cast that holder and fill it from the bean's HomePatam. Taps on banners, hot tags, images and
 * boxes go to EventHelper, MainBoxClickListener or a GoodsListActivity intent. Two pieces of state
 * outlive a single bind: the banner colour last applied, and the animation last bound to each
 * animated-image holder.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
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

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.adapter.decoration.NewMainFDecoration;
import com.melvivan.anaemall.bean.MainNewBean;
import com.melvivan.anaemall.fragment.MainNewFragment3;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.listeners.MainBoxClickListener;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.HashMap;
import java.util.List;

public class MainNewAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = "MainNewAdapter";

    /**
     * getItemViewType returns 0 for an unknown letter or an out-of-range position, and
     * onCreateViewHolder's default turns that into a goods-row holder.
     */
    private static final int VIEW_TYPE_B = 1;
    private static final int VIEW_TYPE_C = 2;
    private static final int VIEW_TYPE_D = 3;
    private static final int VIEW_TYPE_E = 4;
    private static final int VIEW_TYPE_F = 5;

    /**
     * When is_compact equals this value, the goods row gets an 80 px upward margin and
     * NewFGoodsAdapter is built with its flag false.
     */
    private static final String COMPACT_FLAG = "Y";

    private Activity activity;
    private LayoutInflater inflater;
    private List<MainNewBean> beans;
    private MainNewFragment3 fragment;
    /**
     * This is an adapter field, so every banner holder shares it. onPageScrolled compares against
     * it so the backgrounds and search bar are repainted only when the page's background_top
     * string changes.
     */
    private String lastBackgroundTop = "";
    /**
     * Animation most recently bound to each animated-image holder, so frames that finish loading
     * for an earlier binding of a recycled holder are ignored.
     */
    private final HashMap<BannerImageHolder, AnimationDrawable> boundAnimations = new HashMap<>();

    public MainNewAdapter3(Activity activity, MainNewFragment3 fragment, List<MainNewBean> beans) {
        this.activity = activity;
        this.beans = beans;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder created here must be the class that onBindViewHolder casts to for the same
        // letter. An unknown letter gets a ModelGoodsHolder that onBindViewHolder then leaves
        // unbound.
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
            default:
                return new ModelGoodsHolder(inflater.inflate(R.layout.item_new_main_f, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list bind nothing instead of throwing from beans.get.
        if (position < 0 || position >= beans.size()) {
            return;
        }
        // These case strings must match getItemViewType's switch. Otherwise the holder made for
        // one type is cast to another and throws ClassCastException.
        MainNewBean.HomePatam param = beans.get(position).getContentParam();
        switch (param.getType()) {
            case "B":
                bindBanner((HomeTopHolder) holder, param);
                break;
            case "C":
                bindAnimatedImages((BannerImageHolder) holder, param);
                break;
            case "D":
                bindGridHolder((NewDHolder) holder, param);
                break;
            case "E":
                bindBoxList((EGroupHolder) holder, param);
                break;
            case "F":
                bindGoodsRow((ModelGoodsHolder) holder, param);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= beans.size()) {
            return 0;
        }
        MainNewBean.HomePatam param = beans.get(position).getContentParam();
        switch (param.getType()) {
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
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per bean, so a bean with an unknown type still takes a slot.
        return beans.size();
    }

    /**
     * Banner
     */
    private void bindBanner(final HomeTopHolder holder, final MainNewBean.HomePatam patam) {
        //设置banner样式
        holder.banner.setImages(patam.getBanner_list())
                .setDelayTime(3000)
                .setBannerStyle(1)
                .setBannerAnimation(AccordionTransformer.class)
                .setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY))

                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The click position is checked against banner_list before indexing. For
                        // example, position 3 with two banners is ignored.
                        if (position < patam.getBanner_list().size()) {
                            // req_value is passed both as the value and as the following argument,
                            // and the last argument is an empty string.
                            EventHelper.openEvent(activity, patam.getBanner_list().get(position).getReq_type(), patam.getBanner_list().get(position).getReq_value(),
                                    patam.getBanner_list().get(position).getReq_value(), "");
                        }

                    }
                })
                .start();

        // onPageScrolled fires many times per drag. The equals check means Color.parseColor and
        // the recolouring run only when background_top differs from the colour last applied.
        // parseColor throws IllegalArgumentException on a string it cannot read.
        holder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!lastBackgroundTop.equals(patam.getBanner_list().get(position).getBackground_top())) {
                    lastBackgroundTop = patam.getBanner_list().get(position).getBackground_top();
                    holder.topBackground.setBackgroundColor(Color.parseColor(patam.getBanner_list().get(position).getBackground_top()));
                    holder.bottomBackground.setBackgroundColor(Color.parseColor(patam.getBanner_list().get(position).getBackground_bottom()));

                    // The fragment gets the same top colour so its search bar follows the banner
                    // page.
                    fragment.applySearchBarColor(patam.getBanner_list().get(position).getBackground_top());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //第三坑之热门搜索
        holder.hotTag1.setText(patam.getSearch().length > 0 ? patam.getSearch()[0] : "");
        // Each tag shows the matching search entry or an empty string. For example, a search array
        // of length 2 fills tags 1 and 2 and blanks tags 3 and 4.
        holder.hotTag2.setText(patam.getSearch().length > 1 ? patam.getSearch()[1] : "");
        holder.hotTag3.setText(patam.getSearch().length > 2 ? patam.getSearch()[2] : "");
        holder.hotTag4.setText(patam.getSearch().length > 3 ? patam.getSearch()[3] : "");
        // The listener reads the tag's text at tap time, so a blank tag searches for an empty
        // keyword.
        holder.hotTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsListByKeyword(holder.hotTag1.getText().toString());
            }
        });
        holder.hotTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsListByKeyword(holder.hotTag2.getText().toString());
            }
        });
        holder.hotTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsListByKeyword(holder.hotTag3.getText().toString());
            }
        });
        holder.hotTag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsListByKeyword(holder.hotTag4.getText().toString());
            }
        });

        //第四坑之提示
        ImageLoader2.loadImageDefaultE(activity, patam.getImage().getReq_path(), holder.hintIcon);
        // The hint icon's tap is handled from the same image bean whose req_path was loaded above.
        holder.hintIcon.setOnClickListener(new MainBoxClickListener(activity, patam.getImage()));

        //第五坑之box
        TypeBBoxAdapter boxAdapter = new TypeBBoxAdapter(activity, patam.getBox());
        // A new TypeBBoxAdapter is built on every bind, so a recycled holder shows only the
        // current bean's boxes.
        holder.boxList.setAdapter(boxAdapter);
        holder.boxList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // The grid has two rows and scrolls horizontally, so items fill column by column.
        holder.boxList.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));

        holder.boxList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollX is the largest horizontal offset (range minus extent), and pos is the
                // current offset as a fraction of it. For example, range 1000, extent 400 and
                // offset 300 give scrollX 600 and pos 0.5, so the divider moves half of
                // height_16dp.
                int scrollX = holder.boxList.computeHorizontalScrollRange() - holder.boxList.computeHorizontalScrollExtent();
                float pos = (float) holder.boxList.computeHorizontalScrollOffset() / scrollX;
                float width = activity.getResources().getDimension(R.dimen.height_16dp);
                holder.dividerLine.setTranslationX(width * pos);
            }
        });
    }

    /**
     * The keyword goes into both keyWords and className, with type "M" and isFromSearch true.
     */
    private void openGoodsListByKeyword(String str) {
        Intent it = new Intent(activity, GoodsListActivity.class);
        it.putExtra("isFromSearch", true);
        it.putExtra("type", "M");
        it.putExtra("keyWords", str);
        it.putExtra("className", str);
        activity.startActivity(it);
    }

    /**
     * AnimatedImage
     */
    private void bindAnimatedImages(final BannerImageHolder holder, final MainNewBean.HomePatam patam) {
        // Each bind gets a fresh drawable and frame map. Putting the drawable into boundAnimations
        // before any load starts lets callbacks from an earlier bind of the same recycled holder
        // see a different drawable and stop.
        final AnimationDrawable animDrawable = new AnimationDrawable();
        final HashMap<Integer, GlideDrawable> map = new HashMap<>();
        boundAnimations.put(holder, animDrawable);

        // setOneShot(false) makes the frames loop until stopped.
        animDrawable.setOneShot(false);

        //加载图片设置动画
        for (int i = 0; i < patam.getImageArr().size(); i++) {
            // There is one Glide request per URL, tagged with its list index so frames are ordered
            // by position, not by finish order. With an empty image list nothing loads and
            // iconImage keeps whatever it showed before.
            loadAnimationFrame(holder, animDrawable, map, patam.getImageArr().get(i), patam, i);
        }

        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.openEvent(activity, patam.getReq_type(), patam.getReq_value(), patam.getReq_value(),"");
            }
        });

    }

    /**
     * Loads one frame into the index-keyed map shared by all of this bind's requests. The drawable
     * is assembled only when the last missing frame arrives.
     */
    private void loadAnimationFrame(final BannerImageHolder holder, final AnimationDrawable animDrawable,
                                    final HashMap<Integer, GlideDrawable> map, String url, final MainNewBean.HomePatam patam,
                                    final int index) {
        SimpleTarget<GlideDrawable> simpleTarget =
                new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(
                            GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // A result from a bind this holder no longer shows is dropped before it
                        // can touch the shared map or the view.
                        if (boundAnimations.get(holder) != animDrawable) {
                            return;
                        }
                        // The map is keyed by index, so a second result for the same index
                        // replaces the first and does not raise the count.
                        map.put(index, resource);
                        // Frames are added only once every index is present. For example, with
                        // three URLs finishing in the order 2, 0, 1, the third callback finds size
                        // 3 and adds frames 0, 1, 2, each lasting getDuration().
                        if (map.size() == patam.getImageArr().size()) {
                            for (int i = 0; i < patam.getImageArr().size(); i++) {
                                animDrawable.addFrame(map.get(i), patam.getDuration());
                                // setImageDrawable and start run on each pass of the loop, after
                                // each frame is added.
                                holder.iconImage.setImageDrawable(animDrawable);
                                animDrawable.start();
                            }

                        }
                    }
                };
        // Glide.with(activity) ties the request to the activity's lifecycle.
        com.bumptech.glide.Glide.with(activity).load(url).into(simpleTarget);
    }

    /**
     * GridHolder
     */
    private void bindGridHolder(NewDHolder holder, MainNewBean.HomePatam patam) {
        // The background string is parsed on every bind, and a string Color.parseColor cannot read
        // throws.
        holder.layout.setBackgroundColor(Color.parseColor(patam.getBackground()));

        // The three wide images are bound without size checks, so image_top, image_middle and
        // image_bottom must be present.
        ImageLoader2.loadImageDefaultE(activity, patam.getImage_top().getReq_path(), holder.topImage);
        holder.topImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_top()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_middle().getReq_path(), holder.middleImage);
        holder.middleImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_middle()));

        ImageLoader2.loadImageDefaultE(activity, patam.getImage_bottom().getReq_path(), holder.bottomImage);
        holder.bottomImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_bottom()));

        // box_top is filled up to three slots. A missing index leaves its ImageView untouched, so
        // a recycled holder keeps the earlier image and listener there. For example, a box_top of
        // size 2 binds only boxTop1 and boxTop2.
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

        // box_bottom follows the same rule as box_top, slot by slot.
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
     * BoxList
     */
    private void bindBoxList(EGroupHolder holder, MainNewBean.HomePatam patam) {
        holder.groupLayout.setBackgroundColor(Color.parseColor(patam.getBackground()));
        ImageLoader2.loadImageDefaultE(activity, patam.getImage_top().getReq_path(), holder.topImage);
        holder.topImage.setOnClickListener(new MainBoxClickListener(activity, patam.getImage_top()));

        // A new adapter is built per bind, like the banner box list.
        TypeEBoxAdapter boxAdapter = new TypeEBoxAdapter(activity, patam.getBox());
        holder.groupList.setAdapter(boxAdapter);
        holder.groupList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // The grid has four columns and scrolls vertically.
        holder.groupList.setLayoutManager(new GridLayoutManager(activity, 4));
    }

    /**
     * TypeF
     */
    private void bindGoodsRow(ModelGoodsHolder holder, final MainNewBean.HomePatam patam) {
        // Both labels are shown or hidden based on model_name alone, so custom_name appears even
        // when it is empty.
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
            public void onClick(View view) {
                EventHelper.openEvent(activity, patam.getBanner().getReq_type(), patam.getBanner().getReq_value(),
                        patam.getBanner().getReq_value(), "");
            }
        });

        // A null or empty goods list hides both the list and its divider.
        if (patam.getGoods() == null || patam.getGoods().size() == 0) {
            holder.goodsList.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            // Compact rows set a raw -80 px top margin on the list, and other rows use
            // margin_10dp.
            holder.goodsList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            ((RelativeLayout.LayoutParams) holder.goodsList.getLayoutParams()).setMargins(0,
                    COMPACT_FLAG.equals(patam.getIs_compact()) ? -80 : (int) activity.getResources().getDimension(R.dimen.margin_10dp), 0, 0);

            // Holders are recycled, so the decoration is added only the first time. Each later
            // bind would otherwise stack another one.
            if (holder.goodsList.getItemDecorationCount() == 0) {
                holder.goodsList.addItemDecoration(new NewMainFDecoration(1,
                        activity.getResources().getColor(R.color.half_black_text)));
            }

            // The third argument is true when is_compact is not "Y". Its listener, used by
            // NewFGoodsAdapter's more tile, opens the same event as the banner image.
            NewFGoodsAdapter goodsAdapter = new NewFGoodsAdapter(activity, patam.getGoods(),
                    !COMPACT_FLAG.equals(patam.getIs_compact()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventHelper.openEvent(activity, patam.getBanner().getReq_type(), patam.getBanner().getReq_value(),
                            patam.getBanner().getReq_value(), "");
                }
            });

            holder.goodsList.setAdapter(goodsAdapter);
            holder.goodsList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            // A horizontal linear layout makes the goods row scroll sideways.
            holder.goodsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}

/*
 * Binds one item that shows a module's banner carousel, an optional title row and a horizontal
 * goods strip, all taken from the first entry of the module's content list. bindItem looks up the
 * banner and video player views, stores them in fields, and configures the carousel. Its click
 * listener then reads those fields to play a video over the carousel. The Handler reads them again
 * to restart autoplay and hide the player when it receives a message whose what is 6. Because of
 * this shared state, the click path and the handler only work after bindItem has run with a
 * non-empty banner list.
 */
package com.melvivan.anaemall.adapter.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.BannerResizeBean;
import com.melvivan.anaemall.bean.ModleBannerBean;
import com.melvivan.anaemall.bean.ModleContentParam;
import com.melvivan.anaemall.bean.ModleGoodsBean;
import com.melvivan.anaemall.bean.ModleListBean;
import com.melvivan.anaemall.callback.MessageCallback;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.view.BannerJCVideoPlayerStandard;
import com.melvivan.anaemall.view.HorizontalRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.List;

/**
 * 模块A item广告，可能为图片或者视频轮播
 */
public class ModleAAdapter extends SubAdapter {
    private static final String TAG = "ModleAAdapter";
    private ModleListBean modelBean;
    private Context context3;
    private BannerJCVideoPlayerStandard bannerVideo;
    private Banner banner;
    /**
     * Overwritten in the constructor by the bean's model name, which is later handed to the goods
     * strip adapter.
     */
    private String modelName = "ABL";
    private int currentIndex = 0;
    private MessageCallback listener;
    /**
     * Display width in pixels, read once in the constructor; every banner and player size is
     * derived from it.
     */
    private int screenWidth;

    public ModleAAdapter(Context context,LayoutHelper layoutHelper,ModleListBean bannerBean,MessageCallback listener) {
        super(context,layoutHelper);
        this.context3=context;
        this.modelBean=bannerBean;
        this.listener=listener;
        // The constructor dereferences bannerBean, so callers must pass a non-null bean.
        modelName = bannerBean.getModel_name();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
    }

    @Override
    protected void bindItemRange( MainViewHolder holder,final int position, int itemCount) {

    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {
    }

    @Override
    public void bindItem( MainViewHolder holder,final int position) {
        // Nothing is bound, not even the goods strip, when there is no content entry; only index 0
        // of the content list is ever read.
        if(modelBean==null||modelBean.getContentParam()==null||modelBean.getContentParam().size()<=0){
            return;
        }

        final List<ModleBannerBean> banners=modelBean.getContentParam().get(0).getBanner();
        List<ModleGoodsBean> goodsList=modelBean.getContentParam().get(0).getGoods();
        // The carousel, video player and title row are set up only when banners exist; the goods
        // strip further down is handled either way.
        if(banners!=null&&banners.size()>0){
            super.bindItem(holder,position);
            banner = (Banner) holder.itemView.findViewById(R.id.banner);

            bannerVideo= (BannerJCVideoPlayerStandard) holder.itemView.findViewById(R.id.item_video);
            if (bannerVideo!=null){
                // A reused holder may still carry a video from an earlier bind, so the player is
                // released and hidden before the carousel is restarted.
                bannerVideo.release();
                bannerVideo.setVisibility(View.INVISIBLE);
            }
            //设置图片集合
            banner.setImages(banners)
                    //设置延时
                    .setDelayTime(3000)
                    //设置图片加载器
                    .setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY))
                    //设置点击事件
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int positions) {
                            // Ignores a click index outside the captured banner list.
                            if (positions< banners.size()) {
                                String reqType= banners.get(positions).getReq_type();
                                String reqValue=banners.get(positions).getReq_value();
                                // The click is tracked before it is dispatched, under the module
                                // name and the fixed label "ABL".
                                EventTracker.trackClick(context3.getApplicationContext(),modelBean.getModel_name(),"ABL",reqType,reqValue);
                                // Dispatch by req_type: "E" forwards the value to the callback,
                                // skipped if none was given; "V" plays the banner's video over the
                                // carousel; "P" opens a page with its URL and title; anything else
                                // goes to the generic opener.
                                if("E".equals(reqType)&&listener!=null){
                                    listener.onMessage(reqValue);
                                }else if("V".equals(reqType)){//视频
                                    // Autoplay is stopped so the carousel stays on the clicked
                                    // slide under the video; the handler restarts it when the
                                    // player posts back.
                                    banner.stopAutoPlay();
                                    String url=banners.get(positions).getVideo_path();
                                    // The player receives the URL returned by the application's
                                    // proxy, not the raw video path.
                                    String proxyUrl = DaySeaAmoyApplication.getProxy(context3).getProxyUrl(url);
                                    bannerVideo.setUp(proxyUrl,1,"");
                                    bannerVideo.setHandler(handler);
                                    bannerVideo.setVisibility(View.VISIBLE);
                                    bannerVideo.startVideo();
                                }else if("P".equals(reqType)){
                                   //打开H5页面
                                    String htmlPage = banners.get(positions).getReq_html_url();
                                    String htmlTitle = banners.get(positions).getReq_title();
                                    EventHelper.openEvent(context3,reqType,reqValue,htmlPage,htmlTitle);
                                }else{//其他
                                    EventHelper.openEvent(context3,reqType,reqValue);
                                }

                            }

                        }
                    }).start();

            banner.setBannerAnimation(AccordionTransformer.class);

            // Banner height: with a positive resize size it keeps that aspect ratio, else with
            // goods present it uses width/2.1, else 16:9. On a 1080-pixel screen, resize 750x300
            // gives 1080*300/750 = 432, the goods case gives (int)(1080/2.1) = 514, and the
            // fallback divides first, 1080/16 = 67, then 67*9 = 603.
            int imgWidth = 0;
            int imgHeight = 0;
            BannerResizeBean resizeBean=modelBean.getResize();
            if(resizeBean!=null){
                imgWidth = resizeBean.getResize_width();
                imgHeight = resizeBean.getResize_height();
            }

            // Requiring both sizes to be positive also keeps a zero width out of the division.
            if (imgWidth > 0 && imgHeight > 0) {
                banner.getLayoutParams().width = screenWidth;
                banner.getLayoutParams().height = screenWidth * imgHeight / imgWidth;
            }else if(goodsList != null && goodsList.size()>0) {
                banner.getLayoutParams().width =  screenWidth;
                banner.getLayoutParams().height =(int)(screenWidth/2.1);
            }  else{
                banner.getLayoutParams().width = screenWidth;
                banner.getLayoutParams().height = screenWidth/16*9;
            }

            // The player copies the banner's size so it covers exactly the same area when shown
            // over it.
            bannerVideo.getLayoutParams().width=banner.getLayoutParams().width;
            bannerVideo.getLayoutParams().height=banner.getLayoutParams().height;


            LinearLayout titleLayout = (LinearLayout) holder.itemView.findViewById(R.id.modela_title_layout);

            // The whole title row is hidden only when icon, model name and custom name are all
            // empty; otherwise each part is shown or hidden on its own.
            if(TextUtils.isEmpty(modelBean.getIcon())&& TextUtils.isEmpty(modelBean.getModel_name()) && TextUtils.isEmpty(modelBean.getCustom_name())){
                titleLayout.setVisibility(View.GONE);
            }else{
                titleLayout.setVisibility(View.VISIBLE);
                ImageView mmodel_icon = (ImageView) titleLayout.findViewById(R.id.model_icon);
                TextView mmodel_name = (TextView) titleLayout.findViewById(R.id.model_name);
                TextView custom_ = (TextView) titleLayout.findViewById(R.id.custom_name);
                TextView model_line = (TextView) titleLayout.findViewById(R.id.model_line);

                if(TextUtils.isEmpty(modelBean.getIcon())){
                    mmodel_icon.setVisibility(View.GONE);
                }else{
                    mmodel_icon.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(context3,modelBean.getIcon(),mmodel_icon);
                }

                if(TextUtils.isEmpty(modelBean.getModel_name())){
                    mmodel_name.setVisibility(View.GONE);
                }else{
                    mmodel_name.setVisibility(View.VISIBLE);
                    mmodel_name.setText(modelBean.getModel_name());
                }

                if(TextUtils.isEmpty(modelBean.getCustom_name())){
                    custom_.setVisibility(View.GONE);
                    // The separator line is tied to the custom name, so it appears only when a
                    // custom name follows.
                    model_line.setVisibility(View.GONE);
                }else{
                    custom_.setVisibility(View.VISIBLE);
                    model_line.setVisibility(View.VISIBLE);
                    custom_.setText(modelBean.getCustom_name());
                }
            }

        }

        // The goods strip is bound even when there are no banners, and a new horizontal adapter is
        // created on every bind.
        HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) holder.itemView.findViewById(R.id.sub_item_view);
        if(goodsList!=null&&goodsList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context3, OrientationHelper.HORIZONTAL, false));
            recyclerView.setAdapter(new SubItemHorizonAdapter(context3,goodsList,modelName,listener));
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }



    /**
     * A Handler built this way delivers on the Looper of the thread that created the adapter; it
     * touches the banner and player fields, so bindItem must have assigned them first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 6 restore the carousel; all others are ignored.
            if (msg.what == 6) {
                banner.startAutoPlay();
                bannerVideo.setVisibility(View.INVISIBLE);
            }
        }
    };



    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context3).inflate(R.layout.item_modle_a, parent, false));
    }

    @Override
    public int getItemCount() {
        // Exactly one item regardless of content; with no content entry it stays an unbound
        // inflated row.
        return 1;
    }
}

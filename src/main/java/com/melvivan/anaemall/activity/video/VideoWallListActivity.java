/*
 * Shows a paged vertical list of videos under a header with a horizontally paging recommendation
 * banner, and auto-plays the first fully visible video when scrolling stops. loadVideos requests
 * page pageNum. On a success code, the response fills videoList, pager and recommendList, then
 * initBaseViews builds the banner and showVideoList builds the list. showVideoList replaces
 * displayedVideos on page 1 or appends to it, then advances pageNum. onScrolled records the
 * visible range that playVisibleVideo walks, and the pause and destroy hooks act on the last
 * player it picked.
 */
package com.melvivan.anaemall.activity.video;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.AdvertAdapter;
import com.melvivan.anaemall.adapter.video.VideoWallListAdapter;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.VedioWallBean;
import com.melvivan.anaemall.bean.VedioWallListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ScaleTransformer;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频墙首页
 */

public class VideoWallListActivity extends HHBaseDataActivity implements View.OnClickListener,OnViewItemClickListener {
    private XRecyclerView recyclerView;
    private VideoWallListAdapter wallAdapter;
    /**
     * Holds only the items of the latest response; showVideoList copies them into displayedVideos,
     * which is what the adapter renders and onItemClick indexes.
     */
    private List<VedioWallListBean> videoList = new ArrayList<>();//视频列表
    private List<VedioWallListBean> displayedVideos = new ArrayList<>();
    /**
     * Page to request next; showVideoList increments it after each shown page, so after page 1
     * loads it is 2 and load-more asks for page 2.
     */
    private int pageNum=1;
    private VedioWallBean wallBean;
    private List<VedioWallListBean> recommendList=new ArrayList<>();
    private ImageView leftArrow, rightArrow;
    private ViewPager bannerPager;
    private View headerView;
    /**
     * Current banner page, moved by the arrow buttons and kept in step with swipes by
     * onPageSelected; it starts at 1.
     */
    private int bannerIndex = 1;
    private CommonPagerBean pager;
    private LinearLayoutManager layoutManager;
    /**
     * Visible range captured by onScrolled; playVisibleVideo loops over visibleCount children, so
     * it stays 0 until the first onScrolled callback.
     */
    private int firstVisiblePos = 0, visibleCount = 0, itemCount = 0;
    /**
     * Last player examined by playVisibleVideo; onPause and onDestroy act only on this one.
     */
    private MyJCVideoPlayerStandard currentPlayer;
    /**
     * Value from DateUtils.now() marking the start of the current visit; onStop sends it with the
     * page tracking event and then starts a new one.
     */
    private String pageSessionId;

    @Override
    public void onPageLoad() {
        // The first load uses the current pageNum, which is 1 on first entry.
        loadVideos();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.vedio_wall);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh session mark each time the page comes to the foreground.
        pageSessionId = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackUtils.trackGamenEvent("视频墙页面", pageSessionId);
        // Reset after reporting so the next event carries a new value.
        pageSessionId = DateUtils.now();
    }

    @Override
    public View createContentView() {
        // The header is inflated on its own and added to the list in initValues, so its banner
        // views are looked up here from the detached header.
        View rootView = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = findView(rootView,R.id.recycleview);
        headerView = View.inflate(getHostContext(), R.layout.head_vedio_wall_list, null);
        bannerPager = findView(headerView,R.id.vp_vedio);
        leftArrow = findView(headerView,R.id.iv_left);
        rightArrow = findView(headerView,R.id.iv_right);
        return rootView;
    }

    @Override
    public void initValues() {
       layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated by an 8dp divider in the background colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
        // The header takes the first list position, ahead of the video rows.
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void initListeners() {
        // 滑动 下拉刷新 加载更多
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so showVideoList sees page 1 and replaces the list and
                // adapter instead of appending.
                pageNum = 1;
                loadVideos();
            }

            @Override
            public void onLoadMore() {
                // No reset here: pageNum was already advanced by the previous shown page.
                loadVideos();
            }
        });
        //添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.i("chh", "recyclerview已经停止滚动");
                        // Auto-play is checked only when scrolling settles, not on every scroll
                        // frame.
                        playVisibleVideo();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.i("chh", "recyclerview正在被拖拽");

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.i("chh", "recyclerview正在依靠惯性滚动");

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //可见的第一个条目
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                //可见条目的总个数
                visibleCount = layoutManager.findLastVisibleItemPosition() - firstVisiblePos + 1;
                //总共条目个数
                itemCount = layoutManager.getItemCount();

            }
        });

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Wraps from the first banner page to the last; with pages 0 to 4, pressing left
                // at 0 moves to 4.
                bannerIndex--;
                if (bannerIndex < 0) {
                    bannerIndex = recommendList.size() - 1;
                }
                bannerPager.setCurrentItem(bannerIndex);
                break;
            case R.id.iv_right:
                bannerIndex++;
                // Wraps past the last page back to 0; with 5 pages, pressing right at 4 moves to
                // 0.
                if (bannerIndex > recommendList.size() - 1) {
                    bannerIndex = 0;
                }
                bannerPager.setCurrentItem(bannerIndex);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(getHostContext(), VideoDetailActivity.class);
        // pos indexes displayedVideos directly, and the video id is passed as a string extra.
        intent.putExtra("vedioId", displayedVideos.get(pos).getQv_id() + "");
        startActivity(intent);
    }


    /**
     * Sizes and sets up the banner whenever a response carries recommendations. Example: a 360px
     * screen with 30dp equal to 60px gives a 240px wide, 120px high banner, with 60px side
     * margins.
     */
    private void initBaseViews() {
        int outerMargin = DensityUtil.dip2px(getHostContext(), 30);
        int bannerWidth = ScreenUtils.getScreenWidth(getHostContext()) - (outerMargin * 2);
        int bannerHeight = bannerWidth / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        layoutParams.rightMargin = outerMargin;
        layoutParams.leftMargin = outerMargin;
        layoutParams.topMargin= DensityUtil.dip2px(getHostContext(), 8);
        layoutParams.bottomMargin= DensityUtil.dip2px(getHostContext(), 8);

        bannerPager.setLayoutParams(layoutParams);
        // A negative page margin the size of the side margin brings adjacent pages that many
        // pixels closer together.
        bannerPager.setPageMargin(0 - outerMargin);
        bannerPager.setPageTransformer(true, new ScaleTransformer(false));
        // The off-screen limit equals the list size, so every recommendation page stays alive.
        bannerPager.setOffscreenPageLimit(recommendList.size());
        AdvertAdapter advertAdapter = new AdvertAdapter(recommendList, getHostContext());
        bannerPager.setAdapter(advertAdapter);
        bannerPager.setCurrentItem(bannerIndex);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks swipes so the arrow buttons step from the page actually shown.
                bannerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Called from the success path after videoList and pager are assigned from the response.
     */
    private void showVideoList() {
        showLoadState(HHLoadState.SUCCESS);
        // A more flag of 1 keeps load-more enabled, and any other value turns it off.
        if (pager.getMore() == 1) {//有更多数据
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(true);
        } else {
            recyclerView.setLoadingMoreEnabled(false);//无更多数据
        }
        // Page 1 clears the list and installs a new adapter; later pages append and notify the
        // existing adapter, which an earlier page-1 load must have created.
        if (pageNum == 1) {
            if (displayedVideos == null) {
                displayedVideos = new ArrayList<>();
            } else {
                displayedVideos.clear();
            }
            displayedVideos.addAll(videoList);
            wallAdapter = new VideoWallListAdapter(getHostContext(), displayedVideos);
            recyclerView.setAdapter(wallAdapter);
        } else {
            displayedVideos.addAll(videoList);
            wallAdapter.notifyDataSetChanged();
        }
        // The listener is set again after each page because page 1 creates a new adapter.
        wallAdapter.setOnItemClickListener(this);
        // pageNum advances only here, so a failed request leaves it unchanged and the next load
        // asks for the same page.
        pageNum++;
    }


    /**
     * Sends the request through RequestUtils.subscribeThrottled; the result arrives in the
     * CommonObserver below.
     */
    private void loadVideos() {
        Map<String, String> maps = ApiClient.getCommonParams();
        maps.put("pageNum", pageNum + "");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
                .getHomeApi().loadVideoList(maps), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                // Casts the untyped result to the response envelope for handling.
                handleEntity((CommonEntity<VedioWallBean>) value);
            }

            public void handleEntity(CommonEntity<VedioWallBean> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // Only status code "0000" counts as success; any other code shows the server's
                    // description as a toast.
                    if (entity.status.code.equals("0000")) {
                        wallBean = entity.getData();
                        if (recyclerView!=null){
                            // Ends the pull-to-refresh indicator for any success response, even
                            // one without data.
                            recyclerView.refreshComplete();
                        }
                        if (wallBean!=null){
                            showLoadState(HHLoadState.SUCCESS);
                            videoList=wallBean.getVideo_list();
                            pager=entity.getData().pager;
                            recommendList=wallBean.getTuiList();
                            // A missing or empty recommendation list hides the banner; otherwise
                            // the banner is rebuilt with the new list.
                            if (recommendList==null){
                                bannerPager.setVisibility(View.GONE);
                            }else {
                                if (recommendList.size()==0){
                                    bannerPager.setVisibility(View.GONE);
                                }else {
                                    bannerPager.setVisibility(View.VISIBLE);
                                    initBaseViews();
                                }
                            }
                            // A null video list skips showVideoList, so pageNum and the load-more
                            // state stay as they were.
                            if (videoList!=null){
                                showVideoList();
                            }

                        }
                    }else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(entity.status.desc);
                    }
                }else {
                    // A response without a status is treated as a failure, with no toast.
                    showLoadState(HHLoadState.FAILED);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Request errors show the failed state.
                showLoadState(HHLoadState.FAILED);
            }
        });
    }
    /**
     * Scans the first visibleCount children of the list for a video player and mutes each one it
     * reaches. It stops at the first player whose visible rect covers its full height and starts
     * it only when its state is 0 or 7. If no player is fully visible, all videos are released.
     * Example: if the second child's player shows top 0 and bottom equal to its height, that
     * player is used and later children are not checked.
     */
    private void playVisibleVideo() {

        for (int i = 0; i < visibleCount; i++) {

            // Children without a videoplayer view are skipped.
            if (recyclerView == null || recyclerView.getChildAt(i) == null
                    || recyclerView.getChildAt(i).findViewById(R.id.videoplayer) == null) {
                continue;
            }

            currentPlayer = (MyJCVideoPlayerStandard) recyclerView.getChildAt(i)
                    .findViewById(R.id.videoplayer);
            currentPlayer.setSilencePattern(true);
            currentPlayer.setSilence();
            Rect rect = new Rect();
            currentPlayer.getLocalVisibleRect(rect);
            int videoheight = currentPlayer.getHeight();
            // Fully visible means the visible rect runs from 0 to the player's height; a player
            // cut off at the top or bottom fails this test.
            if (rect.top == 0 && rect.bottom == videoheight) {
                if (currentPlayer.currentState == 0
                        || currentPlayer.currentState == 7) {
                    // 如果视频未播放，则开始播放
                    currentPlayer.startButton.performClick();
                    currentPlayer.muteIfPlaying();
                }
                // Returning here keeps the chosen player from being released below.
                return;
            }
        }
        // Reached only when no child in the range had a fully visible player.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the last player picked by playVisibleVideo is handled: state 2 is toggled through
        // its start button and state 1 releases all players.
        if (currentPlayer != null) {
            if (currentPlayer.currentState == 2) {
                // 如果视频正在播放，则停止播放
                currentPlayer.startButton.performClick();
            } else if (currentPlayer.currentState == 1) {
                // 如果视频正在准备中，则重置播放器
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same as onPause, except that silence mode is set before all videos are released.
        if (currentPlayer != null) {
            if (currentPlayer.currentState == 2) {
                currentPlayer.startButton.performClick();
            } else if (currentPlayer.currentState == 1) {
                currentPlayer.setSilencePattern(true);
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back key-down finishes the page; repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

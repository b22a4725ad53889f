/*
 * Shows live-class slide pages in a TextureView and can trade places in the layout with the live
 * video view. Slide events arrive as JSON through the chat manager's PPT data listener. For each
 * event, a page image URL is looked up from a per-autoId page list (fetched once through
 * PolyvLiveOneJson and then cached), loaded by Glide, and drawn onto the texture canvas by the
 * Glide listener. drawPageLock allows one load at a time: events that arrive during a load are
 * queued and replayed in order. initParams must run before events, touch, swaps or destroy,
 * because those use the chat manager and video view it stores.
 */
package com.easefun.polyvsdk.live.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceControl;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceID;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceParent;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceStart;
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveOneJson;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;
import master.flame.danmaku.ui.widget.DanmakuTextureView;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * TextureView and its SurfaceTextureListener exist from API level 14, which is the level this
 * annotation targets.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PolyvLiveTextureView extends TextureView implements TextureView.SurfaceTextureListener, IPolyvLiveInnerPPTView, IPolyvLivePPTView {
    /**
     * Set by initParams. It delivers slide events and handles login and disconnect; destroy,
     * setFirstLive and setNextLive dereference it without a null check.
     */
    private PolyvChatManager mChatManager;
    private PolyvLiveVideoView mVideoView;

    /**
     * Becomes true on the first onSurfaceTextureAvailable. Together with isDoStart it makes
     * delayLogin run when both the surface exists and setFirstLive has been called, in whichever
     * order those two happen.
     */
    private boolean isFirstCreated;
    private boolean isDoStart;
    /**
     * Once destroy sets this, both Glide listener callbacks return without touching state.
     */
    private boolean isDoDestroy;
    /**
     * Starts true in init, so nothing is drawn until resume. While true, loaded pages are stored
     * but not drawn, and swaps are skipped unless the pause is explicitly ignored.
     */
    private boolean isDoPause;
    /* videoView的测量变化是否完成 */
    private boolean isVideoViewMeasureFinish;
    /**
     * Marks that a swap was requested before the video view finished measuring;
     * videoViewMeasureFinish replays it once.
     */
    private boolean hasChangeLocationMessage;
    /**
     * The last requested swap target. resume, showing a view and videoViewMeasureFinish re-apply
     * it, so a swap refused earlier is retried.
     */
    private boolean waitViewCanMove;

    /**
     * Glide request manager bound to this view's context. clearWaitPageFrame and destroy call
     * onDestroy on it, which stops every load it started.
     */
    private RequestManager requestManager;
    private PolyvLiveOneJson mOneJson;
    /**
     * Default paint used for every bitmap draw; the bitmap is scaled into the view's full measured
     * rectangle.
     */
    private Paint pptPagePaint;
    /**
     * The most recently loaded page. It is redrawn when the surface becomes available, changes
     * size, or the view resumes.
     */
    private Bitmap lastDrawPage;
    /**
     * Snapshot of lastDrawPage taken by pause; selectDrawPage draws it while paused.
     */
    private Bitmap pauseDrawPage;
    /**
     * True while a page is drawing or a page list or image is loading. Events that arrive while it
     * is set go into onWaitSliceControls instead of starting a second load.
     */
    private boolean drawPageLock;
    /**
     * Page lists already fetched, one per autoId. The list only grows and is searched linearly by
     * isExistOneJsonEntity.
     */
    private List<PolyvLiveOneJsonEntity> oneJsonEntities;
    /**
     * FIFO of slide events received while drawPageLock was held. onDrawWaitPageFrame takes them
     * from the front.
     */
    private List<PolyvLiveOnSliceParent> onWaitSliceControls;
    /**
     * Shared listener for every page image load; destroy nulls it.
     */
    private GlideRequestListener glideRequestListener;
    /**
     * Consecutive failures of the current image load. It resets to 0 on success, on giving up, or
     * when a queued event takes over.
     */
    private int reloadBitmapCount;

    /**
     * Child index, inside the video view's parent, of a ViewGroup whose first child is the danmaku
     * view; -1 disables lookups.
     */
    private int videoViewDanmakuIndex;
    /**
     * The same kind of index, but inside this view's default parent.
     */
    private int pptViewDanmakuIndex;

    /* videoView的交换布局索引 */
    private int[] videoViewSwapIndex;
    /* PPTView的默认布局索引 */
    private int pptViewIndex;
    /**
     * Touch-down point in this view's own coordinates. MOVE events measure their drag offset from
     * it.
     */
    private float lastX, lastY;
    private PolyvLivePPTLoadErrorListener mListener;

    private int layoutChange_left = -1, layoutChange_top = -1;// 缓存PPT移动布局的位置
    private int portrait_left = 0, portrait_top = 0;// 切换到横屏前，缓存竖屏时PPT布局的位置

    /* PPT布局是否可以移动 */
    private boolean isPPTViewCanMove, isReInvalided;

    /**
     * Each constructor ends here, so init runs exactly once per instance.
     */
    public PolyvLiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Delegates with null attributes to the two-argument constructor, which then delegates to this
     * three-argument one.
     */
    public PolyvLiveTextureView(Context context) {
        this(context, null);
    }

    public PolyvLiveTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Starting paused means an image loaded before resume is kept but not drawn.
        isDoPause = true;
        // A hardware layer is used only when the view is hardware accelerated.
        if (isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Non-opaque, so areas cleared to transparent (as setNextLive does) show whatever lies
        // behind the view.
        setOpaque(false);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // The view never draws through onDraw; all page content is pushed through lockCanvas and
        // unlockCanvasAndPost.
        setWillNotDraw(true);

        // Surface lifecycle callbacks come back to this view: first login, redraw on availability,
        // and redraw on resize.
        setSurfaceTextureListener(this);
        requestManager = Glide.with(getContext());
        mOneJson = new PolyvLiveOneJson();
        oneJsonEntities = new ArrayList<>();
        glideRequestListener = new GlideRequestListener();
        onWaitSliceControls = new ArrayList<>();
        pptPagePaint = new Paint();
    }

    public void pause() {
        /* 暂停绘制，保存当前页面 ------------- start */
        isDoPause = true;
        // Only the reference is kept, so the paused frame is whatever page was last loaded at this
        // moment.
        pauseDrawPage = lastDrawPage;
        /* 暂停绘制 ------------- end */
    }

    /**
     * Synchronized on this view, the same monitor as the queue handling, so it does not interleave
     * with the enqueue-or-load decisions.
     */
    public synchronized void resume() {
        // Acts only when moving out of the paused state; a repeated resume does nothing.
        if (isDoPause) {
            isDoPause = false;
            // Draws the stored page first, then re-applies the pending swap target that pause had
            // blocked.
            drawLastPage();
            doSwapLocation(waitViewCanMove);
        }
    }

    private void drawLastPage() {
        // Skips drawing while a load holds the lock, when no page is loaded yet, or while paused.
        if (!drawPageLock && lastDrawPage != null && !isDoPause) {
            // Holding the lock during the canvas draw makes a concurrent event queue itself
            // instead of starting a load.
            drawPageLock = true;
            /* 绘制最新页面，不考虑播放页面位置，只要textureView正在显示就绘制 */
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                // lockCanvas returns null when no surface is available, in which case nothing is
                // drawn.
                canvas.drawBitmap(lastDrawPage, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                unlockCanvasAndPost(canvas);
            }
            drawPageLock = false;
            // After the lock is released, the oldest queued event (if any) is started.
            onDrawWaitPageFrame();
        }
    }

    /**
     * Used on surface resize. When resumed it redraws the latest page at the new size; when paused
     * it draws the snapshot, and draws nothing if there is none.
     */
    private void selectDrawPage() {
        if (!isDoPause) {
            drawLastPage();
        } else if (pauseDrawPage != null) {
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(pauseDrawPage, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                unlockCanvasAndPost(canvas);
            }
        }
    }

    // 销毁
    public void destroy() {
        /* 暂停绘制 ------------- start */
        isDoPause = true;
        // Requires initParams to have been called. It marks the view paused and destroyed so late
        // Glide callbacks are ignored. It then drops the error listener and bitmaps, shuts down
        // the page list client, stops Glide requests, disconnects the chat and detaches its
        // listeners, and clears Glide's memory cache.
        isDoDestroy = true;
        mListener = null;
        glideRequestListener = null;
        lastDrawPage = null;
        pauseDrawPage = null;
        /* 暂停绘制 ------------- end */
        mOneJson.shutdown();
        requestManager.onDestroy();
        mChatManager.disconnect();
        mChatManager.setOnChatManagerListener(null);
        mChatManager.setPptDataListener(null);
        Glide.get(getContext().getApplicationContext()).clearMemory();
    }

    // 封装回调错误监听，统一调用区域
    private void callonError(String errorMsg, int errorCode) {
        // Error codes raised in this file are 2001 (no swap index), 2002 (swap index count
        // mismatch), 2003 (event handling exception) and 2004 (image load gave up after retries).
        // A page list failure forwards that client's own code.
        if (mListener != null)
            mListener.onError(errorMsg, errorCode);
    }

    /**
     * Returns the position of the first cached page list with this autoId, or -1. For example,
     * with cached autoIds [5, 9] and autoId 9, it returns 1.
     */
    private int isExistOneJsonEntity(long autoId) {
        if (oneJsonEntities.size() > 0) {
            for (int i = 0; i < oneJsonEntities.size(); i++) {
                if (oneJsonEntities.get(i).autoId == autoId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 绘制第一页图片，首次打开和接收onSliceID和onSliceStart消息
     */
    private void onDrawFirstFrame(final PolyvLiveOnSliceParent onSliceParent, final long autoId, final int pageId) {
        // Runs on the UI thread. clearWaitPageFrame first stops in-flight loads, empties the queue
        // and releases the lock, so a first-frame event replaces everything pending before it.
        post(new Runnable() {
            @Override
            public void run() {
                clearWaitPageFrame();
                // The lock check and the enqueue-or-load decision happen under the view's monitor,
                // as in the synchronized methods.
                synchronized (PolyvLiveTextureView.this) {
                    if (drawPageLock) {
                        /* canvas锁正在使用，缓存当前消息，等待解锁后，使用 */
                        onWaitSliceControls.add(onSliceParent);
                    } else
                        getPPTPicturesAndDraw(autoId, pageId);
                }
            }
        });
    }

    /**
     * 获取ppt图片并绘制
     */
    private void getPPTPicturesAndDraw(final long autoId, final int pageId) {
        // 判断该视频的oneJson列表中是否已经获取过ppt链接列表（existOneJsonEntity != -1）。
        // 存在，直接使用，不存在，获取后使用。
        int existOneJsonEntity = isExistOneJsonEntity(autoId);

        // The lock, set once a page URL or the page list fetch is under way, stays held until the
        // image listener reports ready or failure, or the page list fetch fails. pageId is used
        // directly as an index into the page URL list.
        if (existOneJsonEntity > -1) {
            // pageId is used as a zero-based position in the list, so pageId 0 loads the first
            // URL.
            String imgUrl = oneJsonEntities.get(existOneJsonEntity).images.imageUrls.get(pageId);
            /* 锁canvas，如果canvas锁提前释放，可能出现两次绘图错乱 */
            drawPageLock = true;

            // Loads a bitmap at high priority without disk caching, sized to the view's current
            // measured size. The result or failure arrives in GlideRequestListener, which draws
            // the page and releases the lock.
            requestManager.load(imgUrl)
                    .asBitmap()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(glideRequestListener)
                    .into(getMeasuredWidth(), getMeasuredHeight());
        } else {
            drawPageLock = true;
            // The page list is fetched asynchronously while the lock is held.
            mOneJson.getPPTPictures(autoId, new PolyvLiveOneJsonListener() {
                @Override
                public void success(PolyvLiveOneJsonEntity entity) {
                    // Caching the entity lets later events with the same autoId skip the fetch and
                    // take the first branch above.
                    oneJsonEntities.add(entity);
                    String imgUrl = entity.images.imageUrls.get(pageId);

                    requestManager.load(imgUrl)
                            .asBitmap()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(glideRequestListener)
                            .into(getMeasuredWidth(), getMeasuredHeight());
                }

                @Override
                public void fail(String errorMsg, int errorCode) {
                    // Releasing the lock here lets the next incoming event start a load.
                    drawPageLock = false;
                    callonError(errorMsg, errorCode);
                }
            });
        }
    }

    /**
     * 绘制切换ppt图片，接收onSliceControl消息
     */
    private synchronized void onDrawSwitchPageFrame(final PolyvLiveOnSliceControl sliceControl) {
        // Unlike onDrawFirstFrame, the queue is not cleared, so page switches play in arrival
        // order behind a running load.
        if (drawPageLock)
            /* canvas锁正在使用，缓存当前消息，等待解锁后，使用 */
            onWaitSliceControls.add(sliceControl);
        else
            getPPTPicturesAndDraw(sliceControl.data.autoId, sliceControl.data.pageId);
    }

    @Override
    public boolean isPPTViewCanMove() {
        // True while this view sits in the movable small container that originally held the video,
        // and the video fills the main area.
        return isPPTViewCanMove;
    }

    @Override
    public boolean isResumeStatus() {
        // Resumed means not paused; the view starts out paused.
        return !isDoPause;
    }

    @Override
    public void videoViewPPTLiveLayoutChange() {
        // Posted on the parent, so it runs after pending layout. It saves the container's current
        // margins into layoutChange_left and layoutChange_top, then pins the container to the
        // top-right of its grandparent. Grandparents other than RelativeLayout, LinearLayout or
        // FrameLayout are left alone.
        if (isPPTViewCanMove) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = null;

                    if (PolyvLiveTextureView.this.getParent().getParent() instanceof RelativeLayout) {
                        params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof LinearLayout) {
                        params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof FrameLayout) {
                        params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else return;

                    layoutChange_left = params.leftMargin;
                    layoutChange_top = params.topMargin;
                    params.topMargin = 0;
                    // Assumes params.width is a pixel size. For example, a grandparent 1080 wide
                    // and a container 360 wide give leftMargin 720.
                    params.leftMargin = ((View) getParent().getParent()).getMeasuredWidth() - params.width;
                    ((View) getParent()).setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void videoViewPPTLiveLayoutResume() {
        if (isPPTViewCanMove) {
            // Runs only if videoViewPPTLiveLayoutChange saved a position that has not been
            // restored yet.
            if (layoutChange_top > -1 && layoutChange_left > -1) {
                ((View) getParent()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = null;

                        if (PolyvLiveTextureView.this.getParent().getParent() instanceof RelativeLayout) {
                            params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                        } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof LinearLayout) {
                            params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                        } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof FrameLayout) {
                            params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                        } else return;

                        /* 恢复之前保存的leftMargin、topMargin，不超出父布局 */
                        params.topMargin = Math.min(layoutChange_top, ((View) getParent().getParent()).getMeasuredHeight() - params.height);
                        // The clamp keeps the container inside its grandparent. For example, a
                        // saved top of 900 with grandparent height 1000 and container height 200
                        // gives topMargin 800. The cache is then reset to -1, so a second call
                        // does nothing.
                        params.leftMargin = Math.min(layoutChange_left, ((View) getParent().getParent()).getMeasuredWidth() - params.width);
                        ((View) getParent()).setLayoutParams(params);
                        /* 清除缓存的位置 */
                        layoutChange_left = -1;
                        layoutChange_top = -1;
                    }
                });
            }
        }
    }

    /**
     * 横竖屏切换时，调整可移动的PPT布局位置。
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        // The adjustment runs only while the slides are in the movable container, and it is posted
        // so it runs on a later UI pass.
        super.onConfigurationChanged(newConfig);

        if (isPPTViewCanMove) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = null;

                    if (PolyvLiveTextureView.this.getParent().getParent() instanceof RelativeLayout) {
                        params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof LinearLayout) {
                        params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (PolyvLiveTextureView.this.getParent().getParent() instanceof FrameLayout) {
                        params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else return;

                    // The grandparent's measured size is read inside the post; the clamps below
                    // use its longer and shorter sides.
                    int height = ((View) getParent().getParent()).getMeasuredHeight();
                    int width = ((View) getParent().getParent()).getMeasuredWidth();

                    // The longer side is taken as portrait height and the shorter as portrait
                    // width, so the result is the same whichever orientation the measured size
                    // still reflects.
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        /* 切换为竖屏，恢复缓存的布局位置 */
                        params.topMargin = Math.min(layoutChange_top > -1 ? layoutChange_top : portrait_top, Math.max(height, width) - params.height);
                        // A layoutChange position saved by videoViewPPTLiveLayoutChange takes
                        // precedence over the portrait cache. For example, with a 1920x1080
                        // grandparent, a 360x200 container and portrait cache (100, 1800), the
                        // result is left 100 and top min(1800, 1720) = 1720.
                        params.leftMargin = Math.min(layoutChange_left > -1 ? layoutChange_left : portrait_left, Math.min(height, width) - params.width);
                        ((View) getParent()).setLayoutParams(params);
                    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        /* 切换为横屏，缓存竖屏时的位置，并将布局搬到右上角 */
                        portrait_left = params.leftMargin;
                        // The current portrait margins are remembered so the next switch back to
                        // portrait can restore them.
                        portrait_top = params.topMargin;
                        params.topMargin = 0;
                        // Landscape puts the container in the top-right corner, using the longer
                        // side as the width.
                        params.leftMargin = Math.max(height, width) - params.width;
                        ((View) getParent()).setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * These accessors read or preset the position caches used by the layout-change and orientation
     * handlers. A value of -1 in the layoutChange pair means no saved position.
     */
    @Override
    public int getLayoutChange_left() {
        return layoutChange_left;
    }

    @Override
    public void setLayoutChange_left(int layoutChange_left) {
        this.layoutChange_left = layoutChange_left;
    }

    @Override
    public int getLayoutChange_top() {
        return layoutChange_top;
    }

    @Override
    public void setLayoutChange_top(int layoutChange_top) {
        this.layoutChange_top = layoutChange_top;
    }

    @Override
    public int getPortrait_left() {
        return portrait_left;
    }

    @Override
    public void setPortrait_left(int portrait_left) {
        this.portrait_left = portrait_left;
    }

    @Override
    public int getPortrait_top() {
        return portrait_top;
    }

    @Override
    public void setPortrait_top(int portrait_top) {
        this.portrait_top = portrait_top;
    }

    /**
     * videoView测量变化结束，如果存在未处理的交换视图位置的缓存消息，统一处理
     */
    @Override
    public void videoViewMeasureFinish() {
        // The flag stays true until setNextLive clears it; from then on, doSwapLocation swaps at
        // once.
        isVideoViewMeasureFinish = true;
        if (hasChangeLocationMessage) {
            // Clears the pending mark before replaying, so the stored request runs only once.
            hasChangeLocationMessage = !hasChangeLocationMessage;
            doSwapLocation(waitViewCanMove);
        }
    }

    /**
     * Posted to the UI thread. The danmaku view is looked up in whichever container is currently
     * the large area.
     */
    private void setDanmakuVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                // With the slides movable, the video's parent is the large area, so
                // videoViewDanmakuIndex is used there.
                if (isPPTViewCanMove && videoViewDanmakuIndex != -1 && mVideoView != null) {
                    // The child at that index must be a ViewGroup, and its first child is taken as
                    // the danmaku view.
                    ViewGroup danmakuGroup = (ViewGroup) ((ViewGroup) mVideoView.getParent()).getChildAt(videoViewDanmakuIndex);
                    View danmakuView = danmakuGroup.getChildAt(0);

                    if (danmakuView != null) {
                        if (danmakuView instanceof DanmakuSurfaceView)
                            ((DanmakuSurfaceView) danmakuView).n();
                        else if (danmakuView instanceof DanmakuTextureView)
                            ((DanmakuTextureView) danmakuView).n();
                        else if (danmakuView instanceof DanmakuView)
                            ((DanmakuView) danmakuView).n();

                        // Whatever the danmaku view's type, its visibility is set here.
                        danmakuView.setVisibility(visibility);
                    }
                } else if (!isPPTViewCanMove && pptViewDanmakuIndex != -1) {
                    // In the default layout, the danmaku container sits in this view's parent at
                    // pptViewDanmakuIndex.
                    ViewGroup danmakuGroup = (ViewGroup) ((ViewGroup) getParent()).getChildAt(pptViewDanmakuIndex);
                    View danmakuView = danmakuGroup.getChildAt(0);

                    if (danmakuView != null) {
                        if (danmakuView instanceof DanmakuSurfaceView)
                            ((DanmakuSurfaceView) danmakuView).n();
                        else if (danmakuView instanceof DanmakuTextureView)
                            ((DanmakuTextureView) danmakuView).n();
                        else if (danmakuView instanceof DanmakuView)
                            ((DanmakuView) danmakuView).n();

                        danmakuView.setVisibility(visibility);
                    }
                }
            }
        });
    }

    /**
     * A view that sits in the movable small container has the container's visibility changed
     * instead of its own, so the whole floating window hides or shows. A view in the large area
     * changes only itself.
     */
    private void setViewVisibility(final int visibility, final View... views) {
        post(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    if (view != null) {
                        if (isPPTViewCanMove) {
                            if (view.equals(PolyvLiveTextureView.this)) {
                                ((View) PolyvLiveTextureView.this.getParent()).setVisibility(visibility);
                            } else view.setVisibility(visibility);
                        } else if (view.equals(mVideoView)) {
                            ((View) mVideoView.getParent()).setVisibility(visibility);
                        } else view.setVisibility(visibility);
                    }
                }
            }
        });

        /* 显示时，交换布局位置 */
        if (visibility == View.VISIBLE) {
            // Showing re-applies the pending swap, because swapLocation refuses to swap while
            // either view or its container is not VISIBLE. The swap is posted after the visibility
            // change, so it sees the new state.
            doSwapLocation(waitViewCanMove);
        }
    }

    /**
     * Type 4 affects only the danmaku view, and type 5 affects the danmaku view plus the given
     * views. Any other type changes only the given views.
     */
    private void setViewVisibility(final int visibility, final int viewType, final View... views) {
        switch (viewType) {
            /* 仅弹幕 */
            case 4:
                setDanmakuVisibility(visibility);
                break;
            /* 弹幕及视图 */
            case 5:
                setDanmakuVisibility(visibility);
                setViewVisibility(visibility, views);
                break;
            default:
                setViewVisibility(visibility, views);
                break;
        }
    }

    /**
     * 隐藏视图，viewType不存在时，不作任何处理。
     *
     * @param viewType
     */
    @Override
    public void hideView(int viewType) {
        // Type 1 is the slides, 2 the video, 3 both, 4 the danmaku, and 5 both plus the danmaku.
        // INVISIBLE keeps the hidden views' layout space.
        switch (viewType) {
            case 1:
                setViewVisibility(View.INVISIBLE, 1, this);
                break;
            case 2:
                setViewVisibility(View.INVISIBLE, 2, mVideoView);
                break;
            case 3:
                setViewVisibility(View.INVISIBLE, 3, this, mVideoView);
                break;
            case 4:
                setViewVisibility(View.INVISIBLE, 4);
                break;
            case 5:
                setViewVisibility(View.INVISIBLE, 5, this, mVideoView);
                break;
            /* 不存在的视图类型，不做任何处理 */
        }
    }

    @Override
    public void showView(int viewType) {
        // Same type codes as hideView. Showing also re-triggers the pending swap.
        switch (viewType) {
            case 1:
                setViewVisibility(View.VISIBLE, 1, this);
                break;
            case 2:
                setViewVisibility(View.VISIBLE, 2, mVideoView);
                break;
            case 3:
                setViewVisibility(View.VISIBLE, 3, this, mVideoView);
                break;
            case 4:
                setViewVisibility(View.VISIBLE, 4);
                break;
            case 5:
                setViewVisibility(View.VISIBLE, 5, this, mVideoView);
                break;
            /* 不存在的视图类型，不做任何处理 */
        }
    }

    @Override
    public void setVideoViewSwapToLayoutIndex(int[] swapToLayoutIndex, int danmakuIndex) {
        // When swapping, the array's length must equal the number of children in the video view's
        // parent (otherwise error 2002). Entry i is the index that child i takes in the slides'
        // parent.
        videoViewSwapIndex = swapToLayoutIndex;
        videoViewDanmakuIndex = danmakuIndex;
    }

    @Override
    public void setPPTViewDefaultIndex(int pptViewIndex, int danmakuViewIndex) {
        // This is the slides' index in its default parent. It shifts swap targets while moving
        // children there, and it is where the slides return.
        this.pptViewIndex = pptViewIndex;
        this.pptViewDanmakuIndex = danmakuViewIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging is handled only while the slides are in the movable container and the video
        // view allows gestures; otherwise the event goes to the default handling.
        if (isPPTViewCanMove && mVideoView.getNeedGestureDetector()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                float y = event.getY();

                // Offsets are always measured from the down point. Because the view moves with its
                // container, the touch stays at roughly the same spot in the view.
                int slideXOffset = (int) (x - lastX);
                int slideYOffset = (int) (y - lastY);

                // The new container position is its current left and top plus the drag offset.
                int left = ((View) getParent()).getLeft() + slideXOffset;
                int top = ((View) getParent()).getTop() + slideYOffset;

                int right = ((View) getParent()).getRight();
                int bottom = ((View) getParent()).getBottom();

                int parentWidth = ((View) getParent().getParent()).getMeasuredWidth();
                int parentHeight = ((View) getParent().getParent()).getMeasuredHeight();

                // A leftward or upward drag past the edge stops at 0. For example, left 10 dragged
                // by -30 becomes 0.
                if (slideXOffset < 0 && left < 0)
                    left = 0;
                if (slideYOffset < 0 && top < 0)
                    top = 0;
                // A drag past the right or bottom edge stops flush with the parent. For example,
                // right 1000 in a parent 1080 wide, dragged by +100, moves left by only 80.
                if (slideXOffset > 0 && right + slideXOffset > parentWidth)
                    left = ((View) getParent()).getLeft() + (parentWidth - right);
                if (slideYOffset > 0 && bottom + slideYOffset > parentHeight)
                    top = ((View) getParent()).getTop() + (parentHeight - bottom);

                ViewGroup.MarginLayoutParams params = null;

                // The position is applied through the container's margins, so the container's
                // layout params must be the margin type of its parent.
                if (getParent().getParent() instanceof RelativeLayout) {
                    params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else if (getParent().getParent() instanceof LinearLayout) {
                    params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else if (getParent().getParent() instanceof FrameLayout) {
                    params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else return true;

                params.leftMargin = left;
                params.topMargin = top;
                ((View) getParent()).setLayoutParams(params);
            }

            // The down point is reset when the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                lastX = 0;
                lastY = 0;
            }

            // In drag mode every touch event is consumed.
            return true;
        }
        // Outside drag mode, the default handling applies.
        return super.onTouchEvent(event);
    }

    /**
     * All checks and moves run in a posted Runnable. The parameter is the target state; the field
     * of the same name is the current state.
     */
    private void swapLocation(final boolean isPPTViewCanMove, final boolean isInorePause) {
        post(new Runnable() {
            @Override
            public void run() {
                // A request for the current state does nothing.
                if (PolyvLiveTextureView.this.isPPTViewCanMove == isPPTViewCanMove)
                    return;

                // Both views and both of their containers must be VISIBLE, or the swap is skipped;
                // showView re-triggers it later.
                if (PolyvLiveTextureView.this.getVisibility() != View.VISIBLE || ((View) PolyvLiveTextureView.this.getParent()).getVisibility() != View.VISIBLE ||
                        PolyvLiveTextureView.this.mVideoView.getVisibility() != View.VISIBLE || ((View) PolyvLiveTextureView.this.mVideoView.getParent()).getVisibility() != View.VISIBLE) {
                    return;
                }

                // Without swap indices, the pending target falls back to the current state so it
                // is not retried, and error 2001 is reported.
                if (videoViewSwapIndex == null) {
                    PolyvLiveTextureView.this.waitViewCanMove = PolyvLiveTextureView.this.isPPTViewCanMove;
                    callonError(String.format("videoView交换索引不能为空(%s)", "videoViewSwapIndex is " + videoViewSwapIndex), 2001);
                    return;
                }

                /* 交换videoView与PPTView所处的父容器 */
                ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
                ViewGroup pptViewParent = (ViewGroup) PolyvLiveTextureView.this.getParent();

                // Moving the slides into the small container: every child of the video's container
                // moves into the slides' container, and the slides go to index 0 of the emptied
                // container.
                if (isPPTViewCanMove) {
                    int childCount = videoViewParent.getChildCount();
                    // A count mismatch also resets the pending target and reports error 2002
                    // before anything moves.
                    if (childCount != videoViewSwapIndex.length) {
                        PolyvLiveTextureView.this.waitViewCanMove = PolyvLiveTextureView.this.isPPTViewCanMove;
                        callonError(String.format("videoView交换索引设置错误(%s)", "videoView parent getChildCount is " + childCount + ", but swapIndexCount is " + videoViewSwapIndex.length), 2002);
                        return;
                    }

                    // 当前处于暂停状态且不忽略暂停时，不交换布局。
                    if (isDoPause && !isInorePause)
                        return;

                    // Only the loop count comes from the array length.
                    for (int i = 0; i < childCount; i++) {
                        // The first remaining child is always taken, so the children move in their
                        // original order.
                        View child = videoViewParent.getChildAt(0);
                        videoViewParent.removeView(child);
                        if (child == mVideoView) {
                            IRenderView renderView = PolyvLiveTextureView.this.mVideoView.getRenderView();

                            if (renderView instanceof SurfaceRenderView)
                                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(false);
                        }
                        // The slides are still in the target parent at pptViewIndex, so targets
                        // after it shift by one. For example, with pptViewIndex 0 and indices [0,
                        // 1], the children are inserted at 0 and then at 2, ending at 0 and 1 once
                        // the slides leave.
                        pptViewParent.addView(child, videoViewSwapIndex[i] > pptViewIndex ? videoViewSwapIndex[i] + 1 : videoViewSwapIndex[i]);
                    }

                    // In the large area, the video fits its parent.
                    mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FIT_PARENT);
                    // The slides leave only after the video children are in place, which the index
                    // shift above relies on.
                    pptViewParent.removeView(PolyvLiveTextureView.this);
                    videoViewParent.addView(PolyvLiveTextureView.this, 0);
                    // The danmaku view in the large area is re-added so it stacks above the video
                    // surface.
                    reInvalidatePptDanmaku(pptViewParent);
                } else {
                    // 当前处于暂停状态且不忽略暂停时，不交换布局。
                    if (isDoPause && !isInorePause)
                        return;

                    // Reverse swap: the children are collected at their swap indices before the
                    // slides are inserted, because the insertion would shift those indices.
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < videoViewSwapIndex.length; i++)
                        views.add(videoViewParent.getChildAt(videoViewSwapIndex[i]));

                    // The slides return to pptViewIndex in the large container.
                    pptViewParent.removeView(PolyvLiveTextureView.this);
                    // In this branch, videoViewParent is the large container and pptViewParent is
                    // the small one.
                    videoViewParent.addView(PolyvLiveTextureView.this, pptViewIndex);

                    for (int i = 0; i < views.size(); i++) {
                        View child = views.get(i);
                        videoViewParent.removeView(child);
                        if (child == mVideoView) {
                            IRenderView renderView = PolyvLiveTextureView.this.mVideoView.getRenderView();

                            if (renderView instanceof SurfaceRenderView)
                                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(true);
                        }
                        // The collected children fill the small container from index 0 in
                        // swap-index order. The video surface is marked as a media overlay there,
                        // so it shows above the slides.
                        pptViewParent.addView(child, i);
                    }

                    // In the small container, the video fills its parent.
                    mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FILL_PARENT);
                    reInvalidateVideoViewDanmaku(videoViewParent);
                }
                // The state flips only after a completed swap; every early return keeps the old
                // state.
                PolyvLiveTextureView.this.isPPTViewCanMove = isPPTViewCanMove;
            }
        });
    }

    /**
     * Respects the pause: while paused, the swap is skipped, and resume retries the stored target.
     */
    private void swapLocation(boolean isPPTViewCanMove) {
        swapLocation(isPPTViewCanMove, false);
    }

    /**
     * 是否交换ppt的View与video的View
     *
     * @param isPPTViewCanMove
     */
    private void doSwapLocation(boolean isPPTViewCanMove) {
        // The target is stored first, so resume and showView can re-apply it later.
        waitViewCanMove = isPPTViewCanMove;

        // Until the video view has reported its measurement finished, the request is only marked
        // pending.
        if (isVideoViewMeasureFinish) {
            swapLocation(isPPTViewCanMove);
        } else {
            hasChangeLocationMessage = true;
        }
    }

    /**
     * Stores the chat manager and video view, and routes slide events: onSliceID, onSliceStart and
     * onSliceControl. Other event names are ignored.
     */
    @Override
    public void initParams(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView videoView) {
        this.mChatManager = chatManager;
        this.mVideoView = videoView;
        mChatManager.setPptDataListener(new PolyvChatManager.PPTDataListener() {
            @Override
            public void onData(String channelId, String event, String json) {
                try {
                    // onSliceID carries the share state, which sets the swap target, plus the
                    // current page, which is drawn as a first frame.
                    if ("onSliceID".equals(event)) {
                        PolyvLiveOnSliceID onSliceID = PolyvLiveOnSliceID.jsonToObject(json);

                        doSwapLocation(onSliceID.data.isShareOpen == 1);
                        onDrawFirstFrame(onSliceID, onSliceID.data.autoId, onSliceID.data.pageId);
                    } else if ("onSliceStart".equals(event)) {
                        PolyvLiveOnSliceStart onSliceStart = PolyvLiveOnSliceStart.jsonToObject(json);

                        // An autoId of -1 in onSliceStart carries no page to draw.
                        if (onSliceStart.data.autoId != -1)
                            onDrawFirstFrame(onSliceStart, onSliceStart.data.autoId, onSliceStart.data.pageId);
                    } else if ("onSliceControl".equals(event)) {
                        PolyvLiveOnSliceControl onSliceControl = PolyvLiveOnSliceControl.jsonToObject(json);

                        // switchpage queues or loads a page. ScreenShare only sets the swap
                        // target: isShareOpen 1 moves the slides into the small window, and any
                        // other value moves them back.
                        if ("switchpage".equals(onSliceControl.data.type)) {
                            onDrawSwitchPageFrame(onSliceControl);
                        } else if ("ScreenShare".equals(onSliceControl.data.type)) {
                            /* 打开、关闭‘演讲者分享’功能，交换PPT-View和video-View位置 */
                            doSwapLocation(onSliceControl.data.isShareOpen == 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling an event is reported as error 2003,
                    // and the event is dropped.
                    callonError(String.format("数据异常(%s)", e.getMessage()), 2003);
                }
            }
        });
    }

    @Override
    public void setFirstLive() {
        // Logs in now only if the surface already exists; otherwise onSurfaceTextureAvailable does
        // it when isDoStart is set.
        if (isFirstCreated)
            mChatManager.delayLogin();
        isDoStart = true;
    }

    /**
     * Convenience call: initParams followed by setFirstLive.
     */
    @Override
    public void setFirstLive(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView videoView) {
        initParams(chatManager, videoView);
        setFirstLive();
    }

    /**
     * Error callbacks go to this listener; with none set, errors are dropped.
     */
    @Override
    public void setLoadErrorListener(PolyvLivePPTLoadErrorListener loadErrorListener) {
        this.mListener = loadErrorListener;
    }

    /**
     * 使用默认头像地址
     */
    @Override
    public void setNextLive(String userId, String channelId, String nickName) {
        // Calls the four-argument setNextLive with a fixed default avatar image address.
        setNextLive(userId, channelId, nickName, "http://www.videosdk.example/images/effect/effect-device.png");
    }

    /**
     * Synchronized on the view. It stops every load started by requestManager, empties the queue
     * (removeAll of the list itself leaves it empty) and releases the lock.
     */
    private synchronized void clearWaitPageFrame() {
        requestManager.onDestroy();
        onWaitSliceControls.removeAll(onWaitSliceControls);
        drawPageLock = false;
    }

    @Override
    public void setNextLive(final String userId, final String channelId, final String nickName, final String imageUrl) {
        // Swaps requested for the next channel wait until the video view reports a new
        // measurement.
        isVideoViewMeasureFinish = false;
        hasChangeLocationMessage = false;
        /* 更换下一个直播播放，在post语句内清空canvas */
        lastDrawPage = null;
        pauseDrawPage = null;
        isDoPause = true;
        post(new Runnable() {
            @Override
            public void run() {
                // On the UI thread, pending loads stop before the canvas is cleared to
                // transparent.
                clearWaitPageFrame();
                Canvas canvas = lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    unlockCanvasAndPost(canvas);
                }

                // The old channel disconnects before the new login.
                mChatManager.disconnect();

                // The slides go back to the default layout even while paused, which the
                // ignore-pause flag allows. The swap is posted again, so it runs after the login
                // below.
                if (isPPTViewCanMove)
                    swapLocation(false, true);

                // Logs in to the new channel, whose slide events then arrive through the listener
                // set in initParams.
                mChatManager.login(userId, channelId, nickName, imageUrl);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On the first window focus only, the views are re-added to refresh how their surfaces
        // stack.
        if (!isReInvalided && hasWindowFocus) {
            isReInvalided = true;
            reInvalidate();
        }
    }

    /* 重新添加PPT所在布局中的弹幕视图 */
    private void reInvalidatePptDanmaku(ViewGroup videoViewParent) {
        // Removing and re-adding the danmaku view at index 0 of its group, with surface-based
        // danmaku set on top, puts it above the video surface.
        if (pptViewDanmakuIndex != -1) {
            ViewGroup danmakuGroup = (ViewGroup) videoViewParent.getChildAt(pptViewDanmakuIndex);
            View danmakuView = danmakuGroup.getChildAt(0);

            if (danmakuView != null) {
                danmakuGroup.removeView(danmakuView);
                if (danmakuView instanceof DanmakuSurfaceView)
                    ((DanmakuSurfaceView) danmakuView).setZOrderOnTop(true);
                danmakuGroup.addView(danmakuView, 0);
            }
        }
    }

    /* 重新添加VideoView所在布局中的弹幕视图 */
    private void reInvalidateVideoViewDanmaku(ViewGroup videoViewParent) {
        if (videoViewDanmakuIndex != -1) {
            ViewGroup danmakuGroup = (ViewGroup) videoViewParent.getChildAt(videoViewDanmakuIndex);
            View danmakuView = danmakuGroup.getChildAt(0);

            if (danmakuView != null) {
                danmakuGroup.removeView(danmakuView);
                if (danmakuView instanceof DanmakuSurfaceView)
                    ((DanmakuSurfaceView) danmakuView).setZOrderOnTop(true);
                danmakuGroup.addView(danmakuView, 0);
            }
        }
    }

    /**
     * 重新添加ppt视图、视频视图和弹幕视图，刷新视图层级。
     */
    private void reInvalidate() {
        // Re-adds each view at its own index. In the default layout, the slides go first, then the
        // video marked as a media overlay, then the danmaku; in the movable layout, the video goes
        // first without the overlay, then the slides. The view in the small window is always
        // re-added last.
        if (!isPPTViewCanMove) {
            ViewGroup pptViewParent = (ViewGroup) getParent();
            int pptViewIndex = pptViewParent.indexOfChild(this);
            pptViewParent.removeView(this);
            pptViewParent.addView(this, pptViewIndex);

            /* 重新加载视频视图 */
            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int videoViewIndex = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            IRenderView renderView = mVideoView.getRenderView();
            if (renderView instanceof SurfaceRenderView)
                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(true);
            videoViewParent.addView(mVideoView, videoViewIndex);
            reInvalidatePptDanmaku(pptViewParent);
        } else {
            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int videoViewIndex = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            IRenderView renderView = mVideoView.getRenderView();
            if (renderView instanceof SurfaceRenderView)
                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(false);
            videoViewParent.addView(mVideoView, videoViewIndex);

            ViewGroup pptViewParent = (ViewGroup) getParent();
            int pptViewIndex = pptViewParent.indexOfChild(this);
            pptViewParent.removeView(this);
            pptViewParent.addView(this, pptViewIndex);
            reInvalidateVideoViewDanmaku(videoViewParent);
        }
    }

    /**
     * On every availability, including a recreated surface, the latest page is redrawn.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The login check runs only on the very first surface creation.
        if (!isFirstCreated) {
            isFirstCreated = !isFirstCreated;
            /* 首次创建时，如果已调用setFirstLive，则登录 */
            if (isDoStart)
                mChatManager.delayLogin();
        }
        // Draws only when resumed, not locked, and a page is loaded.
        drawLastPage();
    }

    /**
     * Redraws at the new size; while paused, the paused snapshot is used.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        selectDrawPage();
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself. lockCanvas then yields
     * null until a new surface is available.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    /**
     * Frame updates need no handling, because content is pushed only by explicit canvas draws.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 在已经绘制的基础上判断是否绘制等待帧
     */
    private synchronized void onDrawWaitPageFrame() {
        // Starts the oldest queued event, only when no load holds the lock.
        if (!drawPageLock && onWaitSliceControls.size() > 0) {
            // Removing from the front keeps arrival order.
            PolyvLiveOnSliceParent onSliceParent = onWaitSliceControls.remove(0);

            // Page switches go through the normal queue-or-load path. ID and start events go
            // through onDrawFirstFrame, which clears the rest of the queue.
            if (onSliceParent instanceof PolyvLiveOnSliceControl) {
                onDrawSwitchPageFrame((PolyvLiveOnSliceControl) onSliceParent);
            } else if (onSliceParent instanceof PolyvLiveOnSliceID) {
                PolyvLiveOnSliceID onSliceID = (PolyvLiveOnSliceID) onSliceParent;

                onDrawFirstFrame(onSliceID, onSliceID.data.autoId, onSliceID.data.pageId);
            } else if (onSliceParent instanceof PolyvLiveOnSliceStart) {
                PolyvLiveOnSliceStart onSliceStart = (PolyvLiveOnSliceStart) onSliceParent;

                onDrawFirstFrame(onSliceStart, onSliceStart.data.autoId, onSliceStart.data.pageId);
            }
        }
    }

    /**
     * Both callbacks return true, so Glide does not deliver the bitmap to the target itself;
     * drawing happens only here.
     */
    private class GlideRequestListener implements RequestListener<String, Bitmap> {

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            // Once destroyed, the failure is ignored, and the lock is left as it is.
            if (!isDoDestroy) {
                // With nothing queued, the same request is retried. The counter reaches 1 through
                // 12 on retries, and the 13th consecutive failure resets it, releases the lock and
                // reports error 2004.
                if (onWaitSliceControls.size() <= 0) {
                    if (++reloadBitmapCount < 13) {
                        target.getRequest().begin();
                    } else {
                        reloadBitmapCount = 0;
                        drawPageLock = false;
                        callonError(String.format("ppt图片加载失败(%s)", e == null ? "null" : e.getMessage()), 2004);
                    }
                } else {
                    // When events are waiting, the failed page is abandoned and the next queued
                    // event starts instead.
                    reloadBitmapCount = 0;
                    drawPageLock = false;
                    onDrawWaitPageFrame();
                }
            }
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // The new page is always stored, even while paused, so resume or a later surface can
            // draw it.
            if (!isDoDestroy) {
                reloadBitmapCount = 0;
                /* 绘制新的图片，不考虑播放页面位置，只要textureView正在显示就绘制 */
                lastDrawPage = resource;
                // Drawn only when not paused, scaled to the view's current measured size.
                if (!isDoPause) {
                    Canvas canvas = lockCanvas();
                    if (canvas != null) {
                        canvas.drawBitmap(resource, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                        unlockCanvasAndPost(canvas);
                    }
                }
                // The lock is released whether or not anything was drawn, and then the next queued
                // event starts.
                drawPageLock = false;
                onDrawWaitPageFrame();
            }
            return true;
        }
    }

    /**
     * The slide view itself serves as the view for the interface's callers.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Activity pause and stop hooks do nothing here; drawing stops only through pause and destroy.
     */
    @Override
    public void notiActivityPause() {
    }

    /**
     * Empty, like notiActivityPause.
     */
    @Override
    public void notiActivityStop() {
    }
}

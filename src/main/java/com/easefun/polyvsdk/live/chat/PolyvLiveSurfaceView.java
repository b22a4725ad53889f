/*
 * Renders live slide pages on a SurfaceView and moves it and the video view between two layout
 * containers. Slide messages from the chat manager's data listener become page loads: a slide's
 * image list is fetched once per autoId and cached, the page bitmap is loaded with Glide, and the
 * listener draws it straight onto the surface. drawPageLock allows one load at a time. Messages
 * that arrive meanwhile wait in onWaitSliceControls and are drained by onDrawWaitPageFrame after
 * each draw. Screen-share flags swap which container holds the slides and which holds the video,
 * deferred until the video view is measured and skipped while paused or hidden. initParams must
 * run before login, swapping or destroy, since those use the chat manager and video view it
 * stores.
 */
package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
 * 直播PPT视图
 */
public class PolyvLiveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IPolyvLiveInnerPPTView, IPolyvLivePPTView {

    /*变量*/

    // surface持有者
    private SurfaceHolder mHolder;
    // 控制画布绘制的锁
    private boolean drawPageLock;
    // 是否重绘上次的ppt页面
    private boolean surfaceChangedNoDraw;
    // 最后一页
    private Bitmap lastDrawPage;
    // 最后保留的ppt页面图像
    private Bitmap pauseDrawPage;
    // glide 图像加载管理器
    private RequestManager requestManager;
    // ppt消息回传管理器
    private PolyvChatManager mChatManager;
    // ppt图片接口请求
    private PolyvLiveOneJson mOneJson;
    // 请求回调监听
    private GlideRequestListener glideRequestListener;
    // 请求图片失败的次数
    private int reloadBitmapCount;
    // 已请求过的ppt接口数据
    private List<PolyvLiveOneJsonEntity> oneJsonEntities;
    // 等待绘制的ppt消息
    private List<PolyvLiveOnSliceParent> onWaitSliceControls;
    // videoView对象
    private PolyvLiveVideoView mVideoView;
    // videoView与PPTView交换后的索引数组
    private int[] videoViewSwapIndex;
    // pptView在父布局的默认索引位置
    private int pptViewIndex;
    // videoView自定义弹幕控件在父布局的索引位置，该索引指向的view应该是自定控件的容器
    private int videoViewDanmakuIndex;
    // PPTView自定义弹幕控件在父布局的索引位置，该索引指向的view应该是自定控件的容器
    private int pptViewDanmakuIndex;
    // 是否已经重绘过一次
    private boolean isReInvalided;
    // 绘制ppt的画笔
    private Paint pptPagePaint;
    // ppt是否可以拖动到VideoView的位置
    private boolean isPPTViewCanMove;
    // surface是否已经创建过
    private boolean isFirstCreated;
    // 是否执行过login的代码
    private boolean isDoStart;
    // 是否调用过pause方法
    private boolean isDoPause;
    // 是否调用过destroy方法
    private boolean isDoDestroy;
    // 视频视图布局改变前保存的位置
    private int layoutChange_left = -1;
    /**
     * Both saved margins use -1 for nothing saved; videoViewPPTLiveLayoutResume restores only when
     * both are above -1 and resets them to -1 afterwards.
     */
    private int layoutChange_top = -1;
    // 切换到横屏前保存的竖屏位置
    private int portrait_left = 0;
    /**
     * Written by onConfigurationChanged when landscape begins and used on the return to portrait
     * when no layoutChange position is saved.
     */
    private int portrait_top = 0;
    // PPTView是否获得焦点
    private boolean lastFocus;
    // VideoView是否已经测量完成
    private boolean isVideoViewMeasureFinish;
    // 是否有交换位置的消息未执行
    private boolean hasChangeLocationMessage;
    // 需要切换到的位置
    private boolean waitViewCanMove;
    // 触屏pptView拖动
    private float lastX, lastY;
    /**
     * Receives error codes 2001 for missing swap indices, 2002 for a swap index count mismatch,
     * 2003 for bad slide data and 2004 for image load failure, plus whatever codes the slide data
     * fetch reports.
     */
    private PolyvLivePPTLoadErrorListener mListener;

    /*构造方法*/

    public PolyvLiveSurfaceView(Context context) {
        this(context, null);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * there are some initialization.
     */
    private void init() {
        // 必须要调用此方法，否则onResume无任何效果
        isDoPause = true;
        // The holder callback drives drawing: surfaceCreated may trigger the login, and
        // surfaceChanged repaints through selectDrawPage.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Starts below the media overlay layer; swapLocation and reInvalidate flip this when the
        // slides move into the video's container.
        setZOrderMediaOverlay(false);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // No onDraw is used; every page is drawn by locking the holder's canvas directly.
        setWillNotDraw(true);
        // Bound to this view's context; clearWaitPageFrame and destroy call onDestroy on it to
        // stop pending loads.
        requestManager = Glide.with(getContext());
        mOneJson = new PolyvLiveOneJson();
        oneJsonEntities = new ArrayList<>();
        glideRequestListener = new GlideRequestListener();
        onWaitSliceControls = new ArrayList<>();
        pptPagePaint = new Paint();
    }

    /*方法*/

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void pause() {
        isDoPause = true;
        // The current page is kept so that a surface change while paused can still repaint it
        // through selectDrawPage.
        pauseDrawPage = lastDrawPage;
    }

    @Override
    public void resume() {
        // Acts once per pause. Because isDoPause starts true, the first resume also draws the last
        // page and applies any wanted swap.
        if (isDoPause) {
            isDoPause = false;
            drawLastPage();
            // Reapplies the last requested layout, because swapLocation skips swaps while paused.
            doSwapLocation(waitViewCanMove);
        }
    }

    @Override
    public void notiActivityPause() { /*Empty*/ }

    @Override
    public void notiActivityStop() { /*Empty*/ }

    /**
     * 绘制上一次加载的ppt页面
     */
    private void drawLastPage() {
        surfaceChangedNoDraw = false;
        // Skips while a load holds the lock, when no page has arrived yet, or while paused; the
        // destination Rect scales the bitmap to fill the whole view.
        if (!drawPageLock && lastDrawPage != null && !isDoPause) {
            // The lock is held during the draw so that a message arriving meanwhile is queued;
            // onDrawWaitPageFrame then starts the oldest queued message.
            drawPageLock = true;
            Canvas canvas = mHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(lastDrawPage, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                mHolder.unlockCanvasAndPost(canvas);
            }
            drawPageLock = false;
            onDrawWaitPageFrame();
        }
    }

    /**
     * 根据用户操作决定是否重绘
     */
    private void selectDrawPage() {
        // Not paused: redraw the last page. Paused with window focus: repaint the page saved at
        // pause unless surfaceChangedNoDraw is set. Paused without focus: set that flag, which
        // blocks the paused repaint until drawLastPage clears it on resume.
        if (!isDoPause) {
            drawLastPage();
        } else if (pauseDrawPage != null && lastFocus && !surfaceChangedNoDraw) {
            Canvas canvas = mHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(pauseDrawPage, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                mHolder.unlockCanvasAndPost(canvas);
            }
        } else if (!lastFocus) {
            surfaceChangedNoDraw = true;
        }
    }

    @Override
    public void destroy() {
        // isDoDestroy makes the Glide listener ignore any callback still in flight.
        isDoPause = true;
        isDoDestroy = true;
        mListener = null;
        glideRequestListener = null;
        lastDrawPage = null;
        pauseDrawPage = null;
        mOneJson.shutdown();
        requestManager.onDestroy();
        // mChatManager is dereferenced here, so initParams must have run before destroy.
        mChatManager.disconnect();
        mChatManager.setOnChatManagerListener(null);
        mChatManager.setPptDataListener(null);
        Glide.get(getContext().getApplicationContext()).clearMemory();
    }

    private void callonError(String msg, final int errorCode) {
        // Errors are dropped when no listener is set, and after destroy has cleared it.
        if (mListener != null) {
            mListener.onError(msg, errorCode);
        }
    }

    /**
     * 是否存在已经请求过的ppt接口回调
     *
     * @param autoId json的表示
     * @return 下标
     */
    private int isExistOneJsonEntity(long autoId) {
        // Linear search of the cached slide data by autoId; returns the index, or -1 when absent.
        // Entries are only ever added, so the cache grows with each distinct autoId.
        if (oneJsonEntities.size() > 0) {
            for (int i = 0; i < oneJsonEntities.size(); i++) {
                if (oneJsonEntities.get(i).autoId == autoId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /*绘制次要页面*/

    /**
     * 根据请求到的ppt图片进行绘制
     *
     * @param autoId
     * @param pageId
     */
    private void onDrawFirstFrame(final PolyvLiveOnSliceParent onSliceParent, final long autoId, final int pageId) {
        // Runs on the UI thread. A first-frame message restarts the queue: clearWaitPageFrame
        // cancels Glide work, drops queued messages and releases the lock. Unless the lock has
        // been taken again before the synchronized block, the page then loads at once.
        post(new Runnable() {
            @Override
            public void run() {
                clearWaitPageFrame();
                synchronized (PolyvLiveSurfaceView.this) {
                    if (drawPageLock) {
                        onWaitSliceControls.add(onSliceParent);
                    } else {
                        getPPTPicturesAndDraw(autoId, pageId);
                    }
                }
            }
        });
    }

    /**
     * 获取ppt图片的url，并且进行操作
     *
     * @param autoId
     * @param pageId
     */
    private void getPPTPicturesAndDraw(final long autoId, final int pageId) {
        // pageId is used directly as an index into the slide's image URL list. A cached entry
        // loads at once; otherwise the slide data is fetched first and cached on success.
        int isExist = isExistOneJsonEntity(autoId);
        if (isExist > -1) {
            String imageUrl = oneJsonEntities.get(isExist).images.imageUrls.get(pageId);
            // The lock is taken before the asynchronous load. GlideRequestListener releases it
            // when the load finishes or gives up.
            drawPageLock = true;
            // Disk cache is off and priority HIGH. The bitmap is decoded at the view's measured
            // size and delivered only through glideRequestListener, which draws it.
            requestManager.load(imageUrl).asBitmap()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(glideRequestListener)
                    .into(getMeasuredWidth(), getMeasuredHeight());
        } else {
            drawPageLock = true;
            mOneJson.getPPTPictures(autoId, new PolyvLiveOneJsonListener() {
                @Override
                public void success(PolyvLiveOneJsonEntity entity) {
                    oneJsonEntities.add(entity);
                    String imageUrl = entity.images.imageUrls.get(pageId);
                    requestManager.load(imageUrl).asBitmap()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(glideRequestListener)
                            .into(getMeasuredWidth(), getMeasuredHeight());
                }

                @Override
                public void fail(String msg, final int errorCode) {
                    // A failed fetch releases the lock and reports the error; queued messages stay
                    // queued until the next drain.
                    drawPageLock = false;
                    callonError(msg, errorCode);
                }
            });
        }
    }

    /**
     * A page switch loads now if idle, otherwise it is appended to the queue. Being synchronized,
     * the check and the enqueue are atomic with respect to the other synchronized queue methods.
     */
    private synchronized void onDrawSwitchPageFrame(PolyvLiveOnSliceControl control) {
        if (drawPageLock) {
            onWaitSliceControls.add(control);
        } else {
            getPPTPicturesAndDraw(control.data.autoId, control.data.pageId);
        }
    }

    @Override
    public boolean isPPTViewCanMove() {
        return isPPTViewCanMove;
    }

    @Override
    public boolean isResumeStatus() {
        return !isDoPause;
    }

    /**
     * 保存ppt容器的位置，并将其移到父布局的右上角
     */
    @Override
    public void videoViewPPTLiveLayoutChange() {
        // Only applies while the slides are in the movable position; the change is posted to the
        // container's UI queue.
        if (isPPTViewCanMove) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params;
                    // Only RelativeLayout, LinearLayout or FrameLayout grandparents give margin
                    // params here; any other leaves the position unchanged.
                    if (getParent().getParent() instanceof RelativeLayout) {
                        params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof LinearLayout) {
                        params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof FrameLayout) {
                        params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else {
                        return;
                    }
                    // Saves the margins for videoViewPPTLiveLayoutResume, then pins the container
                    // to the top-right. For example, grandparent width 1080 and params.width 320
                    // give leftMargin 760.
                    layoutChange_left = params.leftMargin;
                    layoutChange_top = params.topMargin;
                    params.topMargin = 0;
                    params.leftMargin = ((View) getParent().getParent()).getMeasuredWidth() - params.width;
                    ((View) getParent()).setLayoutParams(params);
                }
            });
        }
    }

    /**
     * 恢复ppt容器之前保存的位置
     */
    @Override
    public void videoViewPPTLiveLayoutResume() {
        // Restores only when a position was saved. Both values go back to -1 afterwards, so a
        // second call does nothing.
        if (isPPTViewCanMove && layoutChange_top > -1 && layoutChange_left > -1) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params;
                    if (getParent().getParent() instanceof RelativeLayout) {
                        params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof LinearLayout) {
                        params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof FrameLayout) {
                        params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else {
                        return;
                    }
                    // Clamped so the container stays inside the grandparent: a saved top of 900
                    // with parent height 800 and height 200 gives 600.
                    params.topMargin = Math.min(layoutChange_top, ((View) getParent().getParent()).getMeasuredHeight() - params.height);
                    params.leftMargin = Math.min(layoutChange_left, ((View) getParent().getParent()).getMeasuredWidth() - params.width);
                    ((View) getParent()).setLayoutParams(params);
                    layoutChange_left = -1;
                    layoutChange_top = -1;
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the movable container follows orientation changes.
        if (!isPPTViewCanMove) {
            return;
        }
        ((View) getParent()).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params;
                if (getParent().getParent() instanceof RelativeLayout) {
                    params = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else if (getParent().getParent() instanceof LinearLayout) {
                    params = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else if (getParent().getParent() instanceof FrameLayout) {
                    params = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                } else {
                    return;
                }
                // Max and min of the two sides are used, so the result is the same whether the
                // measured size is still the old orientation or already the new one.
                int parentHeight = ((View) getParent().getParent()).getMeasuredHeight();
                int parentWidth = ((View) getParent().getParent()).getMeasuredWidth();
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Back to portrait: prefer the position saved by videoViewPPTLiveLayoutChange,
                    // else the one saved when landscape began. Top is clamped against the longer
                    // side and left against the shorter.
                    params.topMargin = Math.min(layoutChange_top > -1 ? layoutChange_top : portrait_top, Math.max(parentHeight, parentWidth) - params.height);
                    params.leftMargin = Math.min(layoutChange_left > -1 ? layoutChange_left : portrait_left, Math.min(parentHeight, parentWidth) - params.width);
                    ((View) getParent()).setLayoutParams(params);
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Entering landscape: remember the portrait margins and pin to the top-right.
                    // For example, a 1920x1080 parent and width 480 give leftMargin 1440.
                    portrait_left = params.leftMargin;
                    portrait_top = params.topMargin;
                    params.topMargin = 0;
                    params.leftMargin = Math.max(parentHeight, parentWidth) - params.width;
                    ((View) getParent()).setLayoutParams(params);
                }
            }
        });
    }

    /**
     * These accessors let callers read or carry over the saved margins; -1 in the layoutChange
     * values means nothing saved.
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

    @Override
    public void videoViewMeasureFinish() {
        // The flag stays set until setNextLive clears it, so later doSwapLocation calls swap
        // directly instead of deferring.
        isVideoViewMeasureFinish = true;
        // 测量完成后执行之前暂存的位置交换
        if (hasChangeLocationMessage) {
            hasChangeLocationMessage = !hasChangeLocationMessage;
            doSwapLocation(waitViewCanMove);
        }
    }

    /**
     * 弹幕控件可见性设置
     *
     * @param visibility 可见性
     */
    private void setDanmakuVisibility(final int visibility) {
        // Posted to the UI thread. While the slides are movable, the danmaku container sits at
        // videoViewDanmakuIndex in the video view's current parent; otherwise it sits at
        // pptViewDanmakuIndex in this view's parent. An index of -1 means no container, and
        // nothing happens. Only the container's first child is changed, and n() is called on it
        // before visibility only for the three danmaku view types.
        post(new Runnable() {
            @Override
            public void run() {
                View danmakuParentView = null;
                // 如果ppt是可以移动的， 那么弹幕容器所在的父布局索引就是videoview父布局的弹幕容器布局。
                if (isPPTViewCanMove && videoViewDanmakuIndex != -1 && mVideoView != null) {
                    danmakuParentView = ((ViewGroup) ((ViewGroup) mVideoView.getParent()).getChildAt(videoViewDanmakuIndex)).getChildAt(0);
                    if (danmakuParentView != null) {
                        if (danmakuParentView instanceof DanmakuSurfaceView) {
                            ((DanmakuSurfaceView) danmakuParentView).n();
                        } else if (danmakuParentView instanceof DanmakuTextureView) {
                            ((DanmakuTextureView) danmakuParentView).n();
                        } else if (danmakuParentView instanceof DanmakuView) {
                            ((DanmakuView) danmakuParentView).n();
                        }
                        danmakuParentView.setVisibility(visibility);
                    }
                } else if (!isPPTViewCanMove && pptViewDanmakuIndex != -1) {
                    // 如果ppt是不可以移动的，那么弹幕容器所在的父布局索引就是自身弹幕容器所在的索引
                    danmakuParentView = ((ViewGroup) ((ViewGroup) getParent()).getChildAt(pptViewDanmakuIndex)).getChildAt(0);
                    if (danmakuParentView != null) {
                        if (danmakuParentView instanceof DanmakuSurfaceView) {
                            ((DanmakuSurfaceView) danmakuParentView).n();
                        } else if (danmakuParentView instanceof DanmakuTextureView) {
                            ((DanmakuTextureView) danmakuParentView).n();
                        } else if (danmakuParentView instanceof DanmakuView) {
                            ((DanmakuView) danmakuParentView).n();
                        }
                        danmakuParentView.setVisibility(visibility);
                    }
                }
            }
        });
    }

    /**
     * view可见性设置
     *
     * @param visibility 可见性
     * @param views      设置的控件
     */
    private void setViewVisibility(final int visibility, final View... views) {
        // While the slides are movable, this view's visibility goes to its container. Otherwise
        // the video view's visibility goes to its container; every other view is set directly.
        // Null entries are skipped.
        post(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    if (view != null) {
                        if (isPPTViewCanMove) {
                            if (view.equals(PolyvLiveSurfaceView.this)) {
                                ((View) getParent()).setVisibility(visibility);
                            } else {
                                view.setVisibility(visibility);
                            }
                        } else {
                            if (view.equals(mVideoView)) {
                                ((View) mVideoView.getParent()).setVisibility(visibility);
                            } else {
                                view.setVisibility(visibility);
                            }
                        }
                    }
                }
            }
        });
        // 控件显示时执行一次等待中的位置交换
        if (visibility == View.VISIBLE) {
            // swapLocation posts its work, so it runs after the visibility runnable above and sees
            // the new visibility, which it requires.
            doSwapLocation(waitViewCanMove);
        }
    }

    /**
     * view可见性设置
     *
     * @param visibility     可见性
     * @param viewType       控件的类型
     * @param defaultControl 控件
     */
    private void setViewVisibility(int visibility, final int viewType, View... defaultControl) {
        // BULLET_VIEW touches only the danmaku view. BULLET_VIDEO_VIEW touches the danmaku view
        // and the given views. Every other type touches only the given views.
        switch (viewType) {
            case BULLET_VIEW:
                setDanmakuVisibility(visibility);
                break;
            case BULLET_VIDEO_VIEW:
                setDanmakuVisibility(visibility);
                setViewVisibility(visibility, defaultControl);
                break;
            default:
                setViewVisibility(visibility, defaultControl);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surface creation counts. The login happens here only if setFirstLive ran
        // before the surface existed; otherwise setFirstLive logs in itself.
        if (!isFirstCreated) {
            isFirstCreated = !isFirstCreated;
            if (isDoStart) {
                mChatManager.delayLogin();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        selectDrawPage();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 设置控件隐藏
     *
     * @param viewType
     */
    @Override
    public void hideView(int viewType) {
        // Maps a view type to its targets: PPT_VIEW is this view, VIDEO_VIEW is the video view,
        // and both combined types use both. BULLET_VIEW passes none. Unknown types do nothing.
        switch (viewType) {
            case PPT_VIEW:
                setViewVisibility(View.INVISIBLE, PPT_VIEW, this);
                break;
            case VIDEO_VIEW:
                setViewVisibility(View.INVISIBLE, VIDEO_VIEW, mVideoView);
                break;
            case VIDEO_PPT_VIEW:
                setViewVisibility(View.INVISIBLE, VIDEO_PPT_VIEW, this, mVideoView);
                break;
            case BULLET_VIEW:
                setViewVisibility(View.INVISIBLE, BULLET_VIEW);
                break;
            case BULLET_VIDEO_VIEW:
                setViewVisibility(View.INVISIBLE, BULLET_VIDEO_VIEW, this, mVideoView);
                break;
        }
    }

    /**
     * 设置控件显示
     *
     * @param viewType
     */
    @Override
    public void showView(int viewType) {
        // Same mapping as hideView. Showing any type except BULLET_VIEW also triggers the pending
        // swap through setViewVisibility.
        switch (viewType) {
            case PPT_VIEW:
                setViewVisibility(View.VISIBLE, PPT_VIEW, this);
                break;
            case VIDEO_VIEW:
                setViewVisibility(View.VISIBLE, VIDEO_VIEW, mVideoView);
                break;
            case VIDEO_PPT_VIEW:
                setViewVisibility(View.VISIBLE, VIDEO_PPT_VIEW, this, mVideoView);
                break;
            case BULLET_VIEW:
                setViewVisibility(View.VISIBLE, BULLET_VIEW);
                break;
            case BULLET_VIDEO_VIEW:
                setViewVisibility(View.VISIBLE, BULLET_VIDEO_VIEW, this, mVideoView);
                break;
        }
    }

    /**
     * 设置videoView在pptView可移动情况下的需要交换的位置的下标
     *
     * @param videoViewSwapIndex    交换位置的下标数组，为null时交换会报错
     * @param videoViewDanmakuIndex 弹幕控件容器，如果没有设置为-1
     */
    @Override
    public void setVideoViewSwapToLayoutIndex(int[] videoViewSwapIndex, int videoViewDanmakuIndex) {
        // Entry i is the position in this view's container for the i-th child of the video view's
        // container. The length must equal that child count, or swapLocation reports 2002.
        this.videoViewSwapIndex = videoViewSwapIndex;
        this.videoViewDanmakuIndex = videoViewDanmakuIndex;
    }

    /**
     * 设置PPTView本身所设置控件在父布局的位置
     *
     * @param pptViewIndex            ppt控件所在下标
     * @param pptViewDanmakuIndex 弹幕控件容器所在容器下标
     */
    @Override
    public void setPPTViewDefaultIndex(int pptViewIndex, int pptViewDanmakuIndex) {
        // pptViewIndex is where this view is inserted among the video container's children when
        // swapped back; a danmaku index of -1 means none.
        this.pptViewIndex = pptViewIndex;
        this.pptViewDanmakuIndex = pptViewDanmakuIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works only while the slides are movable and the video view reports gesture
        // handling on; then every event is consumed.
        if (isPPTViewCanMove && mVideoView.getNeedGestureDetector()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float rawX = event.getX();
                float rawY = event.getY();

                // The delta is taken from the DOWN position in this view's own coordinates; lastX
                // and lastY are updated only on DOWN.
                final int dX = (int) (rawX - lastX);
                final int dY = (int) (rawY - lastY);

                View view = (View) getParent();
                final int newLeft = view.getLeft() + dX;
                final int newTop = view.getTop() + dY;
                final View parent = (View) view.getParent();
                final int parentWidth = parent.getMeasuredWidth();
                final int parentHeight = parent.getMeasuredHeight();
                int toX;
                int toY;

                // Left and top clamp: a left of 100 with dX -150 gives newLeft -50, so toX becomes
                // 0.
                if (dX < 0 && newLeft < 0) {
                    toX = 0;
                } else {
                    toX = newLeft;
                }

                if (dY < 0 && newTop < 0) {
                    toY = 0;
                } else {
                    toY = newTop;
                }

                // Right and bottom clamp: with right 1000, parent width 1080 and dX 200, the edge
                // would overflow, so toX is left plus 80, putting the right edge exactly at 1080.
                if (dX > 0 && view.getRight() + dX > parentWidth) {
                    toX = view.getLeft() + (parentWidth - view.getRight());
                }
                if (dY > 0 && view.getBottom() + dY > parentHeight) {
                    toY = view.getTop() + (parentHeight - view.getBottom());
                }

                ViewGroup.MarginLayoutParams params;
                if (getParent().getParent() instanceof RelativeLayout) {
                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                } else if (getParent().getParent() instanceof LinearLayout) {
                    params = (LinearLayout.LayoutParams) view.getLayoutParams();
                } else if (getParent().getParent() instanceof FrameLayout) {
                    params = (FrameLayout.LayoutParams) view.getLayoutParams();
                } else {
                    // An unsupported grandparent still consumes the event, but the container does
                    // not move.
                    return true;
                }
                params.leftMargin = toX;
                params.topMargin = toY;
                view.setLayoutParams(params);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                lastX = 0;
                lastY = 0;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws loaded pages and handles retries. Both callbacks return true, so Glide does not hand
     * the result to the target, and both do nothing after destroy.
     */
    private class GlideRequestListener implements RequestListener<String, Bitmap> {
        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            if (!isDoDestroy) {
                // No message waiting: retry the same request. The count climbs from 1 to 12 with a
                // retry each time. The 13th consecutive failure resets the count, releases the
                // lock and reports 2004.
                if (onWaitSliceControls.size() <= 0) {
                    if (++reloadBitmapCount < 13) {
                        target.getRequest().begin();
                    } else {
                        reloadBitmapCount = 0;
                        drawPageLock = false;
                        callonError(String.format("ppt图片加载失败(%s)", e == null ? "null" : e.getMessage()), 2004);
                    }
                } else {
                    // A newer message is waiting, so the failed page is dropped in favour of it.
                    reloadBitmapCount = 0;
                    drawPageLock = false;
                    onDrawWaitPageFrame();
                }
            }
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (!isDoDestroy) {
                // 重置失败次数
                reloadBitmapCount = 0;
                // Stored even while paused, so that resume or a surface change can draw it later.
                lastDrawPage = resource;
                if (!isDoPause) {
                    Canvas canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawBitmap(resource, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), pptPagePaint);
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }
                // Releasing the lock and draining the queue lets a message queued during this load
                // start next.
                drawPageLock = false;
                onDrawWaitPageFrame();
            }
            return true;
        }

    }

    /**
     * Posted. Nothing happens if the layout is already in the wanted state, or if this view, the
     * video view or either container is not VISIBLE. isPPTCanMove true moves the video container's
     * children into this view's container and this view into the video container at index 0; false
     * reverses this. isInorePause lets setNextLive swap while paused.
     */
    private void swapLocation(final boolean isPPTCanMove, final boolean isInorePause) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isPPTViewCanMove == isPPTCanMove) {
                    return;
                }
                if (getVisibility() != VISIBLE || ((View) getParent()).getVisibility() != VISIBLE || mVideoView.getVisibility() != VISIBLE
                        || ((View) mVideoView.getParent()).getVisibility() != VISIBLE) {
                    return;
                }
                // On a configuration error, the wanted state is reset to the current state, so
                // later doSwapLocation calls from resume or show become no-ops.
                if (videoViewSwapIndex == null) {
                    waitViewCanMove = isPPTViewCanMove;
                    callonError(String.format("videoView交换索引不能为空(%s)", "videoViewSwapIndex is " + videoViewSwapIndex), 2001);
                    return;
                }
                ViewGroup mVideoViewParent = (ViewGroup) mVideoView.getParent();
                ViewGroup pptViewParent = (ViewGroup) getParent();
                if (isPPTCanMove) {
                    int childCount = mVideoViewParent.getChildCount();
                    if (childCount != videoViewSwapIndex.length) {
                        waitViewCanMove = isPPTViewCanMove;
                        callonError(String.format("videoView交换索引设置错误(%s)", "videoView parent getChildCount is " + childCount + ", but swapIndexCount is " + videoViewSwapIndex.length), 2002);
                        return;
                    }
                    // Paused swaps stop here, but the wanted state remains in waitViewCanMove for
                    // resume.
                    if (isDoPause && !isInorePause) {
                        return;
                    }
                    // 将videoView父布局的子控件依次移到ppt的父布局
                    View view;
                    // Child 0 is taken each time because each removal shifts the rest down, so the
                    // children move in their original order.
                    for (int i = 0; i < childCount; i++) {
                        view = mVideoViewParent.getChildAt(0);
                        mVideoViewParent.removeView(view);
                        if (view == mVideoView) {
                            IRenderView renderView = mVideoView.getRenderView();
                            if (renderView instanceof SurfaceRenderView) {
                                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(false);
                            }
                        }
                        // Targets above pptViewIndex get +1 because this view is still a child of
                        // that container until after the loop. For example, pptViewIndex 0 and
                        // swap indices {0,1} insert at 0 and 2.
                        pptViewParent.addView(view, videoViewSwapIndex[i] > pptViewIndex ? videoViewSwapIndex[i] + 1 : videoViewSwapIndex[i]);
                    }
                    mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FIT_PARENT);
                    pptViewParent.removeView(PolyvLiveSurfaceView.this);
                    // This view becomes the media overlay, so it draws above the video surface now
                    // sharing its container.
                    setZOrderMediaOverlay(true);
                    mVideoViewParent.addView(PolyvLiveSurfaceView.this, 0);
                    // Re-attaches the danmaku view found at pptViewDanmakuIndex in that container
                    // so its on-top z-order is applied again.
                    reInvalidatePptDanmaku(pptViewParent);
                } else {
                    if (isDoPause && !isInorePause) {
                        return;
                    }
                    List<View> videoViewList = new ArrayList<>();
                    // 保存交换索引对应的mVideoViewParent子控件
                    for (int i = 0; i < videoViewSwapIndex.length; i++) {
                        videoViewList.add(mVideoViewParent.getChildAt(videoViewSwapIndex[i]));
                    }
                    pptViewParent.removeView(PolyvLiveSurfaceView.this);
                    setZOrderMediaOverlay(false);
                    mVideoViewParent.addView(PolyvLiveSurfaceView.this, pptViewIndex);
                    for (int i = 0; i < videoViewList.size(); i++) {
                        View childView = videoViewList.get(i);
                        mVideoViewParent.removeView(childView);
                        if (childView == mVideoView) {
                            IRenderView renderView = mVideoView.getRenderView();
                            if (renderView instanceof SurfaceRenderView) {
                                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(true);
                            }
                        }
                        // Each collected child goes to position i in this view's former container,
                        // in swap-index order.
                        pptViewParent.addView(childView, i);
                    }
                    mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FILL_PARENT);
                    reInvalidateVideoViewDanmaku(mVideoViewParent);
                }
                // The state flag changes only after a completed swap.
                isPPTViewCanMove = isPPTCanMove;
            }
        });
    }

    private void swapLocation(boolean isPPTCanMove) {
        swapLocation(isPPTCanMove, false);
    }

    /**
     * 开始交换位置操作
     *
     * @param isPPTCanMove 是否交换ppt位置
     */
    private void doSwapLocation(boolean isPPTCanMove) {
        // The wanted state is recorded first so that resume, show and videoViewMeasureFinish can
        // reapply it. Before the video view is measured, the swap is only flagged.
        waitViewCanMove = isPPTCanMove;
        if (isVideoViewMeasureFinish) {
            swapLocation(isPPTCanMove);
        } else {
            hasChangeLocationMessage = true;
        }
    }

    @Override
    public void initParams(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView mVideoView) {
        this.mChatManager = chatManager;
        this.mVideoView = mVideoView;
        chatManager.setPptDataListener(new PolyvChatManager.PPTDataListener() {
            @Override
            public void onData(String status, String jsonType, String json) {
                try {
                    // onSliceID carries both the share flag and the current page: the layout is
                    // applied, then the page is drawn.
                    if ("onSliceID".equals(jsonType)) {
                        PolyvLiveOnSliceID liveOnSliceID = PolyvLiveOnSliceID.jsonToObject(json);
                        doSwapLocation(liveOnSliceID.data.isShareOpen == 1);
                        onDrawFirstFrame(liveOnSliceID, liveOnSliceID.data.autoId, liveOnSliceID.data.pageId);
                    } else if ("onSliceStart".equals(jsonType)) {
                        PolyvLiveOnSliceStart liveOnSliceStart = PolyvLiveOnSliceStart.jsonToObject(json);
                        // An autoId of -1 means there is no slide to draw, so the message is
                        // ignored.
                        if (liveOnSliceStart.data.autoId != -1) {
                            onDrawFirstFrame(liveOnSliceStart, liveOnSliceStart.data.autoId, liveOnSliceStart.data.pageId);
                        }
                    } else if ("onSliceDraw".equals(jsonType)) {

                    } else if ("onSliceControl".equals(jsonType)) {
                        PolyvLiveOnSliceControl onSliceControl = PolyvLiveOnSliceControl.jsonToObject(json);
                        // switchpage goes through the queue-aware path; ScreenShare only changes
                        // the layout.
                        if ("switchpage".equals(onSliceControl.data.type)) {
                            onDrawSwitchPageFrame(onSliceControl);
                            // ppt与桌面互切
                        } else if ("ScreenShare".equals(onSliceControl.data.type)) {
                            doSwapLocation(onSliceControl.data.isShareOpen == 1);
                        }
                    } else if ("onSliceOpen".equals(jsonType)) {

                    }
                } catch (Exception e) {
                    // Any parse or field error is reported as 2003, and the message is dropped.
                    callonError(String.format("数据异常(%s)", e.getMessage()), 2003);
                }
            }
        });
    }

    @Override
    public void setFirstLive() {
        // surface已创建时直接登录，否则在surfaceCreated中登录
        if (isFirstCreated) {
            mChatManager.delayLogin();
        }
        isDoStart = true;
    }

    @Override
    public void setFirstLive(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView mVideoView) {
        // Same as initParams followed by setFirstLive.
        initParams(chatManager, mVideoView);
        setFirstLive();
    }

    @Override
    public void setLoadErrorListener(PolyvLivePPTLoadErrorListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setNextLive(String userId, String channelId, String nickName) {
        // Logs in with a fixed default image URL.
        setNextLive(userId, channelId, nickName, "http://cdn.example/images/effect/effect-device.png");
    }

    /**
     * 清除等待绘制的ppt消息，取消图片请求
     */
    private synchronized void clearWaitPageFrame() {
        // Cancels Glide work through onDestroy, empties the queue and releases the lock;
        // synchronized with the other queue methods.
        requestManager.onDestroy();
        onWaitSliceControls.removeAll(onWaitSliceControls);
        drawPageLock = false;
    }

    @Override
    public void setNextLive(final String userId, final String channelId, final String nickName, final String imageUrl) {
        // Resets measurement, the pending swap, the pages and the pause state synchronously. With
        // isDoPause true, nothing is drawn until resume.
        isVideoViewMeasureFinish = false;
        hasChangeLocationMessage = false;
        lastDrawPage = null;
        pauseDrawPage = null;
        isDoPause = true;
        post(new Runnable() {
            @Override
            public void run() {
                clearWaitPageFrame();
                // Wipes the surface to transparent so the previous channel's page disappears.
                Canvas canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mHolder.unlockCanvasAndPost(canvas);
                }
                mChatManager.disconnect();
                if (isPPTViewCanMove) {
                    // Returns the slides to the fixed position even while paused. swapLocation
                    // posts again, so the swap runs after login has been called.
                    swapLocation(false, true);
                }
                mChatManager.login(userId, channelId, nickName, imageUrl);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read by selectDrawPage to decide whether a paused surface change may repaint.
        lastFocus = hasFocus;
        // 阻止重绘两遍
        if (!isReInvalided && hasFocus) {
            // Only the first focus gain re-attaches the views.
            isReInvalided = true;
            reInvalidate();
        }
    }

    /**
     * Removing and re-adding the first child of the danmaku container makes its z-order take
     * effect; a DanmakuSurfaceView is set on top before it is re-added. An index of -1 skips this.
     */
    private void reInvalidatePptDanmaku(ViewGroup pptViewParent) {
        if (pptViewDanmakuIndex != -1) {
            ViewGroup danmakuView = (ViewGroup) pptViewParent.getChildAt(pptViewDanmakuIndex);
            View danmakuChild = danmakuView.getChildAt(0);
            if (danmakuChild != null) {
                danmakuView.removeView(danmakuChild);
                if (danmakuChild instanceof DanmakuSurfaceView) {
                    ((DanmakuSurfaceView) danmakuChild).setZOrderOnTop(true);
                }
                danmakuView.addView(danmakuChild, 0);
            }
        }
    }

    /**
     * Same as reInvalidatePptDanmaku, for the danmaku container in the video view's parent.
     */
    private void reInvalidateVideoViewDanmaku(ViewGroup videoViewParent) {
        if (videoViewDanmakuIndex != -1) {
            ViewGroup danmakuView = (ViewGroup) videoViewParent.getChildAt(videoViewDanmakuIndex);
            View danmakuChild = danmakuView.getChildAt(0);
            if (danmakuChild != null) {
                danmakuView.removeView(danmakuChild);
                if (danmakuChild instanceof DanmakuSurfaceView) {
                    ((DanmakuSurfaceView) danmakuChild).setZOrderOnTop(true);
                }
                danmakuView.addView(danmakuChild, 0);
            }
        }
    }

    /**
     * SurfaceView z-order applies when the view is attached, so each surface is detached,
     * reconfigured and re-added at its old index. With fixed slides, the slides go below and the
     * video becomes the media overlay; with movable slides, the reverse.
     */
    private void reInvalidate() {
        if (!isPPTViewCanMove) {
            ViewGroup pptViewParent = (ViewGroup) getParent();
            int indexPPT = pptViewParent.indexOfChild(PolyvLiveSurfaceView.this);
            pptViewParent.removeView(PolyvLiveSurfaceView.this);
            setZOrderMediaOverlay(false);
            pptViewParent.addView(PolyvLiveSurfaceView.this, indexPPT);

            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int indexVideoView = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            IRenderView renderView = mVideoView.getRenderView();
            if (renderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(true);
            }
            videoViewParent.addView(mVideoView, indexVideoView);
            reInvalidatePptDanmaku(pptViewParent);
        } else {
            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int indexVideoView = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            IRenderView renderView = mVideoView.getRenderView();
            if (renderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) renderView).setZOrderMediaOverlay(false);
            }
            videoViewParent.addView(mVideoView, indexVideoView);

            ViewGroup pptViewParent = (ViewGroup) getParent();
            int indexPPT = pptViewParent.indexOfChild(PolyvLiveSurfaceView.this);
            pptViewParent.removeView(PolyvLiveSurfaceView.this);
            setZOrderMediaOverlay(true);
            pptViewParent.addView(PolyvLiveSurfaceView.this, indexPPT);
            reInvalidateVideoViewDanmaku(videoViewParent);
        }
    }

    /**
     * Starts the oldest queued message if idle. Page switches run directly. First-frame types go
     * through onDrawFirstFrame, whose reset drops whatever is still queued.
     */
    private synchronized void onDrawWaitPageFrame() {
        if (drawPageLock || onWaitSliceControls.size() <= 0) {
            return;
        }
        PolyvLiveOnSliceParent onSliceParent = onWaitSliceControls.remove(0);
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

    /*常量*/

    private final int PPT_VIEW = 1;
    /**
     * These type codes are the viewType values accepted by hideView and showView; as final ints
     * with constant initializers, they can serve as switch labels.
     */
    private final int VIDEO_VIEW = 2;
    private final int VIDEO_PPT_VIEW = 3;
    private final int BULLET_VIEW = 4;
    private final int BULLET_VIDEO_VIEW = 5;

}

package com.easefun.polyvsdk.live.chat;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 直播画中画view接口
 */

public interface IPolyvLivePPTView {

    int VISIBILITY_VIEW_TYPE_PPTVIEW = 1;// pptview可见类型
    int VISIBILITY_VIEW_TYPE_VIDEOVIEW = 2;// videoview可见类型
    /**
     * ALL happens to equal PPTVIEW | VIDEOVIEW (1 | 2 = 3), but ALL_INC_DANMAKU breaks that
     * pattern, so don't rely on it.
     */
    int VISIBILITY_VIEW_TYPE_ALL = 3;// pptview、videoview均可见类型
    int VISIBILITY_VIEW_TYPE_DANMAKU = 4;// 火焰图标可见类型
    /**
     * These values are distinct codes, not bit flags: 5 is not 3 | 4, so combining two constants
     * with a bitwise OR does not give a valid type.
     */
    int VISIBILITY_VIEW_TYPE_ALL_INC_DANMAKU = 5;// pptview、videoview、火焰图标均可见类型

    /**
     * {@link #setFirstLive()}
     * 设置渲染初始化播放的view catalog与channel id
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     *
     * @param polyvChatManager 传参对象，详见{@link PolyvChatManager}
     * @param videoView        传参对象，详见{@link PolyvLiveVideoView}
     */
    @Deprecated
    void setFirstLive(@NonNull PolyvChatManager polyvChatManager, @NonNull PolyvLiveVideoView videoView);

    /**
     * {@link #setFirstLive()}
     * 设置渲染初始化播放的view catalog与channel id
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     */
    void setFirstLive();

    /**
     * {@link #setNextLive(String, String, String, String)}
     * 通知要播放的下一个view catalog与channel id
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     *
     * @param nextLiveId    接收下一个要播放的直播间id
     * @param nextLiveTitle 接收下一个要播放的直播间title
     */
    void setNextLive(String nextLiveId, String nextLiveTitle, String nextLiveChannelId);

    /**
     * 通知要播放的下一个view catalog与channel id
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     *
     * @param nextLiveId    接收下一个要播放的直播间id
     * @param nextLiveTitle 接收下一个要播放的直播间title
     * @param nextCoverImg  接收下一个要播放的直播间封面
     */
    void setNextLive(String nextLiveId, String nextLiveTitle, String nextLiveChannelId, String nextCoverImg);

    /**
     * 设置双击切换放大的view
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     */
    void setVideoViewSwapToLayoutIndex(int[] pptViewPadding, int pptViewViewWidth);

    /**
     * 设置PPTView
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     *
     * @param pptViewWidth PPTView宽度，如果是-1，则初始宽度为当前宽度<br/>
     * @param pptViewViewWidth PPTView高度，如果是-1，则初始高度为当前高度，重设后会更改缩小后的比例位置<br/>
     */
    void setPPTViewDefaultIndex(int pptViewWidth, int pptViewViewWidth);

    /**
     * 获取IPolyvLivePPTView对应的View
     * 需要在开始直播页面为用户授予“悬浮窗权限”后，再开始加载该view数据！
     * 否则用户请求悬浮窗异常！
     *
     * @return IPolyvLivePPTView对应的View
     */
    View getView();

    /**
     * 是否画中画交互
     *
     * @return 是画中画交互返回true,否则返回false
     */
    boolean isPPTViewCanMove();

    /**
     * 判断是否为恢复播放状态
     *
     * @return 是恢复播放状态返回true，否则返回false
     */
    boolean isResumeStatus();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * Activity  onPause与onResume之间的生命周期通知
     */
    void notiActivityPause();

    /**
     * Activity  onStop与onRestart之间的生命周期通知
     */
    void notiActivityStop();

    /**
     * 画中画view销毁
     */
    void destroy();

    /**
     * 隐藏视图
     *
     * @param type VisibilityViewType，指定隐藏的view，详见{@link #VISIBILITY_VIEW_TYPE_PPTVIEW}等
     */
    void hideView(@VisibilityViewType int type);

    /**
     * 显示视图
     *
     * @param type VisibilityViewType，指定显示的view，详见{@link #VISIBILITY_VIEW_TYPE_PPTVIEW}等
     */
    void showView(@VisibilityViewType int type);

    /**
     * 设置小窗视图加载错误的回调
     */
    void setLoadErrorListener(PolyvLivePPTLoadErrorListener polyvLivePPTLoadErrorListener);

    /**
     * view可见类型注解
     */
    @IntDef({VISIBILITY_VIEW_TYPE_PPTVIEW, VISIBILITY_VIEW_TYPE_VIDEOVIEW, VISIBILITY_VIEW_TYPE_ALL, VISIBILITY_VIEW_TYPE_DANMAKU, VISIBILITY_VIEW_TYPE_ALL_INC_DANMAKU})
    @Retention(RetentionPolicy.SOURCE)
    @interface VisibilityViewType {
    }
}

/*
 * Keeps one optional listener per playback, advertisement and gesture event for a live video view,
 * and delivers events to those listeners. Setters store each listener in a protected field. The
 * protected callOn methods post a Runnable to a Handler created with the view, so listeners run
 * later on that Handler's thread rather than on the caller's. Each Runnable reads its field again
 * when it runs. clearListener nulls all nineteen fields, which turns events that are already
 * queued into no-ops.
 */
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

/**
 * Extends the forwarding video view with listener storage and dispatch only; it starts no playback
 * itself, so the constructors just pass their arguments up.
 */
public class PolyvLiveVideoViewListenerEvent extends PolyvLiveForwardingIjkVideoView implements IPolyvLiveVideoViewListenerEvent {// 视频播放状态监听回调事件类

	/**
	 * Construct on a thread that has a Looper: the handler field is initialised with new
	 * Handler(), which binds to the current thread's Looper and throws if there is none.
	 */
	public PolyvLiveVideoViewListenerEvent(Context context) {
		super(context);
	}

	public PolyvLiveVideoViewListenerEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolyvLiveVideoViewListenerEvent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Usable only from API 21, where the four-argument View constructor with a default style
	 * resource exists; the annotation quiets the lint check but does not guard older devices.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PolyvLiveVideoViewListenerEvent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	// <<<<<<<<<<播放状态监听器begin<<<<<<<<<<
	protected PolyvLiveVideoViewListener.OnBufferingUpdateListener onBufferingUpdateListener = null; // 当视频缓冲加载变化时的回调
	/**
	 * Each of these fields holds at most one listener. A later setter call replaces the earlier
	 * one, and null disables that event. They are protected so subclasses can read them, and every
	 * posted Runnable reads them again at run time.
	 */
	protected PolyvLiveVideoViewListener.OnVideoPlayListener onVideoPlayListener = null; // 当视频播放时的回调
	protected PolyvLiveVideoViewListener.OnVideoPauseListener onVideoPauseListener = null; // 当视频暂停时的回调
	protected PolyvLiveVideoViewListener.OnVideoPlayErrorListener onVideoPlayErrorListener = null; // 当视频播放错误时的回调
	protected PolyvLiveVideoViewListener.OnCompletionListener onCompletionListener = null; // 当视频播放完成时的回调
	protected PolyvLiveVideoViewListener.OnPreparedListener onPreparedListener = null; // 当视频准备好后的回调
	protected PolyvLiveVideoViewListener.OnErrorListener onErrorListener = null;  // 当视频播放内部错误时的回调
	protected PolyvLiveVideoViewListener.OnInfoListener onInfoListener = null; // 当播放状态发生变化时回调
	protected PolyvLiveVideoViewListener.OnSeekCompleteListener onSeekCompleteListener = null; // 当视频跳转播放完毕时的回调
	protected PolyvLiveVideoViewListener.OnVideoSizeChangedListener onVideoSizeChangedListener = null; // 当视频大小发生变化时的回调
	protected PolyvLiveVideoViewListener.OnAdvertisementOutListener onAdvertisementOutListener = null; // 当视频广告播放完毕的回调
	protected PolyvLiveVideoViewListener.OnAdvertisementCountDownListener onAdvertisementCountDownListener = null; // 当视频广告倒计时的回调
	protected PolyvLiveVideoViewListener.OnGestureLeftUpListener onGestureLeftUpListener = null; // 向上滑动左边部分的回调
	protected PolyvLiveVideoViewListener.OnGestureLeftDownListener onGestureLeftDownListener = null; // 向下滑动左边部分的回调
	protected PolyvLiveVideoViewListener.OnGestureRightUpListener onGestureRightUpListener = null; // 向上滑动右边部分的回调
	protected PolyvLiveVideoViewListener.OnGestureRightDownListener onGestureRightDownListener = null; // 向下滑动右边部分的回调
	protected PolyvLiveVideoViewListener.OnGestureSwipeLeftListener onGestureSwipeLeftListener = null; // 向左滑动的回调
	protected PolyvLiveVideoViewListener.OnGestureSwipeRightListener onGestureSwipeRightListener = null; // 向右滑动的回调
	protected PolyvLiveVideoViewListener.OnGestureClickListener onGestureClickListener = null; // 点击屏幕的回调

	/**
	 * Replaces any earlier buffering listener. Passing null also stops updates that are already
	 * posted but not yet run, because the Runnable rechecks the field.
	 */
	@Override
	public void setOnBufferingUpdateListener(PolyvLiveVideoViewListener.OnBufferingUpdateListener onBufferingUpdateListener) {
		this.onBufferingUpdateListener = onBufferingUpdateListener;
	}

	@Override
	public void setOnVideoPlayListener(PolyvLiveVideoViewListener.OnVideoPlayListener onVideoPlayListener) {
		this.onVideoPlayListener = onVideoPlayListener;
	}

	@Override
	public void setOnVideoPauseListener(PolyvLiveVideoViewListener.OnVideoPauseListener onVideoPauseListener) {
		this.onVideoPauseListener = onVideoPauseListener;
	}

	@Override
	public void setOnVideoPlayErrorListener(PolyvLiveVideoViewListener.OnVideoPlayErrorListener onVideoPlayErrorListener) {
		this.onVideoPlayErrorListener = onVideoPlayErrorListener;
	}

	@Override
	public void setOnCompletionListener(PolyvLiveVideoViewListener.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	@Override
	public void setOnPreparedListener(PolyvLiveVideoViewListener.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	@Override
	public void setOnErrorListener(PolyvLiveVideoViewListener.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	@Override
	public void setOnInfoListener(PolyvLiveVideoViewListener.OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
	}

	@Override
	public void setOnSeekCompleteListener(PolyvLiveVideoViewListener.OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}

	@Override
	public void setOnVideoSizeChangedListener(PolyvLiveVideoViewListener.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		this.onVideoSizeChangedListener = onVideoSizeChangedListener;
	}

	@Override
	public void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener onAdvertisementOutListener) {
		this.onAdvertisementOutListener = onAdvertisementOutListener;
	}

	@Override
	public void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener onAdvertisementCountDownListener) {
		this.onAdvertisementCountDownListener = onAdvertisementCountDownListener;
	}

	/**
	 * Gesture setters follow the same replace-or-null rule as the playback setters above.
	 */
	@Override
	public void setOnGestureLeftUpListener(PolyvLiveVideoViewListener.OnGestureLeftUpListener listener) {
		onGestureLeftUpListener = listener;
	}

	@Override
	public void setOnGestureLeftDownListener(PolyvLiveVideoViewListener.OnGestureLeftDownListener listener) {
		onGestureLeftDownListener = listener;
	}

	@Override
	public void setOnGestureRightUpListener(PolyvLiveVideoViewListener.OnGestureRightUpListener listener) {
		onGestureRightUpListener = listener;
	}

	@Override
	public void setOnGestureRightDownListener(PolyvLiveVideoViewListener.OnGestureRightDownListener listener) {
		onGestureRightDownListener = listener;
	}

	@Override
	public void setOnGestureSwipeRightListener(PolyvLiveVideoViewListener.OnGestureSwipeRightListener listener) {
		onGestureSwipeRightListener = listener;
	}

	@Override
	public void setOnGestureSwipeLeftListener(PolyvLiveVideoViewListener.OnGestureSwipeLeftListener listener) {
		onGestureSwipeLeftListener = listener;
	}

	@Override
	public void setOnGestureClickListener(PolyvLiveVideoViewListener.OnGestureClickListener listener) {
		onGestureClickListener = listener;
	}
	// >>>>>>>>>>播放状态监听器end>>>>>>>>>>

	// <<<<<<<<<<回调begin<<<<<<<<<<

	private Handler handler = new Handler();

	/**
	 * Posts the percent to the handler instead of calling the listener directly, so the listener
	 * never runs inside the caller's stack. The outer null check avoids queuing work when nobody
	 * listens. The inner check is needed because clearListener or a setter may null the field
	 * between post and run. For example, callOnBufferingUpdateListener(45) queues a Runnable
	 * holding 45, and onBufferingUpdate(45) fires only if a listener is still set when it runs.
	 */
	protected void callOnBufferingUpdateListener(final int percent) {
		if (onBufferingUpdateListener != null) {
			// Runnables posted through this one handler run in posting order, so listeners see
			// events in the order the callOn methods were called.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The listener that receives the event is whichever one is set at run time,
					// not the one seen when posting.
					if (onBufferingUpdateListener != null) {
						onBufferingUpdateListener.onBufferingUpdate(percent);
					}
				}
			});
		}
	}

	/**
	 * Same post-then-recheck pattern as the buffering dispatch, with no payload.
	 */
	protected void callOnVideoPlayListener() {
		if (onVideoPlayListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onVideoPlayListener != null) {
						onVideoPlayListener.onPlay();
					}
				}
			});
		}
	}

	protected void callOnVideoPauseListener() {
		if (onVideoPauseListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onVideoPauseListener != null) {
						onVideoPauseListener.onPause();
					}
				}
			});
		}
	}

	/**
	 * errorReason is marked non-null and is captured into the Runnable and handed to the listener
	 * unchanged.
	 */
	protected void callOnVideoPlayErrorListener(@NonNull final PolyvLivePlayErrorReason errorReason) {
		if (onVideoPlayErrorListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onVideoPlayErrorListener != null) {
						onVideoPlayErrorListener.onVideoPlayError(errorReason);
					}
				}
			});
		}
	}

	protected void callOnCompletionListener() {
		if (onCompletionListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onCompletionListener != null) {
						onCompletionListener.onCompletion();
					}
				}
			});
		}
	}

	/**
	 * Posted like the other events, so onPrepared runs after the caller returns, not during it.
	 */
	protected void callOnPreparedListener() {
		if (onPreparedListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onPreparedListener != null) {
						onPreparedListener.onPrepared();
					}
				}
			});
		}
	}

	/**
	 * The listener learns only that an error happened: what and extra are accepted, but onError is
	 * called with no arguments, unlike the info dispatch below, which forwards both.
	 */
	protected void callOnErrorListener(final int what, final int extra) {
		if (onErrorListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onErrorListener != null) {
						onErrorListener.onError();
					}
				}
			});
		}
	}

	/**
	 * Forwards what and extra exactly as received; the parameters are final so the anonymous
	 * Runnable can capture them.
	 */
	protected void callOnInfoListener(final int what, final int extra) {
		if (onInfoListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(what, extra);
					}
				}
			});
		}
	}

	protected void callOnSeekCompleteListener() {
		if (onSeekCompleteListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onSeekCompleteListener != null) {
						onSeekCompleteListener.onSeekComplete();
					}
				}
			});
		}
	}

	/**
	 * All four values pass through untouched, so (1280, 720, 1, 1) reaches onVideoSizeChanged as
	 * 1280, 720, 1, 1; no aspect ratio is computed here.
	 */
	protected void callOnVideoSizeChangedListener(final int width, final int height, final int sar_num, final int sar_den) {
		if (onVideoSizeChangedListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onVideoSizeChangedListener != null) {
						onVideoSizeChangedListener.onVideoSizeChanged(width, height, sar_num, sar_den);
					}
				}
			});
		}
	}

	/**
	 * Gesture dispatch hands the start and end flags straight to callback(start, end). This class
	 * does not interpret them, so their meaning is set by whoever calls these methods.
	 */
	protected void callOnGestureLeftUpListener(final boolean start, final boolean end) {
		if (onGestureLeftUpListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureLeftUpListener != null) {
						onGestureLeftUpListener.callback(start, end);
					}
				}
			});
		}
	}

	/**
	 * Same shape as the left-up dispatch, aimed at the left-down listener.
	 */
	protected void callOnGestureLeftDownListener(final boolean start, final boolean end) {
		if (onGestureLeftDownListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureLeftDownListener != null) {
						onGestureLeftDownListener.callback(start, end);
					}
				}
			});
		}
	}

	/**
	 * Right-side counterpart of the left-up dispatch.
	 */
	protected void callOnGestureRightUpListener(final boolean start, final boolean end) {
		if (onGestureRightUpListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureRightUpListener != null) {
						onGestureRightUpListener.callback(start, end);
					}
				}
			});
		}
	}

	protected void callOnGestureRightDownListener(final boolean start, final boolean end) {
		if (onGestureRightDownListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureRightDownListener != null) {
						onGestureRightDownListener.callback(start, end);
					}
				}
			});
		}
	}

	/**
	 * Swipe events reuse the two-flag callback, so a listener can tell the start of a swipe from
	 * its end by those flags alone.
	 */
	protected void callOnGestureSwipeLeftListener(final boolean start, final boolean end) {
		if (onGestureSwipeLeftListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureSwipeLeftListener != null) {
						onGestureSwipeLeftListener.callback(start, end);
					}
				}
			});
		}
	}

	protected void callOnGestureSwipeRightListener(final boolean start, final boolean end) {
		if (onGestureSwipeRightListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureSwipeRightListener != null) {
						onGestureSwipeRightListener.callback(start, end);
					}
				}
			});
		}
	}

	/**
	 * Click events use the same two-flag callback shape as the swipes.
	 */
	protected void callOnGestureClickListener(final boolean start, final boolean end) {
		if (onGestureClickListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onGestureClickListener != null) {
						onGestureClickListener.callback(start, end);
					}
				}
			});
		}
	}
	// >>>>>>>>>>回调end>>>>>>>>>>

	/**
	 * 清除监听器
	 */
	protected void clearListener() {
		// <<<<<<<<<<播放状态监听器begin<<<<<<<<<<
		onBufferingUpdateListener = null; // 当视频缓冲加载变化时的回调
		// Runnables already on the handler's queue are not removed: they still run, find null, and
		// do nothing.
		onVideoPlayListener = null; // 当视频播放时的回调
		onVideoPauseListener = null; // 当视频暂停时的回调
		onVideoPlayErrorListener = null; // 当视频播放错误时的回调
		onCompletionListener = null; // 当视频播放完成时的回调
		onPreparedListener = null; // 当视频准备好后的回调
		onErrorListener = null;
		onInfoListener = null; // 当播放状态发生变化时回调
		onSeekCompleteListener = null; // 当视频跳转播放完毕时的回调
		onVideoSizeChangedListener = null; // 当视频大小发生变化时的回调
		onAdvertisementOutListener = null; // 当视频广告播放完毕的回调
		onAdvertisementCountDownListener = null; // 当视频广告倒计时的回调
		onGestureLeftUpListener = null; // 向上滑动左边部分的回调
		onGestureLeftDownListener = null; // 向下滑动左边部分的回调
		onGestureRightUpListener = null; // 向上滑动右边部分的回调
		onGestureRightDownListener = null; // 向下滑动右边部分的回调
		onGestureSwipeLeftListener = null; // 向左滑动的回调
		onGestureSwipeRightListener = null; // 向右滑动的回调
		// After this, a setter must be called again before that event reaches any listener.
		onGestureClickListener = null; // 点击屏幕的回调
		// >>>>>>>>>>播放状态监听器end>>>>>>>>>>
	}

}

/*
 * Backs a chat ListView with a caller-owned list of PolyvChatMessage, drawing each message with
 * one of three row layouts chosen by its chat type: sent, received or notice. Sent rows show a
 * resend icon when sending failed. Tapping the icon resends through the PolyvChatManager given to
 * setChatManager and reports the result to updateSendStatus, which either moves the resent message
 * to the bottom or shows the icon again. Taps on a row's ll_parent are forwarded to the
 * OnChatClickListener. addMessage and removeMessage change the shared list and redraw in one step.
 */
package com.melvivan.anaemall.adapter.polyv;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.DateUtils2;
import com.melvivan.anaemall.utils.EmojiTextHelper;
import com.melvivan.anaemall.utils.RoundedAvatarDisplayer;
import com.melvivan.anaemall.utils.ViewCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifSpanTextView;

public class PolyvChatListAdapter extends BaseAdapter implements View.OnClickListener {
	private EmojiTextHelper gifHelper;
	private DisplayImageOptions imageOptions;
	private ListView listView;
	
	/** 聊天消息的点击监听 */
	public static interface OnChatClickListener {
		/** 聊天消息(带时间)被点击的监听 */
		public void onChatClick(View v);
	}
	
	/**
	 * The caller's list, used directly without copying. Each bind reads its row from this list by
	 * position.
	 */
	private List<PolyvChatMessage> messages;
	private LayoutInflater inflater;
	/**
	 * Stays null until setChatManager is called. The resend click dereferences it, so it must be
	 * set before a failed sent message can be tapped.
	 */
	private PolyvChatManager chatManager;
	/**
	 * Optional listener. While it is null, row taps are ignored.
	 */
	private OnChatClickListener clickListener;
	
	public PolyvChatListAdapter(Context context, List<PolyvChatMessage> messages, ListView listView) {
		super();
		
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		// Avatar options: the default avatar is shown while loading, for an empty URI and on
		// failure. Images are decoded as RGB_565 and cached in memory and on disk.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.polyv_avatar_def)
				.showImageForEmptyUri(R.mipmap.polyv_avatar_def)
				.showImageOnFail(R.mipmap.polyv_avatar_def)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedAvatarDisplayer(0))
				.build();
		gifHelper = new EmojiTextHelper(context);
	}
	
	public void setChatManager(PolyvChatManager chatManager) {
		this.chatManager = chatManager;
	}
	
	/**
	 * 增加一条消息
	 * @param message
	 */
	public void addMessage(PolyvChatMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}
	
	/**
	 * 移除指定下标的消息
	 * @param i 消息的下标
	 * @return 被移除的消息
	 */
	public PolyvChatMessage removeMessage(int i) {
		PolyvChatMessage message = messages.remove(i);
		notifyDataSetChanged();
		return message;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * 三种item模板：发送、接收、通知
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	/**
	 * item模板的类型即消息的聊天类型
	 */
	@Override
	public int getItemViewType(int position) {
		// The chat type doubles as the view type, so it must be 0, 1 or 2 to fit the three slots
		// declared by getViewTypeCount. ListView recycles a convertView only into a row of the
		// same type.
		return messages.get(position).getChatType();
	}
	
	private View createItemView(int position) {
		int viewType= getItemViewType(position);
		switch (viewType) {
		case 0: // 发送的消息
			return inflater.inflate(R.layout.polyv_listview_chat_send, null);
		case 1: // 接收的消息
			return inflater.inflate(R.layout.polyv_listivew_chat_receive, null);
		case 2: // 通知
			return inflater.inflate(R.layout.polyv_listview_chat_receive_notice, null);
			
		default:
			return null;
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PolyvChatMessage message = messages.get(position);
		PolyvChatMessage.User user = message.getUser();
		
		// A recycled convertView already has the layout for this position's type, so only new rows
		// are inflated.
		View view = convertView == null ? createItemView(position) : convertView;
		final LinearLayout ll_parent = ViewCache.findViewCached(view, R.id.ll_parent);
		final ImageView iv_resend = ViewCache.findViewCached(view, R.id.iv_resend);
		final ImageView iv_avatar = ViewCache.findViewCached(view, R.id.iv_avatar);
		final GifSpanTextView tv_msg = ViewCache.findViewCached(view, R.id.tv_msg);
		final TextView tv_time = ViewCache.findViewCached(view, R.id.tv_time),
				tv_name = ViewCache.findViewCached(view, R.id.tv_name), 
				tv_notice = ViewCache.findViewCached(view, R.id.tv_notice);
		
		// The adapter itself handles the click, and onClick filters on the ll_parent id.
		ll_parent.setOnClickListener(this);

		
		// Notices skip the message text and time. For the other types the time is always formatted
		// but shown only when the message asks for it.
		if (message.getChatType() != 2) {
			gifHelper.showEmojiText(message.getValues()[0], tv_msg);
			tv_time.setText(DateUtils2.formatDateTimeOrUnknown(message.getTime()));

			if(message.isShowTime()){
				tv_time.setVisibility(View.VISIBLE);
			}else{
				tv_time.setVisibility(View.GONE);
			}
		}
		
		switch (message.getChatType()) {
		case 2:
			tv_notice.setText(message.getValues()[0]);
			break;
			
		case 0:
			
			// Visibility is set both ways because a recycled sent row may still carry the state of
			// another message.
			if(!message.isSendSuccess())
				iv_resend.setVisibility(View.VISIBLE);
			else
				iv_resend.setVisibility(View.GONE);

			// A new listener is created on each bind and captures this bind's message and
			// position, so a later resend reports the position the row had when it was drawn.
			iv_resend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_resend.setVisibility(View.GONE);
					
					// The icon is hidden before sending, and updateSendStatus shows it again on
					// failure. Passing resend as true makes a success move the message to the end
					// of the list.
					boolean success = chatManager.sendChatMsg(message);
					updateSendStatus( success, true, position );
				}
			});
			
			break;
			
		case 1:
			tv_name.setText(user.getNick());
			ImageLoader.getInstance().displayImage(
					user.getPic(), iv_avatar, imageOptions);
			break;
		}
		return view;
	}
	
	/**
	 * 更新发送的状态
	 * @param success  true-发送成功；false-发送失败
	 * @param resend   true-发送成功后将此条消息移到列表底部
	 * @param position 消息的下标
	 */
	public void updateSendStatus(boolean success, boolean resend, int position){
		// Converts the adapter position to an index among the visible child rows: position 12 with
		// first visible position 10 gives child 2. When the row is scrolled out, getChildAt
		// returns null and no update happens.
		View chatView = listView.getChildAt(position
				- listView.getFirstVisiblePosition());
		if (chatView != null) {
			if(success){
				// A moved message is taken out at its index and appended, but only when the list
				// holds more than one message, since moving a single message changes nothing.
				if(resend){
					// 重新发送成功后，将此条消息移到列表底部
					if(messages.size() > 1){
						// removeMessage and addMessage each call notifyDataSetChanged, so the list
						// redraws twice.
						PolyvChatMessage msg = removeMessage(position);
						addMessage(msg);
					}
				}

			}else{
				// The icon is looked up on the on-screen row rather than through the adapter, so
				// it shows without a rebind.
				chatView.findViewById(R.id.iv_resend)
						.setVisibility(View.VISIBLE);
			}
		}
	}


	public void setOnChatClickListener(OnChatClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 带时间的item的点击处理
	 */
	@Override
	public void onClick(View v) {
		// Only clicks on ll_parent reach the listener, and only while one is set.
		switch (v.getId()) {
		case R.id.ll_parent:
			if (clickListener != null)
				clickListener.onChatClick(v);
		}
	}
}

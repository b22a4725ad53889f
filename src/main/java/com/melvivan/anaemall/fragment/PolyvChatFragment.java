/*
 * Runs a live-stream chat room inside a fragment. The chat manager is created in initValues, and
 * its connection-status and incoming-message callbacks are posted as handler messages.
 * handleMessage then appends them to the adapter's list, so the ListView changes only in that one
 * place. Login happens only when a channel id was passed in newInstance. Sending appends the
 * user's own message at once, and onDestroy disconnects the manager.
 */
package com.melvivan.anaemall.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.lanvomex.baseui.fra.HHBaseFragment;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.polyv.PolyvChatListAdapter;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天室：连接状态和收到的消息显示在列表里，输入框发送消息
 */
public class PolyvChatFragment extends HHBaseFragment {
    private static final String ARG_CHANNEL_ID = "channelId";
    /**
     * These what codes keep status updates apart from chat messages in handleMessage. They must
     * stay different.
     */
    private static final int MSG_STATUS = 1;
    private static final int MSG_RECEIVE = 2;

    private ListView chatListView;
    private EditText inputText;
    private View sendButton;
    /**
     * The adapter receives this same list instance, and messages are added through
     * adapter.addMessage.
     */
    private final List<PolyvChatMessage> messages = new ArrayList<>();
    private PolyvChatListAdapter adapter;
    private PolyvChatManager chatManager;

    public static PolyvChatFragment newInstance(String channelId) {
        PolyvChatFragment fragment = new PolyvChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_polyv_chat, null);
        chatListView = findView(view, R.id.lv_polyv_chat);
        inputText = findView(view, R.id.et_polyv_chat);
        sendButton = findView(view, R.id.tv_polyv_chat_send);
        return view;
    }

    @Override
    public void initValues() {
        // The base fragment's top bar is hidden because this fragment is meant to be shown inside
        // another screen.
        getTopLayout().setVisibility(View.GONE);
        adapter = new PolyvChatListAdapter(getHostContext(), messages, chatListView);
        chatManager = new PolyvChatManager();
        // The adapter gets the manager too, since it is handed the same instance used for sending.
        adapter.setChatManager(chatManager);
        chatListView.setAdapter(adapter);
        chatManager.setOnChatManagerListener(new PolyvChatManager.ChatManagerListener() {
            @Override
            public void connectStatus(PolyvChatManager.ConnectStatus connectStatus) {
                // Callbacks only post a message and never touch views, so every adapter update
                // happens in handleMessage on the handler's thread.
                getHandler().sendMessage(getHandler().obtainMessage(MSG_STATUS, connectStatus));
            }

            @Override
            public void receiveChatMessage(PolyvChatMessage chatMessage) {
                getHandler().sendMessage(getHandler().obtainMessage(MSG_RECEIVE, chatMessage));
            }
        });
        // Arguments can be absent if the fragment was built without newInstance. In that case the
        // channel id is null and login is skipped, leaving the room silent.
        String channelId = getArguments() == null ? null : getArguments().getString(ARG_CHANNEL_ID);
        if (!StringUtils.isEmpty(channelId)) {
            // A logged-out user still gets an id, using the device id. That way guests can join
            // under a stable identity.
            String userId = UserUtils.isLogin() ? UserUtils.getUserId() : UserUtils.getDeviceId();
            chatManager.login(userId, channelId, UserUtils.getUserName());
        }
    }

    @Override
    public void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        // Trimming first means input of only spaces counts as empty, and nothing is sent.
        String content = inputText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        PolyvChatMessage message = new PolyvChatMessage(content);
        boolean success = chatManager.sendChatMsg(message);
        // The message is added to the list whether or not sending succeeded. A failure is only
        // reported by the toast, so the message stays visible either way.
        adapter.addMessage(message);
        inputText.setText("");
        if (!success) {
            showToast(getString(R.string.polyv_chat_send_fail));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STATUS:
                String status = ((PolyvChatManager.ConnectStatus) msg.obj).getDescribe();
                // A status change is shown as a notice row whose text is the status description.
                // The trailing nulls leave the sender fields empty.
                adapter.addMessage(new PolyvChatMessage(PolyvChatMessage.CHATTYPE_RECEIVE_NOTICE, status,
                        null, null, null));
                break;
            case MSG_RECEIVE:
                adapter.addMessage((PolyvChatMessage) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The manager is null if initValues never ran, so the check avoids calling disconnect on
        // nothing.
        if (chatManager != null) {
            chatManager.disconnect();
        }
        super.onDestroy();
    }
}

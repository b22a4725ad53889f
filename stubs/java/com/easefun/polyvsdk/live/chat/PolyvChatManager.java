// Stand-in for the Polyv live SDK (not served): the chat room connection. There is no chat server,
// so a login reports LOGINING and then DISCONNECT to the listener, and nothing can be sent.
package com.easefun.polyvsdk.live.chat;

public class PolyvChatManager {

    public enum ConnectStatus {
        DISCONNECT("未连接到聊天服务器"),
        LOGINING("正在登录"),
        LOGINSUCCESS("登录成功"),
        RECONNECTING("正在重连"),
        RECONNECTSUCCESS("重连成功");

        private final String describe;

        ConnectStatus(String describe) {
            this.describe = describe;
        }

        public String getDescribe() {
            return describe;
        }
    }

    public interface ChatManagerListener {
        void connectStatus(ConnectStatus connectStatus);

        void receiveChatMessage(PolyvChatMessage chatMessage);
    }

    public interface PPTDataListener {
        void onData(String status, String jsonType, String json);
    }

    private static String appId;
    private static String appSecret;

    private ChatManagerListener chatManagerListener;
    private PPTDataListener pptDataListener;
    private String userId;
    private String channelId;
    private String nickName;
    private String imageUrl;
    private ConnectStatus connectStatus = ConnectStatus.DISCONNECT;

    public static void initConfig(String appId, String appSecret) {
        PolyvChatManager.appId = appId;
        PolyvChatManager.appSecret = appSecret;
    }

    public void setOnChatManagerListener(ChatManagerListener listener) {
        this.chatManagerListener = listener;
    }

    public void setPptDataListener(PPTDataListener listener) {
        this.pptDataListener = listener;
    }

    public void login(String userId, String channelId, String nickName) {
        login(userId, channelId, nickName, null);
    }

    public void login(String userId, String channelId, String nickName, String imageUrl) {
        this.userId = userId;
        this.channelId = channelId;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        setStatus(ConnectStatus.LOGINING);
        setStatus(ConnectStatus.DISCONNECT);
    }

    /**
     * Logs in again with the last user and channel, if there was a login.
     */
    public void delayLogin() {
        if (channelId != null) {
            login(userId, channelId, nickName, imageUrl);
        }
    }

    public void disconnect() {
        connectStatus = ConnectStatus.DISCONNECT;
    }

    /**
     * @return false: without a connection the message is not sent.
     */
    public boolean sendChatMsg(PolyvChatMessage chatMessage) {
        chatMessage.sendSuccess = connectStatus == ConnectStatus.LOGINSUCCESS;
        return chatMessage.sendSuccess;
    }

    private void setStatus(ConnectStatus status) {
        connectStatus = status;
        if (chatManagerListener != null) {
            chatManagerListener.connectStatus(status);
        }
    }
}

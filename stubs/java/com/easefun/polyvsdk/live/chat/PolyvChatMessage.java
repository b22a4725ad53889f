// Stand-in for the Polyv live SDK (not served): one chat room message (0 sent by the user, 1
// received, 2 a notice event).
package com.easefun.polyvsdk.live.chat;

public class PolyvChatMessage {
    public static final int CHATTYPE_SEND = 0;
    public static final int CHATTYPE_RECEIVE = 1;
    public static final int CHATTYPE_RECEIVE_NOTICE = 2;

    private final int chatType;
    private final String[] values;
    private final String content;
    private final String event;
    private final User user;
    private final Value value;
    private final long time;
    private boolean showTime;
    boolean sendSuccess;

    /**
     * A message the user sends.
     */
    public PolyvChatMessage(String content) {
        this(CHATTYPE_SEND, content, null, null, null);
    }

    public PolyvChatMessage(int chatType, String content, String event, User user, Value value) {
        this.chatType = chatType;
        this.content = content;
        this.values = new String[]{content};
        this.event = event;
        this.user = user;
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    public int getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public String[] getValues() {
        return values;
    }

    public String getEvent() {
        return event;
    }

    public User getUser() {
        return user;
    }

    public Value getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public static class User {
        private final String userId;
        private final String nick;
        private final String pic;

        public User(String userId, String nick, String pic) {
            this.userId = userId;
            this.nick = nick;
            this.pic = pic;
        }

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * The value of a room event, e.g. CLOSEROOM.
     */
    public static class Value {
        private final boolean closed;

        public Value(boolean closed) {
            this.closed = closed;
        }

        public boolean isClosed() {
            return closed;
        }
    }
}

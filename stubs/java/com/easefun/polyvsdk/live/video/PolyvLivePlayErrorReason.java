// Stand-in for the Polyv live SDK (not served): why a live play failed.
package com.easefun.polyvsdk.live.video;

public class PolyvLivePlayErrorReason {

    public enum ErrorType {
        NETWORK_DENIED(20001),
        START_ERROR(20002),
        CHANNEL_NULL(20003),
        LIVE_UID_NOT_EQUAL(20004),
        LIVE_CID_NOT_EQUAL(20005),
        LIVE_PLAY_ERROR(20006),
        RESTRICT_NULL(20007),
        RESTRICT_ERROR(20008);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;
    private final String errorMsg;

    public PolyvLivePlayErrorReason(ErrorType type, String errorMsg) {
        this.type = type;
        this.errorMsg = errorMsg;
    }

    public ErrorType getType() {
        return type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

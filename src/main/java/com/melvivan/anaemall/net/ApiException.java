/*
 * Reports a business error from the API. It carries the server's error code alongside a
 * user-facing message.
 */
package com.melvivan.anaemall.net;

/**
 * 接口返回的业务错误，message 是给用户看的说明
 */
public class ApiException extends RuntimeException {

    /**
     * The code is kept apart from the message so callers can branch on it without parsing text.
     */
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

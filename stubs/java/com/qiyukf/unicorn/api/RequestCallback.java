// Stand-in for the Qiyu Unicorn customer-service SDK (not served): an asynchronous answer.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}

/*
 * Provides a base RxJava observer whose error handler logs the message and turns known failure
 * types into a toast; onCompleted and onNext do nothing, so subclasses override onNext to handle
 * results.
 */
package com.melvivan.anaemall.net;

import android.accounts.NetworkErrorException;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.ToastUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * 公用的rxJava的Observer
 */

public class CommonObserver<T> implements Observer<T> {
    private static final String TAG = "CommonObserver";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (!StringUtils.isEmpty(e.getMessage()))
            LogUtils.log(TAG, e.getMessage());

        // The checks run in order and stop at the first match. HttpException shows a generic
        // failure text, ApiException shows its own message, and any other type, such as a parse
        // error, is only logged and shows no toast.
        if (e instanceof HttpException) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.fail_request));
        } else if (e instanceof ApiException) {
            ToastUtils.showToast(((ApiException) e).getMessage());
        } else if (e instanceof SocketException) {
            ToastUtils.showToastByRes(R.string.generic_server_down);
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            ToastUtils.showToastByRes(R.string.error_timeout);
        } else if (e instanceof NetworkErrorException) {
            ToastUtils.showToastByRes(R.string.generic_error);
        }
    }

    @Override
    public void onNext(T t) {

    }


}

/*
 * Helpers for building OkHttp request bodies and multipart parts, and for appending the user id to
 * URLs. Also builds an SSL socket factory whose trust store holds one bundled certificate, and
 * subscribes Rx observables with fixed threading and throttling. The members do not share state.
 * Two of the body helpers are instance methods while the rest are static.
 */
package com.melvivan.anaemall.utils;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestUtils {

    /**
     * Content-Type application/x-www-form-urlencoded
     */
    public static RequestBody formUrlEncodedBody(String content) {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
    }

    /**
     * Content-Type text/plain
     */
    public RequestBody plainTextBody(String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * Content-Disposition
     */
    public String contentDisposition(String name, String fileName) {
        // Returns a fragment with quote characters inside it. For name "file" and fileName "a.jpg"
        // the result is file"; filename="a.jpg. The caller's outer quotes complete it.
        return name + "\"; filename=\"" + fileName;
    }

    /**
     * 根据File对象创建Part
     *
     * @param name        参数名
     * @param newFileName 新文件名
     * @param file        File对象
     */
    public static MultipartBody.Part createFilePart(String name, String newFileName, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // newFileName is the filename sent in the part's Content-Disposition; the on-disk name of
        // file is not used.
        return MultipartBody.Part.createFormData(name, newFileName, requestBody);
    }


    /**
     * 追加qmiId参数
     */
    public static String appendQmiIdWithAmpersand(String url) {
        // Appends with no encoding. The Ampersand variant suits URLs that already have a query,
        // and the Question variant suits URLs that have none.
        return url + "&qmi_id=" + UserUtils.getUserId();
    }

    /**
     * 追加qmiId参数
     */
    public static String appendQmiIdWithQuestion(String url) {
        return url + "?qmi_id=" + UserUtils.getUserId();
    }

    /**
     * Builds a TLS socket factory whose only trust anchor is the certificate in
     * assets/proxytest.cer, so servers whose chain does not lead to it fail the handshake. Any
     * failure (missing asset, bad certificate, algorithm unavailable) is printed and null is
     * returned, so callers must handle null.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // 只信任assets中的证书
            InputStream inputStream = DaySeaAmoyApplication.getInstance().getAssets().open("proxytest.cer");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore, so the single entry added next, under alias
            // "0", is the only trusted certificate.
            keyStore.load(null);
            keyStore.setCertificateEntry(Integer.toString(0), certificateFactory.generateCertificate(inputStream));

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * subscribeOn(io) runs the upstream work on the IO scheduler, and observeOn delivers results
     * on the Android main thread. throttleFirst passes an item and drops any that follow within
     * 500 ms. For example, items at 0, 200 and 600 ms deliver only those at 0 and 600.
     */
    public static <T> Subscription subscribeThrottled(Observable<CommonEntity<T>> observable, CommonObserver<CommonEntity<T>> observer) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(observer);
    }
}

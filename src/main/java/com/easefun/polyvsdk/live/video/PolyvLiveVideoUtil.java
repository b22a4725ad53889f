/*
 * Reports live playback statistics by building a signed GET query and sending it once. Only the
 * resulting status code or error is logged.
 */
package com.easefun.polyvsdk.live.video;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PolyvLiveVideoUtil {

    private static final String TAG = PolyvLiveVideoUtil.class.getSimpleName();

    public PolyvLiveVideoUtil(){}

    /**
     * pid, uid and cid are appended to the query as given, without URL-encoding.
     */
    static void statLive(String pid, String uid, String cid, long flow, int pd, int sd,
                        String sessionId) {

        String ts = String.valueOf(System.currentTimeMillis());
        // The signature covers only pid, cid, flow and pd after a fixed prefix; uid, sd, ts and
        // the session id are sent outside it.
        String sign = PolyvLiveSDKUtil.MD5("rtas.net" + pid + cid + flow + pd);

        StringBuilder querySB = new StringBuilder()
        	.append("http://rtas.videocc.net/v1/view")
        	.append("?pid=")
			.append(pid)
			.append("&uid=")
			.append(uid)
			.append("&cid=")
			.append(cid)
			.append("&flow=")
			.append(flow)
			.append("&pd=")
			.append(pd)
			.append("&sd=")
			.append(sd)
			.append("&ts=")
			.append(ts)
			.append("&sign=")
			.append(sign)
			.append("&session_id=");
        // A null or empty sessionId leaves session_id empty. Otherwise the value is the Base64 of
        // its default-charset bytes, with no line breaks.
        if (!TextUtils.isEmpty(sessionId)) {
            querySB.append(Base64.encodeToString(sessionId.getBytes(), Base64.NO_WRAP));
        }
        // param1 to param5 are always sent with empty values.
        querySB.append("&pn=").append("android")
			.append("&pv=").append("2.0.7-20171012")
			.append("&param1=")
			.append("&param2=")
			.append("&param3=")
			.append("&param4=")
			.append("&param5=");

		sendHttpRequest(querySB.toString());
    }

	/**
	 * 发送http请求。发送失败不处理。
	 * 供stat使用。
	 *
	 * @param url 请求地址
	 */
	private static void sendHttpRequest(String url) {

		// Failures are only logged, with no retry, and the response body is not read.
		try {
			java.net.URL url_query = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) url_query
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("GET");
			// This fixed User-Agent is used here instead of the string from PolyvUserAgentUtils.
			connection.addRequestProperty("User-Agent", "polyv-android-sdk");
			connection.connect();

			int rspCode = connection.getResponseCode();
			Log.d(TAG ,url + " responseCode = " + rspCode);
		} catch (MalformedURLException e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
		} catch (IOException e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
		}
	}
}

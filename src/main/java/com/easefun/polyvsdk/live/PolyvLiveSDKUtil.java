/*
 * Static helpers for a live-streaming client: MD5 hex hashing, a time-plus-random id, a
 * connectivity check, an HTTP GET that returns the body as text, stack traces flattened to one
 * line, and URL classification by file suffix. Each shorter getUrl2String overload fills in one
 * default and passes the call down to the six-argument version, which does all the network work.
 * That version never throws: on failure it logs, adds the message to an optional caller-supplied
 * list and returns an empty string. Every error path turns throwables into text through
 * getExceptionFullMessage, and no mutable state is shared between calls.
 */
package com.easefun.polyvsdk.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.live.util.PolyvUserAgentUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class PolyvLiveSDKUtil {
    private static final String TAG = PolyvLiveSDKUtil.class.getSimpleName();

    public static final String UTF8 = "UTF-8";
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 10 * 1000;

    /**
     * Hashes the bytes of s in the platform default charset and returns 32 lowercase hex
     * characters, or an empty string if no MD5 digest is available; a null s throws
     * NullPointerException.
     */
    public static String MD5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking turns a signed byte such as -1 into 255, so toHexString cannot produce
                // "ffffffff"; for byte 0x0a, 10 | 0x100 is 0x10a, "10a", which is cut to "0a".
                int bt = b & 0xff;
                // OR with 0x100 keeps a leading zero, then the two hex digits are cut out
                stringBuffer.append(Integer.toHexString(bt | 0x100).substring(1, 3));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, getExceptionFullMessage(e, -1));
        }
        return "";
    }

    /**
     * Joins the current time in milliseconds, "X" and a random number from 1000000 to 1999999, so
     * the suffix is always seven digits, for example T + "X" + "1000042".
     */
    public static String getPid(){
        long time = System.currentTimeMillis();
        Random random = new Random();
        int r = random.nextInt(1000000) + 1000000;
        return time + "X" + r;
    }

    /**
     * True only when an active network exists, reports isConnected and is in state CONNECTED; a
     * missing service or no active network gives false.
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Defaults used along the chain: system proxy flag true, UTF-8, 10-second connect and read
     * timeouts, and no error list.
     */
    public static String getUrl2String(String url) {
        return getUrl2String(url, true);
    }

    public static String getUrl2String(String url, boolean useSystemProxy) {
        return getUrl2String(url, useSystemProxy, UTF8);
    }

    public static String getUrl2String(String url, boolean useSystemProxy, String encoding) {
        return getUrl2String(url, useSystemProxy, encoding, CONNECT_TIMEOUT);
    }

    public static String getUrl2String(String url, boolean useSystemProxy, String encoding, int connectTimeout) {
        return getUrl2String(url, useSystemProxy, encoding, connectTimeout, READ_TIMEOUT);
    }

    public static String getUrl2String(String url, boolean useSystemProxy, String encoding, int connectTimeout, int readTimeout) {
        return getUrl2String(url, useSystemProxy, encoding, connectTimeout, readTimeout, null);
    }

    /**
     * Returns the body decoded with encoding only on HTTP 200; any other status or exception gives
     * "", so an empty 200 body looks the same unless errorList is checked.
     */
    public static String getUrl2String(String url, boolean useSystemProxy, String encoding, int connectTimeout, int readTimeout, List<String> errorList) {
        InputStream is = null;
        ReadableByteChannel rc = null;
        ByteArrayOutputStream outputStream = null;
        WritableByteChannel wrc = null;
        try {
            URL httpurl = new URL(url);
            HttpURLConnection httpcon = null;
            // For https, a TLS context initialised with null key and trust managers uses the
            // platform's default managers.
            if ("https".equals(httpurl.getProtocol())) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) httpurl.openConnection();
                httpcon = httpsConnection;
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            } else {
                httpcon = (HttpURLConnection) httpurl.openConnection();
            }
            httpcon.setConnectTimeout(connectTimeout);
            httpcon.setReadTimeout(readTimeout);
            httpcon.setRequestMethod("GET");
            httpcon.setDoInput(true);
            String userAgent = PolyvUserAgentUtils.getUserAgent();
            httpcon.addRequestProperty("User-Agent", userAgent);
            httpcon.connect();
            int code = 0;
            if ((code = httpcon.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                is = httpcon.getInputStream();
                rc = Channels.newChannel(is);
                outputStream = new ByteArrayOutputStream();
                wrc = Channels.newChannel(outputStream);
                // Copies the body 1024 bytes at a time: flip exposes the bytes just read to write,
                // and clear makes room for the next read; without flip, write would send none of
                // the data.
                ByteBuffer buff = ByteBuffer.allocate(1024);
                while (rc.read(buff) != -1) {
                    buff.flip();
                    wrc.write(buff);
                    buff.clear();
                }
                buff.clear();
                // The return happens inside try, so the finally block still closes every stream
                // and channel before the caller gets the text.
                return outputStream.toString(encoding);
            } else {
                String errorString = String.format(Locale.getDefault(), "%s response code %d", url, code);
                Log.e(TAG, errorString);
                if (errorList != null) {
                    errorList.add(errorString);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getExceptionFullMessage(e, -1));
            if (errorList != null) {
                errorList.add(getExceptionFullMessage(e));
            }
        } finally {
            // Closes the write channel, the output stream, the read channel and the input stream
            // in that order, each in its own try, so a failure closing one does not skip the
            // others.
            if (wrc != null) {
                try {
                    wrc.close();
                } catch (IOException e) {
                    Log.e(TAG, getExceptionFullMessage(e, -1));
                    if (errorList != null) {
                        errorList.add(getExceptionFullMessage(e));
                    }
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, getExceptionFullMessage(e, -1));
                    if (errorList != null) {
                        errorList.add(getExceptionFullMessage(e));
                    }
                }
            }
            if (rc != null) {
                try {
                    rc.close();
                } catch (IOException e) {
                    Log.e(TAG, getExceptionFullMessage(e, -1));
                    if (errorList != null) {
                        errorList.add(getExceptionFullMessage(e));
                    }
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, getExceptionFullMessage(e, -1));
                    if (errorList != null) {
                        errorList.add(getExceptionFullMessage(e));
                    }
                }
            }
        }

        return "";
    }

    /**
     * Caps the one-line trace at 500 characters.
     */
    public static String getExceptionFullMessage(Throwable e) {
        return getExceptionFullMessage(e, 500);
    }

    /**
     * Prints the stack trace into a string, strips "\n" (a "\r" stays) and keeps at most length
     * characters, where -1 means no cap. A 1200-character trace with length 500 gives its first
     * 500 characters, and a 300-character trace gives all 300. A null throwable gives "". Any
     * other negative length makes substring throw, which is caught and gives "".
     */
    public static String getExceptionFullMessage(Throwable e, int length) {
        if (e == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String exceptionMessage = sw.toString();
            if (!TextUtils.isEmpty(exceptionMessage)) {
                exceptionMessage = exceptionMessage.replaceAll("\n", "");
                if (length == -1) {
                    length = exceptionMessage.length();
                } else if (exceptionMessage.length() < length) {
                    length = exceptionMessage.length();
                }
                return exceptionMessage.substring(0, length);
            }
        } catch (Exception ex) {
            // an empty message is returned below
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ex) {
                    // A failure closing the writer is turned into text by a recursive call with no
                    // cap.
                    Log.e(TAG, getExceptionFullMessage(ex, -1));
                }
            }
        }
        return "";
    }

    /**
     * 判断是否为视频直播链接
     */
    public static boolean isVideoUrl(String url) {
        // Suffixes match only in all-lower or all-upper case, so ".Mp4" or a URL ending in a query
        // string gives false; a null url throws NullPointerException.
        if (url.endsWith(".flv") || url.endsWith(".mp4") || url.endsWith(".FLV") || url.endsWith(".MP4")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为图像直播链接
     */
    public static boolean isImageUrl(String url) {
        // Same suffix rule as isVideoUrl; ".jpeg" and mixed-case suffixes such as ".Png" give
        // false.
        if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif")
                || url.endsWith(".JPG") || url.endsWith(".PNG") || url.endsWith(".GIF")) {
            return true;
        }
        return false;
    }
}

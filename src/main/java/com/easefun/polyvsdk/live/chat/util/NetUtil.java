/*
 * Runs a blocking HTTP GET or POST against one URL and returns the response body as a string,
 * retrying failed connects and reads. Callers build an instance through the with overloads and
 * then call getData, which stores the optional post body and output stream, resets the retry count
 * and calls connectAndResponse. If that succeeds, readInputStreamData drains the connection. Both
 * methods share conn, reConnectCount and responseCodeFailMsg as per-request state. When nothing is
 * read, the result is the stored status message if there is one, otherwise null or the empty
 * string according to nullReturn.
 */
package com.easefun.polyvsdk.live.chat.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.util.Locale;

/**
 * 网络请求工具类
 */
public class NetUtil {
    private static final String TAG = NetUtil.class.getSimpleName();
    private static final String GET = "GET";
    private static final String POST = "POST";
    /**
     * Both timeouts are in milliseconds and are applied to every connection that setConnectInfo
     * opens.
     */
    private static final int CONNECTTIMEOUT = 5000;
    private static final int READTIMEOUT = 5000;
    /**
     * 5 * 1024 = 5120 bytes, so each channel read appends at most this much to the output.
     */
    private static final int BUFFERSIZE = 5 * 1024;
    private static final int MAXCONNECTCOUNT = 5;
    /**
     * Milliseconds slept between reconnect attempts in connectAndResponse.
     */
    private static final int RECONNECTSPACE = 3000;
    /**
     * Prefix of the string returned in place of a body when the status is not 200, for example
     * "response code is 404"; isResponseCodeFail tests for it.
     */
    public static final String RESPONSECODEFAIL = "response code is ";
    
    private String url;
    private String requestMethod;
    private int maxConnectCount;
    private boolean jsonFormat;
    private boolean nullReturn;
    private String postData;
    private OutputStream out;
    
    /**
     * Counts the retries used during the current getData call; connect failures and read failures
     * both increase it.
     */
    private int reConnectCount;
    /**
     * Holds the latest attempt's connection; connectAndResponse sets it to null once retries run
     * out, and readInputStreamData treats null as failure.
     */
    private HttpURLConnection conn;
    /**
     * Holds the message for the last non-200 status; both getData and readInputStreamData return
     * it in place of a body when it is set.
     */
    private String responseCodeFailMsg;
    
    /**
     * 
     * @param url  网络请求地址
     * @return this
     */
    public static NetUtil with(String url) {
        // Defaults are GET, 5 retries, a form-style body and an empty string on failure.
        return with(url, GET);
    }
    
    /**
     * 
     * @param url 网络请求地址
     * @param requestMethod 网络请求方式
     * @return this
     */
    public static NetUtil with(String url, String requestMethod) {
        return with(url, requestMethod, MAXCONNECTCOUNT);
    }
    
    /**
     * 
     * @param url 网络请求地址
     * @param requestMethod 网络请求方式
     * @param maxConnectCount 网络请求失败后重试最大次数
     * @return this
     */
    public static NetUtil with(String url, String requestMethod, int maxConnectCount) {
        return with(url, requestMethod, maxConnectCount, false, false);
    }
    
    /**
     * 网络请求方式是GET
     * 
     * @param url 网络请求地址
     * @param nullReturn 当网络请求出现各种异常导致无任何返回时，可选择返回null还是空字符串
     * @return this
     */
    public static NetUtil with(String url, boolean nullReturn) {
        return with(url, GET, MAXCONNECTCOUNT, false, nullReturn);
    }
    
    /**
     * 
     * @param url 网络请求地址
     * @param requestMethod 网络请求方式
     * @param jsonFormat 网络请求提交的数据是否是json格式，默认是key1=value2&key2=value2格式
     * @return this
     */
    public static NetUtil with(String url, String requestMethod, boolean jsonFormat) {
        return with(url, requestMethod, MAXCONNECTCOUNT, jsonFormat, false);
    }
    
    /**
     * 
     * @param url 网络请求地址
     * @param requestMethod 网络请求方式
     * @param maxConnectCount 网络请求失败后重试最大次数
     * @param jsonFormat 网络请求提交的数据是否是json格式，默认是key1=value2&key2=value2格式
     * @param nullReturn 当网络请求出现各种异常导致无任何返回时，可选择返回null还是空字符串
     * @return this
     */
    public static NetUtil with(String url, String requestMethod, int maxConnectCount, boolean jsonFormat, boolean nullReturn) {
        return new NetUtil(url, requestMethod, maxConnectCount, jsonFormat, nullReturn);
    }
    
    private NetUtil(String url, String requestMethod, int maxConnectCount, boolean jsonFormat, boolean nullReturn) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.maxConnectCount = maxConnectCount;
        this.jsonFormat = jsonFormat;
        this.nullReturn = nullReturn;
    }
    
    public String getData() {
        return getData(null);
    }
    
    public String getData(String postData) {
        return getData(postData, null);
    }
    
    /**
     * An empty or null postData sends no body. A non-null out receives a copy of the whole body
     * and is closed once reading ends.
     */
    public String getData(String postData, OutputStream out) {
        this.postData = postData;
        this.out = out;
        reConnectCount = 0;
        
        if (connectAndResponse()) {
            return readInputStreamData();
        }
        
        // A false result comes from a non-200 status, from a connection that setConnectInfo could
        // not open, or from an IOException when maxConnectCount is 0 or less.
        if (responseCodeFailMsg != null) {
            return responseCodeFailMsg;
        }
        if (nullReturn) {
            return null;
        }
        return "";
    }
    
    /**
     * A null message gives false, so a failure that returned null is not taken for a status
     * failure.
     */
    public static boolean isResponseCodeFail(String responseMsg) {
        if (responseMsg == null) {
            return false;
        }
        return responseMsg.startsWith(RESPONSECODEFAIL);
    }
    
    private String readInputStreamData() {
        // conn is null when connectAndResponse used up every retry but still returned true.
        if (conn == null) {
            if (responseCodeFailMsg != null) {
                return responseCodeFailMsg;
            }
            
            if (nullReturn) {
                return null;
            }
            return "";
        }
        // Connect and read failures share one retry budget of up to maxConnectCount retries per
        // getData call.
        
        ReadableByteChannel rbc = null;
        ByteArrayOutputStream outputStream = null;
        try {
            rbc = Channels.newChannel(conn.getInputStream());
            
            outputStream = new ByteArrayOutputStream();
            ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFERSIZE);
            while (true) {
                int numRead = rbc.read(byteBuffer);
                if (numRead == -1) {
                    break;
                }
                
                // clear resets the position to 0 on each pass, so the first numRead bytes of the
                // backing array are exactly the bytes just read, whatever flip sets.
                byteBuffer.flip();
                
                outputStream.write(byteBuffer.array(), 0, numRead);
                byteBuffer.clear();
            }
            
            if (out != null) {
                outputStream.writeTo(out);
            }
            
            // The bytes are decoded with the platform default charset.
            return outputStream.toString();
        } catch (ClosedByInterruptException e) {
            // 线程被中断，不再重试
        } catch (IOException e) {
            // 读取失败时重新连接后再读取
            if (++reConnectCount <= maxConnectCount && connectAndResponse()) {
                // Recursion: a repeated IOException on read reconnects again, each time using up
                // one retry from the shared budget.
                return readInputStreamData();
            }
        } finally {
            // 重连失败时conn会被置为null
            if (conn != null) {
                conn.disconnect();
            }
            closeStream(rbc);
            // The caller's stream is closed here, whether or not anything was written to it.
            closeStream(out);
            closeStream(outputStream);
        }
        
        if (responseCodeFailMsg != null) {
            return responseCodeFailMsg;
        }
        if (nullReturn) {
            return null;
        }
        return "";
    }
    
    private boolean connectAndResponse() {
        if (setConnectInfo() == null) {
            return false;
        }
        
        PrintWriter writer = null;
        try {
            if(!TextUtils.isEmpty(postData)){
            	writer = new PrintWriter(conn.getOutputStream());
            	writer.print(postData);
            	writer.flush();
            }
            
            // An IOException while sending the body or reading the status goes to the same retry
            // path as a connect failure.
            int responseCode = conn.getResponseCode();
            // Only exactly 200 counts as success; any other code stores the message and returns
            // false without a retry.
            if (responseCode != 200) {
                responseCodeFailMsg = RESPONSECODEFAIL + responseCode;
                return false;
            }
            return true;
        } catch (IOException e) {
            // With maxConnectCount 0 or less, the first IOException ends the call with false.
            if (maxConnectCount > 0) {
            	// With 5 retries and a server that keeps failing, the count reaches 5 after five
            	// 3000 ms sleeps, and the sixth failure gives up here (5 + 1 > 5) with conn set to
            	// null.
            	if (reConnectCount + 1 > maxConnectCount) {
            		conn = null;
            		Log.w(TAG, "connectAndResponse:" + getExceptionStackTrace(e));
            		return true;
            	}
            	
            	try {
            		Thread.sleep(RECONNECTSPACE);
            	} catch (InterruptedException ee) {
            		// After an interrupt, the increment below pushes the count past the limit, so
            		// no further attempt is made.
            		reConnectCount = maxConnectCount;
            	}
            	
            	reConnectCount++;
            	if (reConnectCount > maxConnectCount) {
            		conn = null;
            		Log.w(TAG, "connectAndResponse:" + getExceptionStackTrace(e));
            		return true;
            	}
            	// Each retry reopens the connection through setConnectInfo, which replaces conn.
            	connectAndResponse();
            	return true;
            }
        } finally {
            closeStream(writer);
        }
        
        return false;
    }
    
    private HttpURLConnection setConnectInfo() {
        try {
            URL getUrl = new URL(url);
            conn = (HttpURLConnection) getUrl.openConnection();
            // Any method other than POST, compared without case, is sent as GET. The JSON
            // Content-Type is added only for POST.
            if (requestMethod.toUpperCase(Locale.getDefault()).equals(POST)) {
                conn.setRequestMethod(POST);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                if (jsonFormat) {
                	conn.setRequestProperty("Content-Type", "application/json");
                }
            } else {
                conn.setRequestMethod(GET);
            }
            
            conn.setConnectTimeout(CONNECTTIMEOUT);
            conn.setReadTimeout(READTIMEOUT);
        } catch (IOException e) {
            // On failure conn keeps its earlier value, which is null on the first attempt, and
            // connectAndResponse then returns false.
            Log.w(TAG, "setConnectInfo:" + getExceptionStackTrace(e));
        }
        return conn;
    }
    
    /**
     * Errors on close are ignored, so cleanup never throws.
     */
    private void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Renders the full stack trace as text for the Log.w messages.
     */
    private String getExceptionStackTrace(Throwable e) {
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}

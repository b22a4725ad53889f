/*
 * Logs one summary line per HTTP exchange. It writes the request method and URL, and optionally
 * the form parameters and body length, then proceeds down the chain. It times the call and appends
 * the response message and milliseconds before passing the line to the Logger. The level is
 * volatile and read once per call, so a setLevel call from another thread affects only later
 * requests.
 */
package com.melvivan.anaemall.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final Logger logger;

    /**
     * Defaults to BODY, the most verbose level, unless setLevel changes it.
     */
    private volatile Level level = Level.BODY;

    public HttpLoggingInterceptor() {
        this(Logger.NO_OP);
    }

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Change the level at which this interceptor logs.
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied to a local variable so one request is logged consistently even if the level
        // changes midway.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY also turns on the headers branch; BASIC reaches neither branch and logs only the
        // summary line.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request.method() + " " + request.url() + " -> ");

        // At HEADERS, or at BODY with no body (as with GET), only a separate END marker is logged,
        // and no header values are written.
        if (logHeaders) {
            if (logBody && hasRequestBody) {
                // A Content-Encoding other than identity skips the parameters and length and logs
                // a separate END line instead.
                if (isEncoded(request.headers())) {
                    logger.log("--> END " + request.method() + " (encoded body omitted)");
                } else {
                    // Multipart bodies add nothing to the summary, not even a length.
                    if (request.body() instanceof MultipartBody) {

                    } else {
                        // For a POST form with a=1 and b=2, this appends Params {a=1,b=2}, a
                        // newline and then the body length; values stay URL-encoded.
                        if ("POST".equals(request.method())){
                            if (request.body() instanceof FormBody){
                                stringBuilder.append("Params {");
                                FormBody body = (FormBody) request.body();
                                for (int i = 0; i < body.size(); i++) {
                                    stringBuilder.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                                }
                                // drop the trailing comma only when at least one parameter was written
                                if (body.size() > 0) {
                                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                                }
                                stringBuilder.append("}\n");
                            }
                        }
                        stringBuilder.append("requestBody.contentLength():" + requestBody.contentLength() + "-byte --> ");
                    }
                }
            } else {
                logger.log("--> END " + request.method());
            }
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // Measures only the time spent in the rest of the chain, including network I/O; if proceed
        // throws, nothing is logged for the request.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        stringBuilder.append(response.message() + " (" + tookMs + "ms)");
        logger.log(stringBuilder.toString());
        return response;
    }

    /**
     * Returns true for any Content-Encoding other than identity, so gzip counts as encoded; a
     * missing header means not encoded.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private static String protocolName(Protocol protocol) {
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

    public enum Level {
        /**
         * No logs.
         */
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger {
        void log(String message);

        /**
         * A {@link Logger} that discards all messages.
         */
        Logger NO_OP = new Logger() {
            @Override
            public void log(String message) {
            }
        };
    }
}

/*
 * Reads a whole response body as UTF-8 text, logs its length and content, and parses it with
 * fastjson into the type Retrofit requested.
 */
package com.melvivan.anaemall.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.melvivan.anaemall.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

/**
 * Json文本到对象的转换
 * <p>
 * 把服务器返回的Json数据转换为实体bean类
 */

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Type type;

    @Override
    public T convert(ResponseBody body) throws IOException {
        return parseBody(body);

    }

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    public T parseBody(ResponseBody body) throws IOException {

        BufferedSource bufferedSource = Okio.buffer(body.source());

        // The full body is buffered in memory before parsing; the logged length counts characters,
        // so the body {"a":1} logs as 7.
        String tempStr = bufferedSource.readUtf8();
        LogUtils.log("RxJava", tempStr.length() + " response=" + tempStr);
        // The source is closed before parsing, so the body stream is released even if parsing then
        // throws.
        bufferedSource.close();
        return JSON.parseObject(tempStr, type, new Feature[0]);

    }
}

/*
 * Serializes any request body object to JSON bytes with fastjson and wraps them in a UTF-8 JSON
 * request body, logging the object's toString first.
 */
package com.melvivan.anaemall.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melvivan.anaemall.utils.LogUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    // 直接把对象转成JSON，再传入RequestBody
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        LogUtils.debug("value....", value.toString());
        // The empty feature array means fastjson uses its default serialization settings.
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONBytes(value, new SerializerFeature[0]));
    }

}

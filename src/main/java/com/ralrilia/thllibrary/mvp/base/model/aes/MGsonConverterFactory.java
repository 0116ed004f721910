/*
 * A Retrofit converter factory built on one Gson instance: response bodies are parsed from their
 * character stream with the TypeAdapter for the declared type, and request bodies are serialized
 * to JSON. Both methods return a converter for any type, so only factories registered before this
 * one can claim a type first.
 */
package com.ralrilia.thllibrary.mvp.base.model.aes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * des:Gson 转换器；代码中没有密钥，请求与响应都按普通 JSON 处理。
 */
public class MGsonConverterFactory extends Converter.Factory {
    /**
     * Request bodies are labelled as UTF-8 JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static MGsonConverterFactory create(boolean aes) {
        return new MGsonConverterFactory();
    }

    private MGsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit creates the converter for a method, not
        // once per response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) value -> {
            try {
                // Reading from charStream lets OkHttp apply the charset the response declares.
                return adapter.read(gson.newJsonReader(value.charStream()));
            } finally {
                // Closing in finally releases the connection even when parsing throws.
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // toJson receives the declared type, so generic parameters are serialized from the
        // declaration rather than from the object's runtime class.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
    }
}

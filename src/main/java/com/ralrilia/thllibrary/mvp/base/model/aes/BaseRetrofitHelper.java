/*
 * Builds one ApiService for a base URL: an OkHttp client carrying the token interceptor, wrapped
 * by a Retrofit instance whose converters and RxJava2 adapter decide how ApiService methods become
 * calls. Subclasses use the protected apiService; the no-argument constructor leaves it null for
 * them to assign.
 */
package com.ralrilia.thllibrary.mvp.base.model.aes;

import com.ralrilia.thllibrary.mvp.base.model.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * des:为某个域名构建 Retrofit 的 ApiService
 */
public class BaseRetrofitHelper {
    protected ApiService apiService;

    /**
     * 不构建任何东西，由子类自行设置 apiService。
     */
    public BaseRetrofitHelper() {
    }

    /**
     * Connect and read time out after 10 s and writes after 60 s; Retrofit rejects a baseUrl whose
     * path does not end in "/".
     */
    public BaseRetrofitHelper(boolean aes, String baseUrl) {
        // 不设 Cache：RetrofitHelper_Img 的缓存目录只能由一个 Cache 使用
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.isAesInterceptor(aes))
                .build();

        // Retrofit asks converter factories in order, so String and primitive bodies go to
        // ScalarsConverterFactory as raw text, and every other type reaches MGsonConverterFactory
        // as JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MGsonConverterFactory.create(aes))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        apiService = retrofit.create(ApiService.class);
    }
}

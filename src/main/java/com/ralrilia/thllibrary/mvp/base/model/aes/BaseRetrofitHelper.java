package com.ralrilia.thllibrary.mvp.base.model.aes;

import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.mvp.base.model.ApiService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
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

    public BaseRetrofitHelper(boolean aes, String baseUrl) {
        File httpCacheDirectory = new File(AppFileConfig.getCacheFile(), "responses");
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.isAesInterceptor(aes))
                .build();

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

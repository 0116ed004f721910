/*
 * Same lazy singleton pattern, but instead of passing settings up, the constructor builds its own
 * OkHttp client and Retrofit for Constant.GENERALHOST, adding a disk cache and passing false to
 * InterceptorUtil.isAesInterceptor and MGsonConverterFactory.create.
 */
package com.ralrilia.thllibrary.mvp.base.model;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.mvp.base.model.aes.BaseRetrofitHelper;
import com.ralrilia.thllibrary.mvp.base.model.aes.InterceptorUtil;
import com.ralrilia.thllibrary.mvp.base.model.aes.MGsonConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * des:网络请求封装 图片
 */
public final class RetrofitHelper_Img extends BaseRetrofitHelper {
    private static volatile RetrofitHelper_Img RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper_Img.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper_Img();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

    private RetrofitHelper_Img() {

        File httpCacheDirectory = new File(AppFileConfig.getCacheFile(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes of cached responses in the responses subdirectory of
        // the app cache folder.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        //配置OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.isAesInterceptor(false))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.GENERALHOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MGsonConverterFactory.create(false))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        // Fills the inherited apiService field that getInstance returns.
        apiService = retrofit.create(ApiService.class);
    }
}

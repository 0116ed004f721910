/*
 * Supplies the OkHttp interceptor for BaseRetrofitHelper; because the token is read from
 * preferences on every request, a token saved after the client was built is still sent.
 */
package com.ralrilia.thllibrary.mvp.base.model.aes;

import android.text.TextUtils;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.config.PreferenceConfig;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * des:请求拦截器，给每个请求带上登录 token（请求头 token）。
 */
public class InterceptorUtil {

    /**
     * @param aes 是否加密；代码中没有任何密钥，因此不做加密，两种情况相同
     */
    public static Interceptor isAesInterceptor(boolean aes) {
        return chain -> {
            Request request = chain.request();
            String token = PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class);
            // A null or empty token leaves the request untouched; header() replaces any token
            // header already present.
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        };
    }
}

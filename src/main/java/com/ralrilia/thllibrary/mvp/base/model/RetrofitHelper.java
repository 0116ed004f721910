/*
 * Lazily creates one shared instance with double-checked locking and returns its ApiService, which
 * BaseRetrofitHelper builds for Constant.GENERALHOST with true as its flag.
 */
package com.ralrilia.thllibrary.mvp.base.model;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.mvp.base.model.aes.BaseRetrofitHelper;

/**
 * des:网络请求封装
 */
public final class RetrofitHelper extends BaseRetrofitHelper {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile RetrofitHelper RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

    private RetrofitHelper() {
        super(true, Constant.GENERALHOST);
    }
}

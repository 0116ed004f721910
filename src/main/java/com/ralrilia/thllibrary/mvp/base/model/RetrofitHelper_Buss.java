/*
 * Same lazy singleton as RetrofitHelper, but the base builds its ApiService for
 * Constant.GENERALHOST_BUSS with the flag false.
 */
package com.ralrilia.thllibrary.mvp.base.model;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.mvp.base.model.aes.BaseRetrofitHelper;

/**
 * des:网络请求封装
 */
public final class RetrofitHelper_Buss extends BaseRetrofitHelper {
    private static volatile RetrofitHelper_Buss RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper_Buss.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper_Buss();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

    private RetrofitHelper_Buss() {
        // Besides the host, passing false here where RetrofitHelper passes true is the only
        // setting that differs.
        super(false, Constant.GENERALHOST_BUSS);
    }


}

/*
 * Declares the view callbacks that presenters drive (toasts, update prompts, loading) and a
 * generic presenter that holds its view between attachView and detachView and hands out two API
 * service instances.
 */
package com.ralrilia.thllibrary.mvp.base.vp;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.mvp.base.model.ApiService;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper_Buss;

public interface BaseContract {

    interface BaseView {

        void showToast(String message);

        void needUpdate(VersionModel versionModel);

        void showLoading(String message);

        void hideLoading();
    }


    class BasePresenter<EV extends BaseView> {
        protected EV view;

        protected ApiService getInstance() {
            return RetrofitHelper.getInstance();
        }

        protected ApiService getInstanceBuss() {
            return RetrofitHelper_Buss.getInstance();
        }

        public void attachView(EV view) {
            this.view = view;
        }

        public void detachView() {
            // After detachView the view is null, so presenter code that runs later must check it
            // before calling back.
            view = null;
        }

        public void initializeData(Bundle bundle) {

        }
    }
}

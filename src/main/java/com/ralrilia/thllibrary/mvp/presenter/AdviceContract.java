/*
 * Sends user feedback. AdvicePresentImpl rejects empty text, turns each image path into a numbered
 * multipart file part, and sends the text and the parts in one request through RetrofitHelper_Img.
 * The request runs on the RxJava IO scheduler, and its callbacks come back on the Android main
 * thread. There the attached AdviceView shows a loading indicator, a success callback or an error
 * toast. Every view call is null-checked, so a response that arrives with no view attached is
 * dropped.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper_Img;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface AdviceContract {
    interface AdviceView extends BaseContract.BaseView {
        void adviceSuccess();
    }

    class AdvicePresentImpl extends BaseContract.BasePresenter<AdviceView> {

        @Override
        public void initializeData(Bundle bundle) {
            super.initializeData(bundle);
        }

        /**
         * Sends the advice text plus one image part per path in paths. Empty text stops here with
         * a toast and no request, and an empty list still submits the text with no image parts.
         */
        public void submitAdvice(EditText etContent, List<String> paths) {
            // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces passes this check and is sent.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                if (view != null)
                    view.showToast("请先输入意见内容。。");
                return;
            }
            List<MultipartBody.Part> parts = new ArrayList<>();
            // The loop index becomes the part's array index, so part names follow the order of
            // paths, starting at img[0].
            for (int i = 0; i < paths.size(); i++) {
                parts.add(newPart(paths.get(i), i));
            }
            RetrofitHelper_Img.getInstance()
                    .advice(etContent.getText().toString(), parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (view != null)
                                view.showLoading("正在提交建议。。");
                        }

                        @Override
                        public void success(BaseModel<Object> baseModel) {
                            if (view != null)
                                view.adviceSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (view != null)
                                view.showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    });
        }

        /**
         * Builds one form-data file part named img[index] that carries the file's own name. For
         * index 1 and path /sdcard/a/b.jpg the part is img[1] with filename b.jpg. The file is not
         * read here: OkHttp streams it when the request body is written, so a missing file fails
         * at send time.
         */
        protected MultipartBody.Part newPart(String filePath, int index) {
            MediaType type = MediaType.parse("multipart/form-data");
            RequestBody body;
            File file;
            file = new File(filePath);
            body = RequestBody.create(type, file);
            return MultipartBody.Part.createFormData("img[" + index + "]", new File(filePath).getName(), body);
        }
    }
}

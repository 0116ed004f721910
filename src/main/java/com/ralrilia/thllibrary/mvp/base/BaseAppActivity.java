/*
 * Base activity that binds an optional presenter to the activity lifecycle and supplies the shared
 * BaseContract.BaseView behaviour: loading display, toasts, app-update download and toolbar setup.
 * A subclass overrides buildPresent; initializePresenter builds, attaches and initializes it, and
 * onDestroy detaches it before the inherited teardown. Loading calls go through the inherited
 * getActivePresent().
 */
package com.ralrilia.thllibrary.mvp.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.base.Sum.SumFragmentActivity;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.helper.DownloadManager;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.io.File;

/**
 * C is the view type the presenter expects; the cast of this to C at attach time is unchecked, so
 * the concrete subclass must itself implement C.
 */
public abstract class BaseAppActivity<C extends BaseContract.BaseView, T extends BaseContract.BasePresenter<C>> extends SumFragmentActivity implements BaseContract.BaseView {

    protected Toolbar toolbar;
    /**
     * Stays null when buildPresent is not overridden, so getPresenter can return null.
     */
    private T mPresenter;

    @Override
    protected void initializePresenter(Bundle savedInstanceState) {
        mPresenter = buildPresent();
        if (mPresenter != null) {
            mPresenter.attachView((C) this);
            mPresenter.initializeData(savedInstanceState);
        }
    }

    protected T buildPresent(){
        return null;
    }

    protected T getPresenter(){
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter drops its view reference while the
        // activity is still intact.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String message) {
        if(TextUtils.isEmpty(message))
            getActivePresent().loadingView.showLoading();
        else
            getActivePresent().loadingView.showLoading(message);
    }

    @Override
    public void hideLoading() {
        getActivePresent().loadingView.hideLoading();
        // refreshComplete on the same object is also called, so one hideLoading call ends both.
        getActivePresent().refreshComplete();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToastLong(message);
    }

    @Override
    public void needUpdate(VersionModel info) {
        // The update download starts only if write-storage permission is granted; a denial is
        // ignored with no message.
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Maps VersionModel fields onto the downloader: version becomes the title
                        // and description the label, and setIsNeedShowView(true) shows its view,
                        // unlike downLoadFile.
                        new DownloadManager()
                                .setActivity(this)
                                .setIsUpdate(info.getIsUpdate())
                                .setMarketPackages(info.getMarketPackages())
                                .setIsNeedShowView(true)
                                .setTitleStr(info.getVersion())
                                .setLabel(info.getDescription())
                                .setFileMd5(info.getMd5())
                                .setUrl(info.getAppUrl())
                                .start();
                    }
                });
    }

    protected void initToolbar(String title, boolean isBack){
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            // The back icon is only set when the title view exists, so a toolbar without tv_title
            // gets neither a title nor a back button.
            if(toolbar.findViewById(R.id.tv_title) != null) {
                ((TextView)toolbar.findViewById(R.id.tv_title)).setText(title);
                if(isBack){
                    toolbar.setNavigationIcon(DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.btn_back)));
                    toolbar.setNavigationOnClickListener(view->{
                        // Back navigation finishes this activity directly rather than going
                        // through onBackPressed.
                        finish();
                    });
                }
            }
        }
    }

    /**
     * 下载文件
     * @param fileMd5   文件的md5
     * @param url       文件的地址
     * @param outFile   保存的文件路径,文件名包括后缀
     */
    public void downLoadFile(String fileMd5, String url, File outFile){
        // Unlike needUpdate, no permission is requested here, the download view is hidden, and
        // outFile fixes where the file is written.
        new DownloadManager()
                .setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        ToastUtil.showToastLong("下载完成，文件已保存至您的相册。");
                        BaseApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToastLong("下载失败");
                    }
                })
                .setActivity(this)
                .setIsNeedShowView(false)
                .setFileMd5(fileMd5)
                .setToast(true)
                .setUrl(url,outFile)
                .start();
    }
}

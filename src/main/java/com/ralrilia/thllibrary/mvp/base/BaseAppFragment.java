/*
 * Fragment counterpart of BaseAppActivity: onCreateView builds the optional presenter from
 * buildPresent, attaches this fragment and loads data, then runs the inherited onCreateView and
 * returns the inherited rootView. onDestroyView detaches the presenter after the base teardown,
 * and because each onCreateView builds a new presenter, a recreated view gets a fresh one.
 * Loading, toast and update behaviour match the activity version, with getActivity() as the
 * download host.
 */
package com.ralrilia.thllibrary.mvp.base;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.base.Sum.SumFragment;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.helper.DownloadManager;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;
import com.ralrilia.thllibrary.utils.ToastUtil;

public abstract class BaseAppFragment<C extends BaseContract.BaseView, T extends BaseContract.BasePresenter<C>> extends SumFragment implements BaseContract.BaseView {

    private T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created and initialized before super.onCreateView runs, so
        // initializeData executes before the base class's view work.
        mPresenter = buildPresent();
        if (mPresenter != null) {
            mPresenter.attachView((C) this);
            mPresenter.initializeData(savedInstanceState);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the inherited rootView rather than the value super returned.
        return rootView;
    }

    protected T buildPresent(){
        return null;
    }

    protected T getPresenter(){
        return mPresenter;
    }

    @Override
    public void needUpdate(VersionModel info) {
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        new DownloadManager()
                                .setActivity(getActivity())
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

    @Override
    public void showLoading(String message) {
        // A null or empty message shows the default loading display.
        if(TextUtils.isEmpty(message))
            getActivePresent().loadingView.showLoading();
        else
            getActivePresent().loadingView.showLoading(message);
    }

    @Override
    public void hideLoading() {
        getActivePresent().loadingView.hideLoading();
        getActivePresent().refreshComplete();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToastLong(message);
    }

    protected void initToolbar(String title, boolean isBack){
        // Looks up the toolbar inside rootView, so this only works after onCreateView; toolbar is
        // an inherited field.
        toolbar = rootView.findViewById(R.id.toolbar);
        if(toolbar != null){
            if(toolbar.findViewById(R.id.tv_title) != null) {
                ((TextView)toolbar.findViewById(R.id.tv_title)).setText(title);
                if(isBack){
                    toolbar.setNavigationIcon(DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.btn_back)));
                    toolbar.setNavigationOnClickListener(view->{
                        // Back navigation delegates to the host activity's onBackPressed instead
                        // of finishing it.
                        getSumContext().onBackPressed();
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detach runs after the base teardown, the reverse of the order in BaseAppActivity.
        super.onDestroyView();
        if(mPresenter != null){
            mPresenter.detachView();
        }
    }
}

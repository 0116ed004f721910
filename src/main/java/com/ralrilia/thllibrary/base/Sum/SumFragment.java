/*
 * Base fragment for pages hosted by SumFragmentActivity. onCreateView inflates the subclass layout
 * and binds ButterKnife to it before calling initializeView, so bound fields are ready there;
 * onDestroyView releases the binding. Permissions and the loading helper come from the host, so
 * those getters need the fragment attached to a SumFragmentActivity.
 */
package com.ralrilia.thllibrary.base.Sum;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrilia.thllibrary.common.ActivePresent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * SumFragmentActivity 对应的 fragment 基类。没有 fragment 订阅 EventBus，这里不注册。
 */
public abstract class SumFragment extends Fragment {

    protected View rootView;
    protected Toolbar toolbar;
    private Unbinder mUnbinder;

    protected abstract int thisLayoutResourceId();

    protected abstract void initializeView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(thisLayoutResourceId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initializeView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a second onDestroyView, or one without a binding, do nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public SumFragmentActivity getSumContext() {
        // Returns null when detached, and throws ClassCastException under any other host activity.
        return (SumFragmentActivity) getActivity();
    }

    public RxPermissions getRxPermissions() {
        // Shares the host's single RxPermissions, which is created on first use.
        return getSumContext().getRxPermissions();
    }

    public ActivePresent getActivePresent() {
        return getSumContext().getActivePresent();
    }

    /**
     * 上层 fragment 出栈时带回的数据（popTopFragment）。
     */
    public void onBackWithData(Object data) {
    }

    /**
     * Empty by default; subclasses override it to reload.
     */
    public void onRefreshTop() {
    }

    /**
     * 打开相册选图，结果在本 fragment 的 onActivityResult 中，requestCode 为 4370。
     */
    public void showDCIM() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 4370);
    }
}

/*
 * Implements LoadingView with two dialogs built by DialogMaker: a reused loading dialog for plain
 * loading and a progress dialog for loading with text. hideLoading dismisses whichever of them is
 * showing.
 */
package com.ralrilia.thllibrary.common;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ralrilia.thllibrary.helper.DialogMaker;

public class LoadingViewImpl implements LoadingView {
    private Context mContext;
    private AlertDialog mLoadDialog;
    private ProgressDialog mProgressDialog;

    public LoadingViewImpl(Context context) {
        mContext = context;
    }

    @Override
    public void showLoading() {
        // Built once and reused, so repeated calls do not stack dialogs.
        if (mLoadDialog == null) {
            mLoadDialog = DialogMaker.showLoadingDialog(mContext, null);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    @Override
    public void showLoading(String content) {
        showLoading(content, true);
    }

    /**
     * Each call builds a new progress dialog and keeps only the newest reference, so hideLoading
     * can dismiss only the latest one. The public overload always passes true for cancelTouchOut.
     */
    private void showLoading(String content, boolean cancelTouchOut) {
        mProgressDialog = DialogMaker.showProgress(mContext, "", content, cancelTouchOut);
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Checks each dialog for null before dismissing, so calling this before any show call does
        // nothing.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Drives the personal-centre screen: it shows profile, version, cache size and filing details, and
 * turns each row tap into navigation, a dialog or a server call. The layout id and presenter come
 * from the two build hooks. initializeView then fills the static parts and asks the presenter for
 * the share setting, which comes back in showShare and is kept in model for the share row.
 * onResume redraws the header from the login state every time the screen returns. Cache size lives
 * in size, which only setCacheSize writes and the clear-cache branch reads.
 */
package com.ralrilia.signature.ui;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.signature.dialog.WithdraDialog;
import com.ralrilia.signature.servertool.ServerH5Activity;
import com.ralrilia.signature.util.ShareUtil;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.helper.DialogMaker;
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.mvp.presenter.VersionContract;
import com.ralrilia.thllibrary.utils.FileUtil;
import com.ralrilia.thllibrary.utils.PackageUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class MyActivity extends BaseAppActivity<VersionContract.VersionView, VersionContract.VersionPresentImpl> implements VersionContract.VersionView {


    /**
     * Bound fields are package-private so the binding class in this package can assign them
     * directly; after unbind each one is null.
     */
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_advice)
    LinearLayout llAdvice;
    @BindView(R.id.ll_contact_service)
    LinearLayout llContactService;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_check_version)
    LinearLayout llCheckVersion;
    @BindView(R.id.ll_user_agreement_private)
    LinearLayout ll_user_agreement_private;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.ll_user_agreement)
    LinearLayout ll_user_agreement;
    @BindView(R.id.ll_login_out)
    LinearLayout ll_login_out;
    @BindView(R.id.rl_content)
    LinearLayout rlContent;
    @BindView(R.id.tvRecordName)
    TextView tvRecordName;
    @BindView(R.id.fp_as_withdraw)
    LinearLayout fp_as_withdraw;
    @BindView(R.id.ll_share_to)
    LinearLayout llShareTo;
    @BindView(R.id.tv_user_cancle)
    TextView tv_user_cancle;

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_my;
    }

    @Override
    protected VersionContract.VersionPresentImpl buildPresent() {
        return new VersionContract.VersionPresentImpl();
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        // The toolbar and both status-bar calls use the same yellow colour resource.
        super.initToolbar("个人中心", true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        Eyes.setStatusBarColor(this,getResources().getColor(R.color.yellow));
        Eyes.setStatusBarLightColor(this,getResources().getColor(R.color.yellow));

        tvVersionName.setText(PackageUtil.getInstance().getVersionName());

        // Measures the folder here so size is set before any clear-cache tap checks it.
        setCacheSize();

        // The answer arrives later in showShare; until then model stays null and the share row
        // keeps the visibility set in the layout.
        getPresenter().shareConfig();
        // Filing text is set only when both the free-time config and its code are present, with a
        // trailing marker appended, e.g. code ABC becomes "ABC >".
        if (AdvertConfig.freeTimeModel != null) {
            if (AdvertConfig.freeTimeModel.getF_BeianCode() != null) {
                tvRecordName.setText(AdvertConfig.freeTimeModel.getF_BeianCode() + " >");
            }
        }

        findViewById(R.id.ll_userManifestUrl).setOnClickListener(view -> {

            Fhad_WebPageActivity.openActivity(this,URLConfig.userManifestUrl,"个人信息清单");
        });

        findViewById(R.id.ll_userManifestShareUrl).setOnClickListener(view -> {

            Fhad_WebPageActivity.openActivity(this, URLConfig.userManifestShareUrl,"第三方信息共享清单");
        });

        // The tap does nothing when the config or its URL is missing, so the row stays inert in
        // that case.
        findViewById(R.id.llRecordName).setOnClickListener(view -> {
            if (AdvertConfig.freeTimeModel != null) {
                if (AdvertConfig.freeTimeModel.getF_BeianUrl() != null) {
                    Fhad_WebPageActivity.openActivity(this,AdvertConfig.freeTimeModel.getF_BeianUrl(),"备案号查询");
                }
            }
        });
    }

    private WithdraDialog withdraDialog;

    /**
     * Presenter callback with the share config. The row shows only when is_switch equals 1, so 0
     * or any other value hides it, and the model is kept for the later share tap.
     */
    @Override
    public void showShare(ShareModel model) {

        this.model = model;

        if (model.getIs_switch() == 1) {
            llShareTo.setVisibility(View.VISIBLE);
        } else {
            llShareTo.setVisibility(View.GONE);
        }
    }

    ShareModel model;

    /**
     * All twelve ids reach this method through the binding class's listeners and are dispatched on
     * the tapped view's id.
     */
    @OnClick({R.id.ll_order, R.id.ll_advice, R.id.ll_contact_service, R.id.ll_clear_cache,
            R.id.ll_check_version, R.id.ll_user_agreement, R.id.ll_user_agreement_private, R.id.ll_login_out, R.id.rl_content,
            R.id.ll_share_to,  R.id.tv_user_cancle, R.id.fp_as_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fp_as_withdraw:
                showWithdrawDialog();
                break;
            case R.id.ll_share_to:

                ShareUtil.alertShareLayout(this, model);
                break;
            case R.id.ll_order:
                startActivity(new Intent(MyActivity.this, OrderActivity.class));
                break;
            case R.id.ll_advice:
                startActivity(new Intent(MyActivity.this, AdviceActivity.class));
                break;
            case R.id.ll_contact_service:
                // With the free-time config loaded, the in-app service page opens. Otherwise it
                // falls back to a chat URI that needs one specific package installed, and shows a
                // toast when that package is absent.
                if (AdvertConfig.freeTimeModel != null) {
                    startActivity(new Intent(this, ServerH5Activity.class));
                } else {
                    if (PackageUtil.getInstance().isAppInstalled(MyActivity.this, "com.tencent.mobileqq")) {
                        String urlqq = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlqq)));
                    } else {
                        ToastUtil.showToastLong("您的设备没有安装qq");
                    }
                }
                break;
            case R.id.ll_clear_cache:
                // size holds the result of the last setCacheSize call; zero means nothing to
                // remove, so no dialog is shown.
                if (size == 0) {
                    ToastUtil.showToastLong("当前没有需要清理的缓存");
                    return;
                }
                DialogMaker.showAlertDialog(MyActivity.this, "确定清除缓存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes under the base dir, then measures again so both size and the
                        // label reflect what is left.
                        FileUtil.deleteFolderFile(AppFileConfig.getBaseDir().getAbsolutePath(), true);
                        setCacheSize();
                    }
                });
                break;
            case R.id.ll_check_version:
                //版本更新
                getPresenter().getNewVersion();
                break;
            case R.id.ll_user_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.ll_user_agreement_private:
                Intent i = new Intent(this, UserAgreementActivity.class);
                i.putExtra("title", "隐私政策");
                startActivity(i);
                break;
            case R.id.ll_login_out:
                // The presenter call and the local logout run as a pair, the same pair destroyUser
                // runs after a successful cancel.
                getPresenter().loginOut();
                BaseApplication.appContext.setUserLogout();
                break;
            case R.id.rl_content:
                // is_visitor defaults to true, so a missing preference counts as visitor. Logged
                // in with is_visitor true gives !(true && false) = true, and the login screen
                // opens; only a logged-in non-visitor stays put.
                boolean is_visitor = (boolean) PreferenceConfig.get(this, "is_visitor", true);
                if (!(AppDelegate.appContext.isLogin() && !is_visitor)) {
                    openLoginActivity(this, false);
                }

                break;
            case R.id.tv_user_cancle:

                showDestroyUserDialog(this);

                break;
        }
    }

    private ProgressDialog loadingDialog;

    /**
     * A new dialog is built on each tap; confirming it runs CancelData.
     */
    private void showWithdrawDialog() {
        withdraDialog = new WithdraDialog(this, R.style.Dialog_Fullscreen);

        withdraDialog.setOkCall(new WithdraDialog.OkCall() {
            @Override
            public void OkCall() {
                CancelData();
            }
        });
        withdraDialog.show();
    }

    /**
     * Shows a progress dialog, then after 1000 ms, on the Timer's own thread, dismisses it and
     * calls clearApplicationUserData, which wipes the app's local data and stops the app.
     */
    private void CancelData() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("清除中，请稍后。。。");
        loadingDialog.show();


        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {


                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                final ActivityManager activityManager = (ActivityManager) AppDelegate.getContext().getSystemService(ACTIVITY_SERVICE);
                activityManager.clearApplicationUserData(); //清除 全部本地缓存
            }
        }, 1000);
    }

    /**
     * Sends the account-cancel request on an io thread and handles the reply on the main thread.
     * The success callback runs the same presenter logout and local logout as the logout row.
     */
    public  void destroyUser() {

        RetrofitHelper.getInstance()
                .userCancel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> model) {
                        getPresenter().loginOut();
                        BaseApplication.appContext.setUserLogout();
                    }
                });

    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so only
     * the two buttons close it, and only the positive one calls destroyUser.
     */
    public void showDestroyUserDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认注销？（注销账户后所有数据都将删除）");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                destroyUser();
            }
        });

        builder.setNegativeButton("否", null);

        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean is_visitor = (boolean) PreferenceConfig.get(this, "is_visitor", true);

        // Same test as the rl_content branch. A logged-out user or a visitor gets the default
        // avatar, an empty name and hidden logout and cancel rows, and the method returns early.
        if (!(AppDelegate.appContext.isLogin() && !is_visitor)) {//登录状态判断
            ///未登录
            ivUserHead.setImageResource(R.drawable.me_img_touxiang);
            tvUserName.setText(null);

            ll_login_out.setVisibility(View.GONE);
            tv_user_cancle.setVisibility(View.GONE);

            return;
        }
        // Loads the avatar URL cropped to a circle; if loading fails, the default head image is
        // shown instead.
        Glide.with(this)
                .load(AppDelegate.appContext.mUser.getAvatar())
                .apply(RequestOptions.circleCropTransform().error(R.drawable.me_img_touxiang))
                .into(ivUserHead);
        tvUserName.setText(AppDelegate.appContext.mUser.getNickname());

        ll_login_out.setVisibility(View.VISIBLE);
        tv_user_cancle.setVisibility(View.VISIBLE);
    }

    /**
     * Bound like the fields above; onResume writes to both each time the screen returns.
     */
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * Stores the raw count in size for the clear-cache check and shows it as text formatted by
     * FileUtil.
     */
    private void setCacheSize() {
        size = FileUtil.getFolderSize(AppFileConfig.getBaseDir());
        tvCacheSize.setText(FileUtil.getFileSize(size));
    }

    long size;
}

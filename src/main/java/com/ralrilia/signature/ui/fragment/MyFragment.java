/*
 * Drives the account and settings screen: the user header, version, cache size, record number and
 * a menu of actions. initializeView fills the static parts, measures the cache and asks the
 * presenter for the share configuration. The answer arrives in showShare, which decides whether
 * the share row is visible and stores the model that the share action uses later. onResume
 * rebuilds the header from the current login state each time the screen returns. All menu clicks
 * go through one handler that dispatches on the view id.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.signature.servertool.ServerH5Activity;
import com.ralrilia.signature.ui.OrderActivity;
import com.ralrilia.signature.util.ShareUtil;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.helper.DialogMaker;
import com.ralrilia.thllibrary.helper.FragmentContainerHelper;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.VersionContract;
import com.ralrilia.thllibrary.utils.FileUtil;
import com.ralrilia.thllibrary.utils.PackageUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;

/**
 * @Description: MyFragment
 */
public class MyFragment extends BaseAppFragment<VersionContract.VersionView, VersionContract.VersionPresentImpl>
        implements VersionContract.VersionView {

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_login_hint)
    TextView tv_login_hint;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.ll_login_out)
    LinearLayout ll_login_out;
    @BindView(R.id.tvRecordName)
    TextView tvRecordName;


    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        tv_version_name.setText(PackageUtil.getInstance().getVersionName());
        // The share row starts hidden and becomes visible only after showShare reports the switch
        // as on.
        rootView.findViewById(R.id.ll_share_to).setVisibility(View.GONE);
        setCacheSize();
        getPresenter().shareConfig();

        // These two rows open fixed URLs from URLConfig in the web page activity.
        rootView.findViewById(R.id.ll_userManifestUrl).setOnClickListener(v->{
            Fhad_WebPageActivity.openActivity(requireActivity(), URLConfig.userManifestUrl,"个人信息清单");
        });

        rootView.findViewById(R.id.ll_userManifestShareUrl).setOnClickListener(v->{
            Fhad_WebPageActivity.openActivity(requireActivity(), URLConfig.userManifestShareUrl,"第三方信息共享清单");
        });

        rootView.findViewById(R.id.llRecordName).setOnClickListener(v -> {
            // Without a loaded config or its getF_BeianUrl value, the row does nothing when
            // tapped.
            if (AdvertConfig.freeTimeModel==null||AdvertConfig.freeTimeModel.getF_BeianUrl()==null){
                return;
            }
            Fhad_WebPageActivity.openActivity(requireActivity(), AdvertConfig.freeTimeModel.getF_BeianUrl(),"备案号查询");
        });
    }

    @Override
    protected VersionContract.VersionPresentImpl buildPresent() {
        return new VersionContract.VersionPresentImpl();
    }

    /**
     * Total last measured for the base directory. Clearing the cache is offered only when this
     * value is non-zero.
     */
    long size;

    private void setCacheSize() {
        // Measured in initializeView and again after each clear, not on every resume.
        size = FileUtil.getFolderSize(AppFileConfig.getBaseDir());
        tv_cache_size.setText(FileUtil.getFileSize(size));
    }


    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the avatar is cropped to a circle and falls back to the default head
        // image on error, and the nickname and logout row are shown. When logged out, the default
        // image comes back, the name is cleared and the login hint replaces the logout row.
        if (AppDelegate.appContext.isLogin()) {
            Glide.with(getContext()).load(AppDelegate.appContext.mUser.getAvatar()).apply(RequestOptions.circleCropTransform().error(R.drawable.me_img_touxiang)).into(iv_user_head);
            tv_user_name.setText(AppDelegate.appContext.mUser.getNickname());
            tv_login_hint.setVisibility(View.GONE);
            ll_login_out.setVisibility(View.VISIBLE);
        } else {
            iv_user_head.setImageResource(R.drawable.me_img_touxiang);
            tv_user_name.setText(null);
            tv_login_hint.setVisibility(View.VISIBLE);
            ll_login_out.setVisibility(View.GONE);
        }
        // The label is overwritten only when the config has a code; otherwise it keeps whatever it
        // showed before.
        if (AdvertConfig.freeTimeModel!=null&&AdvertConfig.freeTimeModel.getF_BeianCode()!=null){
            tvRecordName.setText(AdvertConfig.freeTimeModel.getF_BeianCode()+" >");
        }
    }

    /**
     * Set by showShare; null until the presenter's share configuration arrives.
     */
    ShareModel model;

    /**
     * The final else branch handles ll_contact_service, the only listed id without its own test.
     */
    @OnClick({R.id.ll_contact_service, R.id.ll_order, R.id.ll_check_version, R.id.ll_clear_cache, R.id.ll_share_to, R.id.ll_advice})
    public void onMenuClick(View view) {
        if (view.getId() == R.id.ll_advice) {
            FragmentContainerHelper.startFragment(getContext(), FragmentContainerHelper.fragment_advice);
        } else if (view.getId() == R.id.ll_order) {
            // Orders need a logged-in user; otherwise the login fragment opens instead.
            if (AppDelegate.appContext.isLogin()) {
                startActivity(new Intent(getContext(), OrderActivity.class));
            } else {
                FragmentContainerHelper.startFragment(getContext(), FragmentContainerHelper.fragment_login);
            }
        }else if (view.getId() == R.id.ll_share_to) {
            ShareUtil.alertShareLayout(getActivity(),model);
        }  else if (view.getId() == R.id.ll_check_version) {
            getPresenter().getNewVersion();
        } else if (view.getId() == R.id.ll_clear_cache) {
            // A size of zero means there is nothing to clear, so no dialog is shown.
            if (size != 0) {
                DialogMaker.showAlertDialog(getContext(), "确定清除缓存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting, the folder is measured again so both the label and the
                        // size check match what remains.
                        FileUtil.deleteFolderFile(AppFileConfig.getBaseDir().getAbsolutePath(), true);
                        setCacheSize();
                    }
                });
            }
        } else {
            // With a loaded advert config, contact opens the in-app server page. Otherwise it
            // tries to open a chat in the messaging app with this package name, and shows a toast
            // if that app is not installed.
            if (AdvertConfig.freeTimeModel!=null){
                startActivity(new Intent(getActivity(), ServerH5Activity.class));
            }else {
                String qq="com.tencent.mobileqq";
                if (PackageUtil.getInstance().isAppInstalled(getContext(),qq)){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                }else {
                    ToastUtil.showToastLong("您的设备没有安装qq");
                }
            }
        }
    }

    @OnClick(R.id.ll_login_out)
    public void onLoginOut(View view) {
        getPresenter().loginOut();
    }

    @OnClick(R.id.rl_content)
    public void onUserInfo(View view) {
        // Opens the login fragment or the user centre, depending on the login state.
        if (!BaseApplication.appContext.isLogin()) {
            FragmentContainerHelper.startFragment(getContext(), FragmentContainerHelper.fragment_login);
        } else {
            FragmentContainerHelper.startFragment(getContext(), FragmentContainerHelper.fragment_user_center);
        }
    }

    @Override
    public void showShare(ShareModel shareModel) {
        model = shareModel;
        // Only an is_switch of exactly 1 shows the row; any other value hides it.
        if (shareModel.getIs_switch() == 1) {
            rootView.findViewById(R.id.ll_share_to).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_share_to).setVisibility(View.GONE);
        }
    }
}

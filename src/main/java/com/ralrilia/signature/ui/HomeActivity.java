/*
 * Runs the main tab screen, where five MultiCheckBox tabs in mrgHome are each tied by their view
 * id to a fragment class held in a FragmentCacheManager that fills fl_content. checkItem is the
 * one path for switching tabs. Tab clicks, startup, the manager's listener and event-bus messages
 * all use it, and it keeps the group's checked id and the shown fragment in step. A stored
 * ConfigModel decides whether the html tab is visible, and showData saves the presenter's newer
 * copy and applies it again. Downloaded typefaces are recorded as TypeFaceModel rows in LitePal.
 */
package com.ralrilia.signature.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.fragment.HomeFragment;
import com.ralrilia.signature.ui.fragment.MasterSignFragment;
import com.ralrilia.signature.ui.fragment.MyFragment;
import com.ralrilia.signature.ui.fragment.PersonalSignFragment;
import com.ralrilia.thllibrary.adapter.FragmentCacheManager;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.ObjectEvent;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.custom.MultiCheckBox;
import com.ralrilia.thllibrary.custom.MultiRadioGroup;
import com.ralrilia.thllibrary.helper.DownloadManager;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.fragement.HtmlFragment;
import com.ralrilia.thllibrary.mvp.presenter.TabContract;
import com.ralrilia.thllibrary.utils.NumberUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class HomeActivity extends BaseAppActivity<TabContract.TabView, TabContract.TabPresentImpl> implements TabContract.TabView {
    @BindView(R.id.mcb_home)
    MultiCheckBox mcbHome;
    @BindView(R.id.mcb_my)
    MultiCheckBox mcbMy;
    @BindView(R.id.mcb_sign_1)
    MultiCheckBox mcb_sign_1;
    @BindView(R.id.mcb_sign_2)
    MultiCheckBox mcb_sign_2;
    @BindView(R.id.mcb_html)
    MultiCheckBox mcb_html;
    @BindView(R.id.mrg_home)
    MultiRadioGroup mrgHome;
    /**
     * Keyed by the tab views' ids, so the id given to setCurrentFragment must be one registered in
     * initializeView.
     */
    FragmentCacheManager fragmentCacheManager;

    @Override
    protected TabContract.TabPresentImpl buildPresent() {
        return new TabContract.TabPresentImpl();
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        // Fragments are registered before showTab and the first checkItem, because checkItem asks
        // the manager for a fragment by id.
        fragmentCacheManager = new FragmentCacheManager();
        fragmentCacheManager.setUp(this, R.id.fl_content);
        fragmentCacheManager.addFragmentToCache(mcbHome.getId(), HomeFragment.class);
        fragmentCacheManager.addFragmentToCache(mcb_sign_1.getId(), MasterSignFragment.class);
        fragmentCacheManager.addFragmentToCache(mcb_sign_2.getId(), PersonalSignFragment.class);
        fragmentCacheManager.addFragmentToCache(mcb_html.getId(), HtmlFragment.class);
        fragmentCacheManager.addFragmentToCache(mcbMy.getId(), MyFragment.class);
        // Applies the config stored on an earlier run, so the html tab is shown or hidden before
        // any network reply arrives.
        showTab();
        fragmentCacheManager.setListener(() -> {
            checkItem(mcbHome);
        });
        // Handler() uses this thread's looper, so the home tab is selected again 10 ms later,
        // after initializeView has returned.
        new Handler().postDelayed(() -> {
            checkItem(mcbHome);
        }, 10);
        // getTabConfig runs once the permission dialog resolves, whether or not the user grants,
        // because the result flag is not read.
        getRxPermissions().request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> getPresenter().getTabConfig());
        boolean isAgreeUserAgreement = PreferenceConfig.getKeyValue("user_agreement", boolean.class);
    }
    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_home;
    }

    @OnClick({R.id.mcb_home, R.id.mcb_my, R.id.mcb_sign_1, R.id.mcb_sign_2,R.id.mcb_html})
    public void checkItem(View view) {
        // The same id drives both the group's checked state and the fragment shown, which keeps
        // the two in step.
        mrgHome.check(view.getId());
        fragmentCacheManager.setCurrentFragment(view.getId());
    }

    @Override
    public void onBackPressed() {
        // The app finishes only when NumberUtil.isFastDoubleClick returns true; otherwise the
        // press only shows the exit_app toast.
        if (NumberUtil.isFastDoubleClick()) {
            finish();
        } else {
            ToastUtil.showToastShort(R.string.exit_app);
        }
    }

    @Override
    public void showData(ConfigModel configModel) {
        // The config is saved first because showTab reads back the stored copy, not this argument.
        configModel.saveObject();
        showTab();
    }

    @Override
    public void isShow(ConfigModel isShowModel) {

    }

    @Override
    public void downLoadTypeFace(List<ConfigModel> typefaces) {
        // If the permission is denied, nothing is downloaded and no rows change.
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                // One DownloadManager per model, started with no visible view or toast and checked
                // against that model's file MD5.
                for (ConfigModel model : typefaces) {
                    new DownloadManager().setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                        @Override
                        public void onSuccess(String path) {
                            // TextUtils.equals is null-safe, so a model with no option takes the
                            // save branch.
                            if (TextUtils.equals(model.getOption(), "delete")) {
                                File file = new File(path);
                                file.delete();
                            } else {
                                final TypeFaceModel typeFaceModel = new TypeFaceModel();
                                typeFaceModel.setPath(path);
                                typeFaceModel.setName(model.getShow_name());
                                // Appending "" makes each argument a String, so a null name is
                                // matched as the text "null"; an existing row with the same path
                                // and name prevents a second insert.
                                TypeFaceModel saveTypefaceModel = LitePal.where("path = ? and name = ?", typeFaceModel.getPath() + "", typeFaceModel.getName() + "").findFirst(TypeFaceModel.class);
                                if (saveTypefaceModel == null) {
                                    typeFaceModel.save();
                                }
                            }

                        }

                        @Override
                        public void onError() {

                        }
                    }).setActivity(HomeActivity.this)
                            .setIsNeedShowView(false)
                            .setFileMd5(model.getFile_md5())
                            .setToast(false)
                            .setUrl(model.getUrl(), AppFileConfig.getDownloadFile()).start();
                }
            }
        });



    }

    private void showTab() {

        ConfigModel configModel = new ConfigModel();
        // getObject fills this instance from the stored copy, so the result reflects the last
        // saveObject call.
        configModel.getObject();
        // Only is_switch equal to 1 shows the tab; 0 or any other value hides it with GONE, so it
        // takes no space in the group.
        if (configModel.getIs_switch() == 1) {
            mcb_html.setText(configModel.getName());
            mcb_html.setImage(configModel.getIcon());
            mcb_html.setVisibility(View.VISIBLE);
        } else {
            mcb_html.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ObjectEvent objectEvent) {
        // Code 9000 logs the user out through AppDelegate, code 11 switches to the mcb_sign_1 tab
        // through checkItem, and other codes are ignored.
        if (objectEvent.eventCode == 9000) {
            AppDelegate.appContext.setUserLogout();
        }else if (objectEvent.eventCode==11){
            checkItem(mcb_sign_1);
        }

    }
}

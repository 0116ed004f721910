/*
 * Runs the main screen, a ViewPager with a TabLayout whose pages come from mFragments and whose
 * page count and titles come from tabTitles. It starts with two SignFragment pages. showTab and
 * isShow can each append a page, adding to mFragments and list and rebuilding tabTitles from list,
 * so all three stay the same length. Startup also counts uses, shows an advert dialog when one is
 * found, reports privacy consent to MobSDK when all conditions hold, fetches a contact value and
 * asks the presenter for the tab config. Back presses, event-bus messages and the header image
 * handle leaving, page switching and login.
 */
package com.ralrilia.signature.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.fragment.SignFragment;
import com.ralrilia.signature.ui.fragment.SignFreeFragment;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.EventBusMessage;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.config.MessageId;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.helper.DownloadManager;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.mvp.fragement.Fhad_WebPageFragment;
import com.ralrilia.thllibrary.mvp.presenter.TabContract;
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.ralrilia.thllibrary.utils.NumberUtil;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;
import com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog;
import com.thl.thl_advertlibrary.dialog.CloseAdvertDialog;
import com.thl.thl_advertlibrary.utils.AdvertUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MainActivity extends BaseAppActivity<TabContract.TabView, TabContract.TabPresentImpl> implements TabContract.TabView {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;

    private MyPagerAdapter mPagerAdapter;
    /**
     * Holds the tab titles in page order; tabTitles is rebuilt from it each time a page is
     * appended.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Begins with the first two pages' titles, because the adapter reads its count from this array
     * before any page is appended.
     */
    private String[] tabTitles = {"大师签名", "艺术签名"};


    /**
     * Indexed by position in getItem, so it must hold exactly one fragment per entry in tabTitles.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * Set only by showTab, so it stays null while the config switch is off, which is why
     * onBackPressed checks it for null.
     */
    private Fhad_WebPageFragment mHtmlFragment;
    CloseAdvertDialog closedAdvertDialog;
    AppActiveAdvertDialog advertDialog;

    @Override
    protected TabContract.TabPresentImpl buildPresent() {
        return new TabContract.TabPresentImpl();
    }

    @Override
    public void onBackPressed() {
        // Position 2 is the third tab; when it is selected and the web fragment reports it can go
        // back, the press is consumed and the activity stays open.
        if (tabLayout.getSelectedTabPosition() == 2) {
            if (mHtmlFragment != null && mHtmlFragment.webViewCanGoBack()) {
                return;
            }
        }
        // closedAdvertDialog exists only if an advert was found for "quitmulti" at startup, and
        // then every back press shows that dialog instead of exiting.
        if (closedAdvertDialog == null) {
            // Without that dialog, a press exits only when NumberUtil.isFastDoubleClick returns
            // true; otherwise a toast asks for another press.
            if (!NumberUtil.isFastDoubleClick()) {
                ToastUtil.showToastShort("再按一次退出程序");
            } else {
                super.onBackPressed();
            }
        } else {
            if (!closedAdvertDialog.isShowing()) {
                closedAdvertDialog.show();
            }
        }
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        if (AdvertUtils.searchFirstAdvertByLocation("quitmulti") != null) {
            closedAdvertDialog = new CloseAdvertDialog(this);
        }
        int numberOfUse = PreferenceConfig.getKeyValue("number_of_use", Integer.class);
        // Pre-increment stores the new count, so a stored 4 becomes 5 for this launch.
        PreferenceConfig.setKeyValue("number_of_use", ++numberOfUse);

        Eyes.setStatusBarColor(this, getResources().getColor(R.color.smssdk_white));
        Eyes.setStatusBarLightColor(this, getResources().getColor(R.color.smssdk_white));
        mFragments.add(SignFragment.newInstance("master"));
        mFragments.add(SignFragment.newInstance("personal"));
        list.add("大师签名");
        list.add("艺术签名");
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // ViewPager keeps up to two pages alive on each side, so with three pages every page stays
        // created; with four, the page three positions away is torn down.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The selection listener is added after setup and does not fire for the initial selection,
        // so the first tab is styled here by hand.
        setTabAt(tabLayout.getTabAt(0));
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabAt(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view lets the tab fall back to TabLayout's own title
                // rendering.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        boolean isAgreeUserAgreement = PreferenceConfig.getKeyValue("user_agreement", boolean.class);
        // Consent is submitted only when the agreement flag is true and all four permissions are
        // already granted; this method never submits false.
        if (isAgreeUserAgreement &&
                getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE) &&
                getRxPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                getRxPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            submitPrivacyGrantResult(true);
        }
        showAdvertDialog();
        getPresenter().getTabConfig();
        requestQQServe();
    }

    private void requestQQServe() {
        // The request runs on the io scheduler and reports on the main thread; a null data field
        // leaves the stored "qq_serve" value unchanged.
        RetrofitHelper.getInstance().getContact()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> model) {
                        if (model.getData() != null) {
                            // Gson parses an untyped JSON object as a LinkedTreeMap, so "contact"
                            // is read as a map key.
                            PreferenceConfig.setKeyValue("qq_serve", ((LinkedTreeMap) model.getData()).get("contact"));
                        }

                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // is_visitor defaults to true, so the avatar is loaded only once a stored value of false
        // is present.
        boolean isVisitor = (Boolean) PreferenceConfig.get(this, "is_visitor", true);
        if (AppDelegate.appContext.isLogin() && !isVisitor) {
            // Glide loads the avatar circle-cropped and falls back to img_xiaotouxiang2 if the
            // load fails.
            Glide.with(ivUserHead.getContext()).load(AppDelegate.appContext.mUser.getAvatar()).apply(RequestOptions.circleCropTransform().error(R.drawable.img_xiaotouxiang2)).into(ivUserHead);
        } else {
            ivUserHead.setImageResource(R.drawable.img_xiaotouxiang2);
        }
        // Runs on every resume while not logged in, so registration is retried each time the
        // screen comes back.
        if (!AppDelegate.appContext.isLogin()) {
            CommonUtils.userRegister(this);
        }
    }

    private void setTabAt(TabLayout.Tab tab) {
        TextView textView = new TextView(this);
        // setTextSize(float) takes scaled pixels, so the selected title follows the user's font
        // scale.
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.selectedText));
        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    @Override
    public void showData(ConfigModel configModel) {
        // The config is saved first because showTab reads back the stored copy.
        configModel.saveObject();
        showTab();
    }

    @Override
    public void isShow(ConfigModel isShowModel) {
        // Only is_switch equal to 1 appends the free page; with two base pages plus the web page,
        // it lands at position 3 and tabTitles grows to four.
        if (isShowModel.getIs_switch() == 1) {
            mFragments.add(new SignFreeFragment());
            list.add("免费签名");
            // Java arrays cannot be resized, so tabTitles is replaced; notifyDataSetChanged then
            // makes the adapter read the new count.
            tabTitles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tabTitles[i] = list.get(i);
            }
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    private void showTab() {

        ConfigModel configModel = new ConfigModel();
        configModel.getObject();
        // Appends the web page only when the stored switch is 1, using the config's show_name as
        // its title.
        if (configModel.getIs_switch() == 1) {
            mHtmlFragment = new Fhad_WebPageFragment();
            mFragments.add(mHtmlFragment);
            list.add(configModel.getShow_name());
            tabTitles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tabTitles[i] = list.get(i);
            }
            mPagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void downLoadTypeFace(List<ConfigModel> typefaces) {
        // Downloads start only if write-storage permission is granted; on denial the list is
        // skipped.
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                for (ConfigModel model : typefaces) {
                    new DownloadManager().setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                        @Override
                        public void onSuccess(String path) {
                            // A "delete" option removes the file that was just downloaded; any
                            // other option, null included, records a TypeFaceModel unless one with
                            // the same path and name already exists.
                            if (TextUtils.equals(model.getOption(), "delete")) {
                                File file = new File(path);
                                file.delete();
                            } else {
                                final TypeFaceModel typeFaceModel = new TypeFaceModel();
                                typeFaceModel.setPath(path);
                                typeFaceModel.setName(model.getShow_name());
                                TypeFaceModel saveTypefaceModel = LitePal.where("path = ? and name = ?", typeFaceModel.getPath() + "", typeFaceModel.getName() + "").findFirst(TypeFaceModel.class);
                                if (saveTypefaceModel == null) {
                                    typeFaceModel.save();
                                }
                            }

                        }

                        @Override
                        public void onError() {

                        }
                    }).setActivity(MainActivity.this)
                            .setIsNeedShowView(false)
                            .setFileMd5(model.getFile_md5())
                            .setToast(false)
                            .setUrl(model.getUrl(), AppFileConfig.getDownloadFile()).start();
                }
            }
        });


    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_main;
    }

    @OnClick(R.id.iv_user_head)
    public void onViewClicked() {
        startActivity(new Intent(this, MyActivity.class));
    }

    /**
     * A sticky subscriber also receives the last message posted with postSticky when it registers,
     * so a GO_SHOPPING sent earlier still selects page 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(EventBusMessage busMessage) {
        switch (busMessage.getMessageId()) {
            case MessageId.GO_SHOPPING:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event1(EventBusMessage busMessage) {
        switch (busMessage.getMessageId()) {
            // LOGIN_AGAIN runs user registration again; other ids are ignored.
            case MessageId.LOGIN_AGAIN:
                CommonUtils.userRegister(this);
                break;
        }

    }

    /**
     * 提交用户隐私授权结果
     */
    private void submitPrivacyGrantResult(boolean granted) {
        // 提交用户隐私授权结果
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void showAdvertDialog() {
        // A dialog is built only when an advert is found for "mainadmulti"; if none is found,
        // nothing is shown.
        if (advertDialog != null) {
            advertDialog.show();
        } else {
            if (AdvertUtils.searchFirstAdvertByLocation("mainadmulti") != null) {
                advertDialog = new AppActiveAdvertDialog(this, "mainadmulti");
                advertDialog.show();
            }
        }

    }

    /**
     * Reads mFragments and tabTitles from the activity, so pages appended there show up after
     * notifyDataSetChanged.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // attached, and it returns the prebuilt instance instead of creating one.
            return mFragments.get(position);//显示多个fragment
        }

        @Override
        public int getCount() {
            // The count follows tabTitles, not mFragments, so the two must grow together.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}

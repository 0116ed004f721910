/*
 * Profile screen that shows the user's avatar and whether a phone, WeChat and QQ account are
 * bound, and lets the user bind the missing ones. initializeView asks the presenter for user info,
 * which arrives in showUserInfo; unbound rows become clickable. A click opens BindFragment for the
 * phone or starts WeChat or QQ authorization. Authorization callbacks post Messages to a handler
 * that stores the returned id on model and calls editBaseInfo, and data returned from a pushed
 * fragment is shown again through onBackWithData.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.bean.UserInfoModel;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.UsersContract;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersFragment extends BaseAppFragment<UsersContract.UsersView, UsersContract.UsersPresentImpl> implements UsersContract.UsersView, View.OnClickListener {

    ImageView ivHeadPic;
    TextView tvUserPhone;
    TextView tvUserWx;
    TextView tvUserQq;

    /**
     * Constructed once in initializeView; only the handler writes to it, setting wx or qq before
     * each editBaseInfo call.
     */
    UserInfoModel model;
    private Handler handler;

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_user;
    }

    @Override
    protected UsersContract.UsersPresentImpl buildPresent() {
        return new UsersContract.UsersPresentImpl();
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {

        super.initToolbar("个人信息修改", true);
        model = new UserInfoModel();

        ivHeadPic = rootView.findViewById(R.id.iv_head_pic);
        tvUserPhone = rootView.findViewById(R.id.tv_user_phone);
        tvUserWx = rootView.findViewById(R.id.tv_user_wx);
        tvUserQq = rootView.findViewById(R.id.tv_user_qq);

        getPresenter().getUserInfo();

        // Assigned before any click can start thirdLogin, which posts to it; it uses the looper of
        // the thread running initializeView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message clears the loading indicator first. On success the exported
                // platform data is parsed as JSON, and arg1 1 fills the WeChat id while 2 fills
                // the QQ id; other arg1 values do nothing. On failure obj is shown as text.
                hideLoading();
                if (msg.arg2 == Constant.SUCCESSREQUESTCODE) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // Quotes are stripped from the nickname, so Tom's becomes Toms; a missing
                        // nickname, icon or userID key lands in the JSONException toast.
                        String name = jsonObject.getString("nickname").replaceAll("\'", "").replaceAll("\"", "");
                        String avatar = jsonObject.getString("icon");
                        switch (msg.arg1) {
                            case 1:
                                model.setWx(jsonObject.getString("userID"));
                                getPresenter().editBaseInfo(model, name, avatar);
                                break;
                            case 2:
                                model.setQq(jsonObject.getString("userID"));
                                getPresenter().editBaseInfo(model, name, avatar);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToastShort("获取授权失败");

                    }
                } else if (msg.arg2 == Constant.FAILURERREQUESTCODE) {
                    ToastUtil.showToastShort(msg.obj.toString());
                }
            }
        };
    }

    @Override
    public void showUserInfo(UserInfoModel userInfoModel) {
        // The avatar is also copied into the app-wide user object and saved before the image
        // loads; the circle crop falls back to me_img_touxiang if loading fails.
        BaseApplication.appContext.mUser.setAvatar(userInfoModel.getAvatar());
        BaseApplication.appContext.mUser.saveObject();
        Glide.with(getContext())
                .load(userInfoModel.getAvatar()).apply(RequestOptions.circleCropTransform().error(R.drawable.me_img_touxiang))
                .into(ivHeadPic);

        // Each row follows one pattern. An empty value shows 未绑定, makes the text clickable and
        // shows the third child of its parent LinearLayout; a bound value removes the listener and
        // hides that child. The parent must be a LinearLayout with at least three children, or the
        // cast or the getChildAt lookup fails.
        if (TextUtils.isEmpty(userInfoModel.getMobile())) {
            tvUserPhone.setText("未绑定");
            tvUserPhone.setOnClickListener(this);
            ((LinearLayout) tvUserPhone.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            tvUserPhone.setText(userInfoModel.getMobile());
            tvUserPhone.setOnClickListener(null);
            ((LinearLayout) tvUserPhone.getParent()).getChildAt(2).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfoModel.getWx())) {
            tvUserWx.setOnClickListener(this);
            tvUserWx.setText("未绑定");
            ((LinearLayout) tvUserWx.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            tvUserWx.setOnClickListener(null);
            // WeChat and QQ show 已绑定 instead of the account id, while the phone row shows the
            // number itself.
            tvUserWx.setText("已绑定");
            ((LinearLayout) tvUserWx.getParent()).getChildAt(2).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfoModel.getQq())) {
            tvUserQq.setText("未绑定");
            tvUserQq.setOnClickListener(this);
            ((LinearLayout) tvUserQq.getParent()).getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            tvUserQq.setOnClickListener(null);
            tvUserQq.setText("已绑定");
            ((LinearLayout) tvUserQq.getParent()).getChildAt(2).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Only unbound rows carry this listener, so clicks come only from rows that still need a
        // binding.
        if (view.getId() == R.id.tv_user_phone) {
            getSumContext().pushFragmentToBackStack(BindFragment.class, null);
        } else if (view.getId() == R.id.tv_user_qq) {
            thirdLogin(QQ.NAME, "手机QQ", 2);
        }
        else if (view.getId() == R.id.tv_user_wx) {
            thirdLogin(Wechat.NAME, "手机微信", 1);
        }
    }

    /**
     * Same authorization flow as login. An uninstalled client gives a toast; otherwise results go
     * to handler with 1 for WeChat or 2 for QQ in arg1, and the stored authorization is removed
     * after a successful export.
     */
    private void thirdLogin(String type, String name, int code) {
        Platform plat = ShareSDK.getPlatform(type);
        if (!plat.isClientValid()) {
            ToastUtil.showToastShort(getString(R.string.not_install_app, name));
            return;
        }
        showLoading("正在获取授权...");
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                Message msg = new Message();
                msg.arg2 = Constant.SUCCESSREQUESTCODE;
                msg.arg1 = code;
                msg.obj = platform.getDb().exportData();
                handler.sendMessage(msg);
                plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = new Message();
                msg.arg2 = Constant.FAILURERREQUESTCODE;
                msg.obj = throwable.toString();
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.arg2 = Constant.FAILURERREQUESTCODE;
                msg.obj = "您已取消第三方授权";
                handler.sendMessage(msg);
            }
        });
        plat.SSOSetting(false);
        plat.authorize();
    }

    @Override
    public void onBackWithData(Object data) {
        super.onBackWithData(data);
        // Only UserInfoModel results refresh the rows; null or any other data is ignored.
        if (data != null && data instanceof UserInfoModel) {
            showUserInfo((UserInfoModel) data);
        }
    }


}

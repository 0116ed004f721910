/*
 * Holds app-wide helpers. It checks user-entered names against per-style rules and reports each
 * rejection with a toast. It works out a sign order's original and discounted prices and stores
 * them as display strings on the model. It sends click-through statistics, and registers the
 * device as a visitor account. The network helpers subscribe on the io scheduler and deliver
 * results on the Android main thread.
 */
package com.ralrilia.thllibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.ClickRateModel;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.sign.Font;
import com.ralrilia.thllibrary.bean.sign.Option;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper_Buss;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils {

    //判断汉字
    private static boolean isChinese(String str) {
        // An empty string returns true; otherwise every character must fall in one of the listed
        // CJK ideograph, symbol, punctuation or full-width blocks, and the first character outside
        // them returns false.
        for (int i = 0; i < str.length(); i++)
            if
                    (!(Character.UnicodeBlock.of(str.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || Character.UnicodeBlock
                                    .of(str.charAt(i)) == Character.UnicodeBlock.GENERAL_PUNCTUATION)) {
                return false;
            }
        return true;
    }

    /**
     * 输入框校验
     *
     * @param name
     * @return
     */
    public static boolean checkEdit(String name, String option) {
        // The master and cute styles are limited to 4 characters here but do not return early, so
        // they still go through the letter and digit checks below; name must not be null.
        if ((TextUtils.equals(option, "master") || TextUtils.equals(option, "cute"))
                && (name.length() > 4)) {
            ToastUtil.showToastLong("输入字符超出限制！");
            return false;
        }
        // ch-en allows Latin letters, so it returns before the letter check and only enforces the
        // 4-character limit and the ban on digits.
        if (TextUtils.equals(option, "ch-en")) {
            if (name.length() > 4) {
                ToastUtil.showToastLong("输入字符超出限制！");
                return false;
            }
            if (name.matches(".*[0-9].*")) {
                ToastUtil.showToastLong("不能包含数字！");
                return false;
            }
            return true;
        }

        // Every style except ch-en rejects any ASCII letter or digit anywhere in the name.
        if (name.matches(".*[a-zA-Z].*")) {
            ToastUtil.showToastLong("不能包含英文字符！");
            return false;
        }
        if (name.matches(".*[0-9].*")) {
            ToastUtil.showToastLong("不能包含数字！");
            return false;
        }

        if (TextUtils.equals(option, "long")) {
            // long accepts between 4 and 7 characters inclusive.
            if (name.length() > (4 * 1 + 3)) {
                ToastUtil.showToastLong("输入字符超出限制！");
                return false;
            }
            if (name.length() < 4) {
                ToastUtil.showToastLong("最少输入4个字符！");
                return false;
            }
        }

        if (TextUtils.equals(option, "cp")) {
            // The name is split on ASCII commas only, and trailing empty parts are dropped, so an
            // input ending in a comma counts as a single name and is rejected.
            String[] temp = name.split(",");
            if (temp.length < 2) {
                ToastUtil.showToastLong("请输入两个名字");
                return false;
            }
            // Each part is checked only when the whole input is longer than 4 characters, so two
            // 4-character names joined by a comma (9 characters) pass, while a 5-character part
            // fails.
            if (name.length() > 4) {
                for (String s : temp) {
                    if (s.length() > 4) {
                        ToastUtil.showToastLong("单个名字不能超过4个字符！");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 计算图片价格
     *
     * @return
     */
    public static boolean calcTotalPrice(SignDetailModel signDetailModel, int isInfo) {
        // Returns false, leaving the model untouched, when there is no series or no fonts. A
        // missing option list counts as zero option cost.
        double price = 0, pay_price = 0, font_price = 0;
        if (signDetailModel.getSeries() == null ||
                signDetailModel.getFont() == null || signDetailModel.getFont().size() == 0) {
            return false;
        }
        List<Option> options = signDetailModel.getOption();
        if (options != null) {
            for (Option option : options) {
                pay_price += option.price;
            }
        }
        for (Font font : signDetailModel.getFont()) {
            font_price += font.price;
        }
        if (isInfo == 0) {
            // The option total is charged once per font and the font prices are added, and
            // discount is a percentage. For example, options costing 10 and 5 with fonts costing 3
            // and 7 give 15*2+10=40, and a discount of 80 gives 32.00.
            price = (pay_price * signDetailModel.getFont().size() + font_price);
            pay_price = signDetailModel.getSeries().discount * (pay_price * signDetailModel.getFont().size() + font_price) / 100;
        } else {
            price = pay_price * signDetailModel.getFont().size() + font_price;
            pay_price = signDetailModel.getSeries().discount * (pay_price * signDetailModel.getFont().size() + font_price) / 100;
        }
        BigDecimal b = new BigDecimal(price);
        // Prices are rounded to 2 decimals with ties going down, then formatted with a yen sign
        // and always two decimals, such as ¥40.00.
        price = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();

        signDetailModel.setShow_origin_price("¥" + new DecimalFormat("#0.00").format(price));
        b = new BigDecimal(pay_price);
        pay_price = b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();

        signDetailModel.setShow_price("¥" + new DecimalFormat("#0.00").format(pay_price));

        return true;
    }

    /**
     * 点击查看率记录
     *
     * @param pageFlag 页面标识
     * @param itemId   具体某个item
     */
    public static void clickRate(String pageFlag, String itemId) {
        ClickRateModel clickRateModel = new ClickRateModel();
        // A logged-in user is identified by the stored login value, and otherwise by the stored
        // hardware identifier.
        if (BaseApplication.appContext.isLogin()) {
            clickRateModel.setF_CreateUserId(PreferenceConfig.getKeyValue(Constant.USE_OF_LOGIN, String.class));
        } else {
            clickRateModel.setF_CreateUserId(PreferenceConfig.getKeyValue(Constant.INFOID_OF_HARDWARE, String.class));
        }
        clickRateModel.setF_AppName(PackageUtil.getInstance().getPackageName());
        clickRateModel.setF_VersionCode(PackageUtil.getInstance().getVersionCode());
        clickRateModel.setF_InfoId(pageFlag);
        clickRateModel.setF_Info1(itemId);
        clickRateModel.setF_Channel(PackageUtil.getInstance().getChannel());
        // The request is fire-and-forget: every observer callback is empty, so both the response
        // and any error are ignored.
        RetrofitHelper_Buss.getInstance().infoView(new Gson().toJson(clickRateModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModel<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Object> baseModel) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 游客登陆
     */
    public static void userRegister(Context context){

        // Registers with the fixed type "skip" and this device's id, leaving the other account
        // fields null.
        RetrofitHelper.getInstance().userRegister("skip",null,null,null,null,"1",PackageUtil.getInstance().getDeviceId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<UserModel>>() {
                    @Override
                    public void success(BaseModel<UserModel> model) {
                        // On success the returned user is stored as the current login, and the
                        // visitor flag is set so later code can tell this account is not a real
                        // login.
                        BaseApplication.appContext.saveLogin(model.getData());
                        PreferenceConfig.put(context,Constant.IS_VISITOR,true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, then the error message is shown as a short
                        // toast.
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

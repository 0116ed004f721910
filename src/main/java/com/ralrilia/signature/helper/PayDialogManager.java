/*
 * Shows a bottom-sheet payment chooser, asks the server for payment parameters and hands them to
 * Alipay or WeChat Pay. One showPayDialog overload pays again for an existing order id, and the
 * other builds a new order from a SignDetailModel plus contact details; both set pay_type from the
 * radio group before calling toPay. toPay's observer shows a loading view, then on a successful
 * response sends the link to AlipayHelper or the parameter set to the WeChat SDK, and shows the
 * server message otherwise. Alipay outcomes are broadcast as EventBus messages.
 */
package com.ralrilia.signature.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.OrderActivity;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.EventBusMessage;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.bean.ToPayModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.sign.Font;
import com.ralrilia.thllibrary.bean.sign.Option;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class PayDialogManager {

    private Activity mCtx;
    private Dialog mDialog;

    /**
     * Values sent to the server as the pay type and compared in onNext to pick the payment SDK.
     */
    public final String WEIXIN = "wx";
    public final String ALI = "ali";

    /**
     * Defaults to Alipay, but each confirm click sets it again before toPay runs.
     */
    private String pay_type = ALI;
    public PayDialogManager(Activity ctx) {
        mCtx = ctx;
    }

    /**
     * Dialog for an order the server already knows; confirming calls repayOrder with only its
     * order id. The price shown gets a "￥" prefix, unlike the other overload.
     */
    public void showPayDialog(OrderModel orderModel) {
        mDialog = new BottomSheetDialog(mCtx);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.view_pay, null);
        mDialog.setContentView(view);

        RadioGroup rgPayType = view.findViewById(R.id.rg_pay_type);
        TextView tvShowPrice = view.findViewById(R.id.tv_show_price);
        tvShowPrice.setText(Html.fromHtml(mCtx.getString(R.string.price_of_order, "￥" + orderModel.getShow_price())));


        view.findViewById(R.id.bt_confirm)
                .setOnClickListener(view1 -> {
                    // Any checked button other than the Alipay one, including none checked,
                    // selects WeChat Pay.
                    if (rgPayType.getCheckedRadioButtonId() == R.id.rb_pay_ali)
                        pay_type = ALI;
                    else
                        pay_type = WEIXIN;

                    toPay(orderModel.getOrder_id());

                    // The dialog closes right after the request starts; the outcome appears as
                    // toasts, not in the dialog.
                    mDialog.dismiss();
                });
        mDialog.show();
    }
    /**
     * Dialog for a new order; confirming sends the signature details to payOrder together with the
     * given address, name and phone.
     */
    public void showPayDialog(SignDetailModel orderModel, String name, String phone, String address) {
        mDialog = new BottomSheetDialog(mCtx);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.view_pay, null);
        mDialog.setContentView(view);

        RadioGroup rgPayType = view.findViewById(R.id.rg_pay_type);
        TextView tvShowPrice = view.findViewById(R.id.tv_show_price);
        tvShowPrice.setText(Html.fromHtml(mCtx.getString(R.string.price_of_order, orderModel.getShow_price())));


        view.findViewById(R.id.bt_confirm)
                .setOnClickListener(view1 -> {
                    if (rgPayType.getCheckedRadioButtonId() == R.id.rb_pay_ali)
                        pay_type = ALI;
                    else
                        pay_type = WEIXIN;

                    toPay(orderModel,address, name,phone);
                    mDialog.dismiss();
                });
        mDialog.show();
    }
    private void toPay(SignDetailModel signDetailModel,String address, String userName,String userPhone) {
        // Font and option ids are joined with a comma after each id, so ids 3 and 7 become "3,7,";
        // a null option list sends an empty string.
        StringBuffer fontIds=new StringBuffer();
        for(Font font:signDetailModel.getFont())
        {
            fontIds.append(font.font_id+",");
        }
        StringBuffer optionIds=new StringBuffer();
        if(signDetailModel.getOption()!=null) {
            for (Option option : signDetailModel.getOption()) {
                optionIds.append(option.option_id + ",");
            }
        }
        RetrofitHelper.getInstance()
                .payOrder(
                        address,
                        signDetailModel.getSeries().series_id,
                        fontIds.toString(),
                        optionIds.toString(),
                        userName,
                        signDetailModel.getOrder_note(),
                        userPhone,
                        pay_type
                )
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .unsubscribeOn(Schedulers.io())
                      .subscribe(new Observer<BaseModel<ToPayModel>>() {
                          // Loading is shown only when the host activity is a BaseAppActivity;
                          // onError and onComplete hide it under the same check.
                          @Override
                          public void onSubscribe(Disposable d) {
                              if (mCtx instanceof BaseAppActivity) {
                                  ((BaseAppActivity) mCtx).showLoading("");
                              }
                          }

                          @Override
                          public void onNext(BaseModel<ToPayModel> base) {

                              // On success the branch reads pay_type, which the click handler set
                              // just before this request; base.getData() is used directly, so a
                              // success response must carry data.
                              if (base.isSuccess()) {
                                  if (TextUtils.equals(ALI, pay_type)) {
                                      doPay_Ali(base.getData().getLink());
                                  } else {
                                      doPay_weixin(base.getData());
                                  }
                              } else {
                                  // A response flagged unsuccessful shows the server's message and
                                  // starts no payment.
                                  ToastUtil.showToastLong(base.getMsg());
                              }
                          }

                          @Override
                          public void onError(Throwable e) {
                              // Any error from the request stream shows a fixed failure toast
                              // instead of a server message.
                              ToastUtil.showToastLong("支付失败");
                              if (mCtx instanceof BaseAppActivity) {
                                  ((BaseAppActivity) mCtx).hideLoading();
                              }
                          }

                          @Override
                          public void onComplete() {
                              if (mCtx instanceof BaseAppActivity) {
                                  ((BaseAppActivity) mCtx).hideLoading();
                              }
                          }
                      });
    }
    /**
     * Re-payment path: only the order id and the chosen pay type go to the server, and the
     * response is handled the same way as in the new-order path.
     */
    private void toPay(String order_id) {
        RetrofitHelper.getInstance()
                .repayOrder(order_id, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<ToPayModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCtx instanceof BaseAppActivity) {
                            ((BaseAppActivity) mCtx).showLoading("");
                        }
                    }

                    @Override
                    public void onNext(BaseModel<ToPayModel> base) {

                        if (base.isSuccess()) {
                            if (pay_type.equals(ALI)) {
                                doPay_Ali(base.getData().getLink());
                            } else {
                                doPay_weixin(base.getData());
                            }

                        } else {
                            ToastUtil.showToastLong(base.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastLong("支付失败");
                        if (mCtx instanceof BaseAppActivity) {
                            ((BaseAppActivity) mCtx).hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mCtx instanceof BaseAppActivity) {
                            ((BaseAppActivity) mCtx).hideLoading();
                        }
                    }
                });
    }

    /**
     * The server's link is passed to Alipay as the order string. On success an EventBusMessage
     * with code 4 is posted and OrderActivity is started; on failure or cancel, code 3 is posted.
     */
    private void doPay_Ali(String link) {
        new AlipayHelper().startAlipay(mCtx, link,new AlipayHelper.OnPayClickListener() {
            @Override
            public void paySuccess() {
                Log.d("tag", "paySuccess: ");
                EventBus.getDefault().post(new EventBusMessage(4, null));
                mCtx.startActivity(new Intent(mCtx, OrderActivity.class));
            }

            @Override
            public void payFailure() {
                Log.d("tag", "payFailure: ");
                EventBus.getDefault().post(new EventBusMessage(3, null));
            }
        });
    }

    /**
     * Registers with the WeChat SDK under the app id from Constant, copies the server's prepay
     * fields one for one into a PayReq and sends it to the WeChat app; the payment outcome does
     * not come back through this class.
     */
    private void doPay_weixin(ToPayModel toPayModel) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mCtx, null);
        wxapi.registerApp(Constant.WechatAppId);
        PayReq request = new PayReq();
        request.appId = toPayModel.getAppid();
        request.partnerId = toPayModel.getPartnerid();
        request.prepayId = toPayModel.getPrepayid();
        request.packageValue = toPayModel.getPackagestr();
        request.nonceStr = toPayModel.getNoncestr();
        request.timeStamp = toPayModel.getTimestamp();
        request.sign = toPayModel.getSign();
        wxapi.sendReq(request);
    }
}

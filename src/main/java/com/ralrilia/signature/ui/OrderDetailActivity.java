/*
 * Shows one order's number, payment time and media files, and downloads a file when the user taps
 * it. initializeView sets up a two-column grid and asks the presenter for the order named by the
 * order_id extra. The presenter answers through showOrderDetail, which fills the text views and
 * turns the model's image, png and video lists into grid rows. Tapping a row requests storage
 * permission and, once it is granted, downloads that item by md5 and url into the app's media
 * folder. The @BindView fields are filled by OrderDetailActivity_ViewBinding.
 */
package com.ralrilia.signature.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.torretia.permissions.manager.PermissionsManager;

import com.ralrilia.signature.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerDataHolder;
import com.ralrilia.thllibrary.bean.OrderDetailModel;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.holder.GoodsDataHolder;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.presenter.OrderContract;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseAppActivity<OrderContract.OrderView, OrderContract.OrderPresentImpl> implements OrderContract.OrderView {

    RecyclerAdapter mPicAdapter;

    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;

    @BindView(R.id.rv_pics)
    RecyclerView rv_pics;



    @Override
    protected void initializeView(Bundle savedInstanceState) {

        super.initToolbar("签名下载",true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.yellow));

        mPicAdapter = new RecyclerAdapter(this);
        rv_pics.setLayoutManager(new GridLayoutManager(this,2));
        rv_pics.setAdapter(mPicAdapter);

        // If the extra is missing, getStringExtra returns null, and that null is passed to the
        // presenter as is.
        getPresenter().getOrderInfo(getIntent().getStringExtra("order_id"));
    }

    @Override
    protected OrderContract.OrderPresentImpl buildPresent() {
        return new OrderContract.OrderPresentImpl();
    }

    @Override
    public void showOrderDetail(OrderDetailModel orderDetailModel) {
        tv_order_number.setText("订单编号：" + orderDetailModel.getTrade_no());
        // The status line is a fixed "paid" text and is not read from the model.
        tv_order_status.setText("交易状态：已支付");
        tv_order_time.setText("下单时间：" + orderDetailModel.getPay_time());

        // Rows appear in the order images, png, video; a null list is skipped. Images and png use
        // holder type 0, video uses type 1.
        List<RecyclerDataHolder> holders = new ArrayList<>();
        if (orderDetailModel.getImgs() != null){
            for (OrderDetailModel.MediaModel mediaModel : orderDetailModel.getImgs()){
                GoodsDataHolder holder = createHolder(mediaModel,0);
                holders.add(holder);
            }
        }

        if (orderDetailModel.getPng() != null){
            for (OrderDetailModel.MediaModel mediaModel : orderDetailModel.getPng()){
                GoodsDataHolder holder = createHolder(mediaModel,0);
                holders.add(holder);
            }
        }

        if (orderDetailModel.getVideo() != null){
            for (OrderDetailModel.MediaModel mediaModel : orderDetailModel.getVideo()){
                GoodsDataHolder holder = createHolder(mediaModel,1);
                holders.add(holder);
            }
        }
        mPicAdapter.setDataHolders(holders);
    }

    /**
     * Wraps one media item in a GoodsDataHolder of the given type and attaches the tap handler
     * that downloads it.
     */
    private GoodsDataHolder createHolder(OrderDetailModel.MediaModel mediaModel,int type){

        GoodsDataHolder holder = new GoodsDataHolder(mediaModel, type);
        holder.setCallBack(new RecycleViewCallBack<OrderDetailModel.MediaModel>() {
            @Override
            public void onItemClick(int position, OrderDetailModel.MediaModel data, int type) {
                // An empty extra-permission list is passed along with setPermissionsSdList(true);
                // the callback gets whether access was granted and returns null because its
                // function type expects a return value.
                PermissionsManager.INSTANCE.init()
                        .setPermissionsData("下载签名到本地，我们需要您的存储权限。",new ArrayList<>())
                        .setPermissionsSdList(true)
                        .request(OrderDetailActivity.this, preGranted ->{
                            if (preGranted){
                                // The md5 and url come from the tapped item passed to the
                                // callback, and the target location comes from
                                // AppFileConfig.getMediaFile().
                                downLoadFile(data.md5,data.url, AppFileConfig.getMediaFile());
                            }else{
                                ToastUtil.showToastLong("您拒绝我们的权限。我们无法为您服务哦！");
                            }
                            return null;
                        });
            }

            @Override
            public void onItemCheck(int position, OrderDetailModel.MediaModel data, boolean check) {

            }
        });
        return holder;

    }

    /**
     * The list-related OrderView callbacks do nothing on this single-order screen.
     */
    @Override
    public void refreshOrder() {

    }

    @Override
    public void showOrders(List<OrderModel> orders) {

    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_order_detail;
    }
}

/*
 * Shows the user's orders in a pull-to-refresh list and sends each row's buttons to cancel, pay or
 * detail screens. initializeView sets up the toolbar, the list and the empty-state view, then
 * posts onRefreshTop so the first load runs once the list is attached. onRefreshLoadData passes
 * each requested page and row count to the presenter, whose results arrive in showOrders.
 * refreshOrder and event-bus messages 4 or 6 repeat that top reload, while message 3 shows the
 * advert dialog. Users flagged as visitors in preferences are also asked to bind an account.
 */
package com.ralrilia.signature.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralrilia.signature.R;
import com.ralrilia.signature.helper.PayDialogManager;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerDataHolder;
import com.ralrilia.thllibrary.bean.EventBusMessage;
import com.ralrilia.thllibrary.bean.OrderDetailModel;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.config.MessageId;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.custom.DialogManager;
import com.ralrilia.thllibrary.helper.DialogMaker;
import com.ralrilia.thllibrary.holder.OrderDataHolder;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.presenter.OrderContract;
import com.ralrilia.thllibrary.utils.flyn.Eyes;
import com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class OrderActivity extends BaseAppActivity<OrderContract.OrderView, OrderContract.OrderPresentImpl> implements OrderContract.OrderView {

    /**
     * Views looked up in initializeView; ll_no_data is visible only while the latest showOrders
     * call received no orders.
     */
    XRecyclerView recyclerView;
    LinearLayout  ll_no_data;

    private Button bt_go_main;
    private RecyclerAdapter mAdapter;

    // 广告
    private AppActiveAdvertDialog mInteractionAdvertDialog;

    @Override
    protected void initializeView(Bundle savedInstanceState) {

        // Created once up front so eventBusMessage can check isShowing and never call show on a
        // dialog already on screen.
        mInteractionAdvertDialog = new AppActiveAdvertDialog(this, "newinsert");

        super.initToolbar("我的订单",true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yellow));
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.yellow));

        this.recyclerView = findViewById(R.id.recycler_view);
        this.ll_no_data   = findViewById(R.id.ll_no_data);

        bt_go_main = findViewById(R.id.bt_go_main);
        bt_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting sticky lets a subscriber that registers only after MainActivity starts
                // still receive the GO_SHOPPING message.
                EventBus.getDefault().postSticky(new EventBusMessage(MessageId.GO_SHOPPING,null));
                startActivity(new Intent(OrderActivity.this,MainActivity.class));
            }
        });

        super.initRefreshStyle(recyclerView,1);
        this.mAdapter = new RecyclerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the last one included, gets a bottom gap equal to the y20 dimension.
                outRect.bottom = (int) getResources().getDimension(R.dimen.y20);
            }
        });
        //触发自动刷新
        recyclerView.post(() -> onRefreshTop());

        // The stored value defaults to true, so a user with no is_visitor entry is treated as a
        // visitor; confirming the dialog opens LoginActivity.
        if ((boolean) PreferenceConfig.get(this,"is_visitor",true)){
            DialogManager.showBindAccoutDialog(this, new DialogManager.OnConfirmListener() {
                @Override
                public void confirm() {
                    startActivity(new Intent(OrderActivity.this, LoginActivity.class));
                }
            });
        }


    }

    @Override
    protected OrderContract.OrderPresentImpl buildPresent() {
        return new OrderContract.OrderPresentImpl();
    }

    @Override
    public void onRefreshLoadData(int page, int rows) {
        super.onRefreshLoadData(page,rows);
        // Page and row counts go to the presenter unchanged; the loaded orders come back through
        // showOrders.
        getPresenter().getOrders(page,rows);
    }

    @Override
    public void showOrders(List<OrderModel> orders) {

        // Builds one OrderDataHolder per order, in the given order, and hands the complete list to
        // the adapter in one setDataHolders call.
        List<RecyclerDataHolder> holders = new ArrayList<>();
        for (OrderModel model : orders){
            OrderDataHolder holder = new OrderDataHolder(model);
            holder.setCallBack(new RecycleViewCallBack<OrderModel>() {
                @Override
                public void onItemClick(int position, OrderModel order,int index) {
                    // index identifies the pressed row button: 0 and 3 both confirm and then
                    // cancel the order by id, 1 opens the pay dialog, 2 opens the detail screen,
                    // and any other value does nothing.
                    if (index == 0 || index == 3){
                        DialogMaker.showAlertDialog(OrderActivity.this, "删除订单将无法恢复，请确认！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPresenter().cancelOrder(order.getOrder_id());
                            }
                        });
                    }else if (index == 1){
                        new PayDialogManager(OrderActivity.this).showPayDialog(order);
                    }else if (index == 2){
                        Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                        // OrderDetailActivity reads this same order_id key when it starts.
                        intent.putExtra("order_id",order.getOrder_id());
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemCheck(int position, OrderModel data, boolean check) {

                }
            });
            holders.add(holder);
        }

        // An empty orders list shows the no-data view, yet the adapter still receives the empty
        // holder list below.
        if (holders.size() == 0){
            //没数据
            ll_no_data.setVisibility(View.VISIBLE);
        }else{
            ll_no_data.setVisibility(View.GONE);
        }

        mAdapter.setDataHolders(holders);
    }

    @Override
    public void refreshOrder() {
        // Reuses the same top reload that initializeView triggers.
        onRefreshTop();
    }

    /**
     * Runs on the main thread because it touches the list and a dialog; message ids other than 3,
     * 4 and 6 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventBusMessage message) {

        if (4 == message.getMessageId() || 6 == message.getMessageId()){
            onRefreshTop();
        }else if (3 == message.getMessageId()){
            if (!mInteractionAdvertDialog.isShowing()){
                mInteractionAdvertDialog.show();
            }
        }
    }

    /**
     * Required by the shared OrderView contract; this list screen has nothing to show for a single
     * order.
     */
    @Override
    public void showOrderDetail(OrderDetailModel model) {

    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_orders;
    }
}

/*
 * Binds an OrderModel into an item_order row. OrderView.onBindData fills the fields that depend
 * only on the order: picture, number, title, description, prices, sign name and extras. It also
 * hides the finish time and the note. onBindViewHolder then sets the status text and the two
 * buttons from getOrder_status, and clicks go to the callback from setCallBack as onItemClick with
 * an action code. A copy link in each row puts the bound order's number on the clipboard.
 */
package com.ralrilia.thllibrary.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.utils.ToastUtil;

public class OrderDataHolder extends BaseRecyclerDataHolder<OrderModel> {
    RecycleViewCallBack callBack;

    public void setCallBack(RecycleViewCallBack callBack) {
        this.callBack = callBack;
    }

    public OrderDataHolder(OrderModel item) {
        super(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new OrderView(createView(context, parent, R.layout.item_order));
    }

    @Override
    public void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder holder, OrderModel item) {
        OrderView orderView = (OrderView) holder;
        orderView.onBindData(item);
        // A recycled row may come from another status: show both buttons again first.
        orderView.bt_order_0.setVisibility(View.VISIBLE);
        orderView.bt_order_1.setVisibility(View.VISIBLE);

        // Status 1 has two buttons, cancel (action 0) and pay (action 1). Status 2 shows the
        // finish time and the note with no buttons. Status 3 has one download button (action 2).
        // Status 4 has one delete button (action 3).
        if (item.getOrder_status() == 1) {
            orderView.tv_order_status.setText("待支付");
            orderView.bt_order_0.setText("取消订单");
            orderView.bt_order_1.setText("确认支付");

            orderView.bt_order_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClick(position, item, 0);
                }
            });

            orderView.bt_order_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClick(position, item, 1);
                }
            });

        } else if (item.getOrder_status() == 2) {
            orderView.tv_order_status.setText("制作中");

            // The completion time is put into the time_of_finish string, and the result is read as
            // HTML so markup in that string is styled.
            orderView.tv_finish_time.setText(Html.fromHtml(context.getString(R.string.time_of_finish, item.getComplete_time())));
            orderView.tv_finish_time.setVisibility(View.VISIBLE);

            orderView.tv_order_desc.setVisibility(View.VISIBLE);
            // Hidden buttons keep any listener from an earlier bind, but they cannot be tapped
            // while gone.
            orderView.bt_order_0.setVisibility(View.GONE);
            orderView.bt_order_1.setVisibility(View.GONE);

        } else if (item.getOrder_status() == 3) {
            orderView.tv_order_status.setText("已完成");

            orderView.bt_order_0.setText("下载签名");
            // Only the first button is used here, so the second is hidden after being made visible
            // above.
            orderView.bt_order_1.setVisibility(View.GONE);

            orderView.bt_order_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 2 asks the callback to download; the helper itself starts nothing.
                    callBack.onItemClick(position, item, 2);
                }
            });

        } else if (item.getOrder_status() == 4) {
            orderView.tv_order_status.setText("订单关闭");

            orderView.bt_order_0.setText("删除订单");
            orderView.bt_order_1.setVisibility(View.GONE);

            orderView.bt_order_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClick(position, item, 3);
                }
            });
        }
    }

    static class OrderView extends RecyclerViewHolder implements View.OnClickListener {
        private ImageView iv_goods_pic;
        private TextView tv_order_number;
        private TextView tv_goods_name;
        private TextView tv_goods_desc;
        private TextView tv_goods_price;
        private TextView tv_order_price;
        private TextView tv_order_status;
        private TextView tv_finish_time;
        private TextView tv_order_desc;
        private TextView tv_goods_others;
        public Button bt_order_0;
        public Button bt_order_1;

        private TextView tv_input_name;
        private OrderModel data;

        OrderView(View itemView) {
            super(itemView);
            iv_goods_pic = itemView.findViewById(R.id.iv_goods_pic);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_desc = itemView.findViewById(R.id.tv_goods_desc);
            tv_goods_price = itemView.findViewById(R.id.tv_goods_price);
            tv_order_price = itemView.findViewById(R.id.tv_order_price);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_finish_time = itemView.findViewById(R.id.tv_finish_time);
            tv_order_desc = itemView.findViewById(R.id.tv_order_desc);
            tv_goods_others = itemView.findViewById(R.id.tv_goods_others);
            bt_order_0 = itemView.findViewById(R.id.bt_order_0);
            bt_order_1 = itemView.findViewById(R.id.bt_order_1);
            tv_input_name = itemView.findViewById(R.id.tv_input_name);
            // Registered once per row; the click reads data when tapped, so it copies the number
            // of whichever order is bound at that moment.
            itemView.findViewById(R.id.tv_copy).setOnClickListener(this);
        }

        public void onBindData(OrderModel item) {

            // Returns early for the same order instance. The resets below therefore run only when
            // a different order is bound, which is enough since the status branch sets the rest on
            // every bind.
            if (item == null || data == item) return;
            data = item;

            Glide.with(mContext).load(data.getImg()).into(iv_goods_pic);
            tv_order_number.setText("订单编号：" + data.getTrade_no());
            tv_goods_name.setText(data.getTitle());
            tv_goods_desc.setText(data.getDes());

            tv_goods_price.setText("￥" + data.getShow_price());
            // The price with its currency sign goes into the money_of_order string, read as HTML.
            tv_order_price.setText(Html.fromHtml(mContext.getString(R.string.money_of_order, "￥" + data.getShow_price())));

            // Hidden by default because only the status 2 branch shows them; a row recycled from a
            // status 2 order would otherwise keep them.
            tv_finish_time.setVisibility(View.GONE);
            tv_order_desc.setVisibility(View.GONE);

            tv_input_name.setText(data.getSign_name());
            tv_goods_others.setText("增值项目：" + data.getOption_str());

            // INVISIBLE rather than GONE keeps the row height the same, for example when
            // getOption_str() is "" and the line is not shown.
            tv_goods_others.setVisibility(TextUtils.isEmpty(data.getOption_str()) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_copy) {
                // Copies the trade number with an empty clip label.
                ClipData clipData = ClipData.newPlainText("", data.getTrade_no());
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clipData);
                ToastUtil.showToastLong("已复制订单编号到剪切板");
            }

        }
    }
}

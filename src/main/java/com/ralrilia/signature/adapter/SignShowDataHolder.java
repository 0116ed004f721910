/*
 * Shows one font/signature product as a list row and opens its detail screen when the row is
 * tapped. The holder keeps a single HomeFont record and a type string. onCreateViewHolder builds a
 * SignView from item_sign_show, and the SignView constructor binds the view fields.
 * onBindViewHolder then fills those fields from the record and attaches the click handler.
 */
package com.ralrilia.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.sign.HomeFontData;

public class SignShowDataHolder extends BaseRecyclerDataHolder<HomeFontData.HomeFont> {

    /**
     * Passed unchanged to the detail screen as the sign_type extra.
     */
    String type;

    public SignShowDataHolder(HomeFontData.HomeFont homeFont, String type) {
        super(homeFont);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new SignView(createView(context, parent, R.layout.item_sign_show));
    }

    @Override
    public void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder viewHolder, HomeFontData.HomeFont data) {
        SignView signView = (SignView) viewHolder;
        signView.tv_content.setText(data.sign_name);
        signView.tv_title.setText(data.show_name);
        signView.tv_goods_price.setText(data.price);
        signView.tv_goods_price1.setText(data.fake_price);
        // setFlags replaces the whole flag set, so the crossed-out price ends up with exactly
        // strike-through and anti-aliasing on.
        signView.tv_goods_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Appends the suffix meaning "people have paid"; for example, 25 becomes "25人已付款".
        signView.tv_sales_volume.setText(data.buy_amount + "人已付款");
        Glide.with(context).load(data.img).into(signView.iv_goods_pic);
        Glide.with(context).load(data.icon).into(signView.iv_option);
        // Each bind sets a new listener that replaces any earlier one, so a recycled row opens the
        // item it currently shows.
        signView.rootView.setOnClickListener(v -> {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("sign_type", type);
            intent.putExtra("font_id", data.font_id);
            context.startActivity(intent);
        });
    }

    static class SignView extends RecyclerViewHolder {

        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_goods_price1)
        TextView tv_goods_price1;
        @BindView(R.id.tv_sales_volume)
        TextView tv_sales_volume;
        @BindView(R.id.iv_goods_pic)
        ImageView iv_goods_pic;
        @BindView(R.id.iv_option)
        ImageView iv_option;

        /**
         * Kept so that the whole row, not just one child view, receives the tap.
         */
        View rootView;

        SignView(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}

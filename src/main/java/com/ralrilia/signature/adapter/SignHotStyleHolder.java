/*
 * Recycler row for one SignModel in item_sign_hot_style. It shows the picture with rounded
 * corners, the display name, the price after a yuan sign and the sales count after a "sold" label.
 * A tap opens GoodsDetailActivity with the font id and the type given at construction, without a
 * series id. SignView binds the views once through ButterKnife, and each bind only fills them.
 */
package com.ralrilia.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.sign.SignModel;

public class SignHotStyleHolder extends BaseRecyclerDataHolder<SignModel> {
    String type;

    public SignHotStyleHolder(SignModel data, String type) {
        super(data);
        this.type = type;
    }

    static class SignView extends RecyclerViewHolder {
        @BindView(R.id.iv_demo)
        ImageView ivDemo;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_sales_volume)
        TextView tvSalesVolume;
        View rootView;

        SignView(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent, int type) {
        return new SignView(createView(context, parent, R.layout.item_sign_hot_style));
    }

    @Override
    public void onBindViewHolder(final Context context, int position, RecyclerView.ViewHolder holder,
                                 final SignModel datas) {
        SignView myHolder = (SignView) holder;
        myHolder.tvContent.setText(datas.getShow_name());
        // The price is appended as text with no formatting, so a price of 9 shows as ￥9.
        myHolder.tvGoodsPrice.setText("￥"+datas.getPrice());
        myHolder.tvSalesVolume.setText("已售："+datas.getBuy_amount());
        // A 30 pixel corner radius, rounder than the 20 used for the hot meal icons.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
        Glide.with(context).load(datas.getImg()).apply(options).into(myHolder.ivDemo);
        // Set on every bind so that a recycled row opens the item it now shows.
        myHolder.rootView.setOnClickListener(v -> {
            Intent i = new Intent(context, GoodsDetailActivity.class);
            i.putExtra("sign_type", type);
            i.putExtra("font_id", datas.getFont_id());
            context.startActivity(i);
        });

    }
}

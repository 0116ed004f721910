/*
 * Recycler row for one SignModel, drawn from item_sign, that shows the sign name and display name
 * and loads the image and icon through Glide. A tap opens GoodsDetailActivity with the font id and
 * the type given at construction. Unlike the class rows, it sends no series id. The nested
 * SignView holds the bound views, so each bind reads fields instead of searching by id.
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
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.sign.SignModel;

public class SignDataHolder extends BaseRecyclerDataHolder<SignModel> {
    String type;

    public SignDataHolder(SignModel data, String type) {
        super(data);
        this.type = type;
    }

    /**
     * ButterKnife.bind in the constructor fills its fields, so they are set before any
     * onBindViewHolder call.
     */
    static class SignView extends RecyclerViewHolder {
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_goods_pic)
        ImageView iv_goods_pic;
        @BindView(R.id.iv_option)
        ImageView iv_option;
        View rootView;

        SignView(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent, int mtype) {
        return new SignView(createView(context, parent, R.layout.item_sign));
    }

    @Override
    public void onBindViewHolder(final Context context, int position, RecyclerView.ViewHolder holder, final SignModel datas) {
        // The cast holds because onCreateViewHolder returns a SignView.
        SignView myHolder = (SignView) holder;
        myHolder.tv_content.setText(datas.getSign_name());
        myHolder.tv_title.setText(datas.getShow_name());
        Glide.with(context).load(datas.getImg()).into(myHolder.iv_goods_pic);
        Glide.with(context).load(datas.getIcon()).into(myHolder.iv_option);
        // Set on each bind so that a recycled row opens the item it now shows.
        myHolder.rootView.setOnClickListener(v -> {
            Intent i = new Intent(context, GoodsDetailActivity.class);
            i.putExtra("sign_type", type);
            i.putExtra("font_id", datas.getFont_id());
            context.startActivity(i);
        });

    }
}

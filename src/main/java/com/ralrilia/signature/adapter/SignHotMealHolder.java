/*
 * Recycler row for one ClassModel in item_sign_hot_meal that shows the display name and the icon
 * with rounded corners. A tap opens GoodsDetailActivity with the series id, the font id and the
 * type given at construction. It sends the same extras as ClassDataHolder, but it binds its views
 * once through ButterKnife in SignView instead of looking them up on each bind.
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
import com.ralrilia.thllibrary.bean.sign.ClassModel;

public class SignHotMealHolder extends BaseRecyclerDataHolder<ClassModel> {
    /**
     * The click listener reads this field as the "sign_type" extra. The onCreateViewHolder
     * parameter of the same name is a separate value.
     */
    String type;

    public SignHotMealHolder(ClassModel data, String type) {
        super(data);
        this.type = type;
    }

    static class SignView extends RecyclerViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        View rootView;

        SignView(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent, int type) {
        return new SignView(createView(context, parent, R.layout.item_sign_hot_meal));
    }

    @Override
    public void onBindViewHolder(final Context context, int position, RecyclerView.ViewHolder holder,
                                 final ClassModel datas) {
        SignView myHolder = (SignView) holder;
        myHolder.tv_name.setText(datas.getShow_name());
        // RoundedCorners(20) rounds the loaded bitmap with a 20 pixel radius before it is shown.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(context).load(datas.getIcon()).apply(options).into(myHolder.mIvIcon);
        // Replaced on each bind, so a recycled row opens the item it now shows.
        myHolder.rootView.setOnClickListener(v -> {
            Intent i = new Intent(context, GoodsDetailActivity.class);
            i.putExtra("sign_type", type);
            i.putExtra("series_id", datas.getSeries_id());
            i.putExtra("font_id", datas.getFont_id());
            context.startActivity(i);
        });

    }
}

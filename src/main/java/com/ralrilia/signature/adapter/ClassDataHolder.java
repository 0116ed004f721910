/*
 * Recycler row for one ClassModel that shows its name and icon and gives the first four positions
 * fixed background pictures. A tap opens GoodsDetailActivity with the row's series and font ids
 * and the type string given at construction. The shared library's adapter creates the view through
 * onCreateViewHolder and fills it through onBindViewHolder.
 */
package com.ralrilia.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.sign.ClassModel;

public class ClassDataHolder extends BaseRecyclerDataHolder<ClassModel> {
    /**
     * Passed through unchanged as the "sign_type" extra when the row is tapped.
     */
    String type;

    public ClassDataHolder(ClassModel data, String type) {
        super(data);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent, int mtype) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params while the RecyclerView stays in charge of adding it.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final Context context, int position, RecyclerView.ViewHolder holder, final ClassModel datas) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        ImageView ivOption = holder.itemView.findViewById(R.id.iv_option);
        ImageView ivBg = holder.itemView.findViewById(R.id.iv_bg);
        // Views are looked up by id on each bind, because the plain RecyclerViewHolder keeps no
        // fields for them.
        Glide.with(context).load(datas.getIcon()).into(ivOption);
        // Only positions 0 to 3 have a background. Position 4 and up clear it, so a recycled view
        // does not keep the image of the row it last held.
        switch (position){
            case 0:
                ivBg.setImageResource(R.drawable.dashi_img_one);
                break;
            case 1:
                ivBg.setImageResource(R.drawable.dashi_img_two);
                break;
            case 2:
                ivBg.setImageResource(R.drawable.dashi_img_three);
                break;
            case 3:
                ivBg.setImageResource(R.drawable.dashi_img_four);
                break;
            default:
                ivBg.setImageDrawable(null);
                break;
        }
        tvTitle.setText(datas.getShow_name());
        // The listener captures datas and type, so rebinding a recycled view replaces it with one
        // for the new row.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, GoodsDetailActivity.class);
            i.putExtra("sign_type", type);
            i.putExtra("series_id", datas.getSeries_id());
            i.putExtra("font_id", datas.getFont_id());
            context.startActivity(i);
        });

    }
}

/*
 * Binds one slot of an image-upload grid, where the item is a picture source for Glide or empty
 * for the slot that adds a new picture. Both branches set visibility, listeners and image contents
 * on the same recycled views. As a result, a row that moves between empty and filled keeps nothing
 * from its previous bind. Taps are reported to the callback from setCallBack, which must be set
 * before any tap.
 */
package com.ralrilia.thllibrary.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;

public class ImgDataHolder extends BaseRecyclerDataHolder<String> {
    private RecycleViewCallBack mCallBack;

    public ImgDataHolder(String item) {
        super(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ImgView(createView(context, parent, R.layout.item_img_upload));
    }

    @Override
    public void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder holder, String item) {
        ImgView view = (ImgView) holder;
        // Empty slot: there is no delete button, no picture, and tapping the image reports a check
        // so the caller can add a picture.
        if (TextUtils.isEmpty(item)) {
            view.iv_delete.setVisibility(View.GONE);
            // Clears whatever picture a recycled row still shows.
            Glide.with(context).clear(view.iv_show);
            view.iv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onItemCheck(position, item, true);
                }
            });
        } else {
            // Filled slot: the delete button reports a click with action -1, tapping the image does
            // nothing, and the image is loaded from the item.
            view.iv_delete.setVisibility(View.VISIBLE);
            // Drops the add-picture listener left by an earlier empty-slot bind on this row.
            view.iv_show.setOnClickListener(null);
            view.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onItemClick(position, item, -1);
                }
            });
            Glide.with(context).load(item).into(view.iv_show);
        }
    }

    public void setCallBack(RecycleViewCallBack callBack) {
        mCallBack = callBack;
    }

    static class ImgView extends RecyclerViewHolder {
        private ImageView iv_show;
        private ImageView iv_delete;

        ImgView(View itemView) {
            super(itemView);
            // The shown picture lives in the view with id iv_choose_pic.
            iv_show = itemView.findViewById(R.id.iv_choose_pic);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}

/*
 * Binds one media item of an order into an item_goods row, as either a picture or a video chosen
 * by the type given to the constructor. Type 0 hides the player and loads the URL into the image
 * with Glide. Any other type hides the image and sets up a GSY video player with a screenshot
 * thumbnail, hiding its back and fullscreen buttons. GoodsView.onBindData sets the shown name. A
 * tap on the download icon goes to the callback from setCallBack, which must be set before the
 * first tap.
 */
package com.ralrilia.thllibrary.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;
import com.ralrilia.thllibrary.bean.OrderDetailModel;
import com.ralrilia.thllibrary.utils.BitmapUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GoodsDataHolder extends BaseRecyclerDataHolder<OrderDetailModel.MediaModel> {
    RecycleViewCallBack callBack;
    /**
     * 0 shows the item as a picture; every other value shows it as a video.
     */
    int mediaType = 0;

    public void setCallBack(RecycleViewCallBack callBack) {
        this.callBack = callBack;
    }

    public GoodsDataHolder(OrderDetailModel.MediaModel item, int type) {
        super(item);
        mediaType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new GoodsView(createView(context, parent, R.layout.item_goods));
    }

    @Override
    public void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder holder, OrderDetailModel.MediaModel item) {
        GoodsView view = (GoodsView) holder;
        view.onBindData(item);

        if (mediaType == 0) {
            view.videoplayer.setVisibility(View.GONE);
            view.iv_goods_pic.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.url).into(view.iv_goods_pic);
        } else {
            view.videoplayer.setVisibility(View.VISIBLE);
            view.iv_goods_pic.setVisibility(View.GONE);

        // A fresh thumbnail view is built on each bind, so a recycled player never keeps the
        // previous video's screenshot.
        ImageView thumImageView = new ImageView(context);
        BitmapUtil.loadVideoScreenshot(context, item.url, thumImageView, 0);
           view.videoplayer.setThumbImageView(thumImageView);
            view.videoplayer.getBackButton().setVisibility(View.GONE);
            view.videoplayer.getFullscreenButton().setVisibility(View.GONE);


            view.videoplayer.setUp(item.url, true, "");

        }

        view.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and item are captured at bind time; action -1 marks a download tap.
                callBack.onItemClick(position, item, -1);
            }
        });
    }

    static class GoodsView extends RecyclerViewHolder {
        private ImageView iv_goods_pic;
        private StandardGSYVideoPlayer videoplayer;
        private TextView tv_font_name;
        private ImageView iv_download;
        private OrderDetailModel.MediaModel data;

        GoodsView(View itemView) {
            super(itemView);
            iv_goods_pic = itemView.findViewById(R.id.iv_goods_pic);
            videoplayer = itemView.findViewById(R.id.videoplayer);

            tv_font_name = itemView.findViewById(R.id.tv_font_name);
            iv_download = itemView.findViewById(R.id.iv_download);
        }

        public void onBindData(OrderDetailModel.MediaModel item) {
            // Skips the work when the same item instance is bound again; a null item leaves the
            // previous name in place.
            if (item == null || data == item) return;
            data = item;
            tv_font_name.setText(item.name);
        }
    }
}

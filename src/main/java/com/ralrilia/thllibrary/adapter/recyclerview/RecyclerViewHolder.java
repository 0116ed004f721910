/*
 * ViewHolder that saves its item view's context at construction, so subclasses can reach resources
 * without passing a context around.
 */
package com.ralrilia.thllibrary.adapter.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that keeps the row's context.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }
}

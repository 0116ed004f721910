package com.ralrilia.thllibrary.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a RecyclerAdapter: its data plus how to create and bind its view.
 */
public abstract class RecyclerDataHolder<T> {
    private T mData;

    public RecyclerDataHolder(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    /**
     * viewType equals the adapter position at creation.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    /**
     * data is this holder's getData().
     */
    public abstract void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder holder, T data);
}

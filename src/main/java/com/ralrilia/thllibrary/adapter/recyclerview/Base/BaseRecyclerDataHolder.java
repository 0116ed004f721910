/*
 * Base for list data holders that adds row inflation and a state value that subclasses set and
 * callers read.
 */
package com.ralrilia.thllibrary.adapter.recyclerview.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerDataHolder;

/**
 * Base of the list holders: inflates the row layout and carries the holder state
 * (2 = selected).
 */
public abstract class BaseRecyclerDataHolder<T> extends RecyclerDataHolder<T> {
    /**
     * Stays 0 until a subclass assigns it.
     */
    protected int mHolderState;

    public BaseRecyclerDataHolder(T data) {
        super(data);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent still supplies
     * the layout params.
     */
    protected View createView(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public int getHolderState() {
        return mHolderState;
    }
}

package com.ralrilia.thllibrary.adapter.recyclerview.Base;

/**
 * Row events from a data holder; action tells which control was tapped.
 */
public interface RecycleViewCallBack<T> {
    void onItemClick(int position, T data, int action);

    /**
     * checked is the new state of the row's check control.
     */
    void onItemCheck(int position, T data, boolean checked);
}

// Stand-in for zhy TagAdapter (com.zhy.view.flowlayout.TagAdapter): supplies the tag views of a
// TagFlowLayout and keeps the set of pre-checked positions.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    /** Replaces the checked positions and redraws the tags. */
    public void setSelectedList(Set<Integer> set) {
        checkedPositions.clear();
        if (set != null) checkedPositions.addAll(set);
        if (onDataChanged != null) onDataChanged.run();
    }

    void setOnDataChanged(Runnable listener) {
        onDataChanged = listener;
    }
}

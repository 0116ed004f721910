/*
 * Shows one string as a selectable chip in an item_string row whose root view is the TextView
 * itself. When getHolderState() is 2, the chip is drawn in the accent colour and background, and
 * selection is reported through onItemCheck. Otherwise it is drawn black on the plain background.
 * Taps report onItemClick with action -1, and both reports are skipped while no callback has been
 * set.
 */
package com.ralrilia.thllibrary.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.BaseRecyclerDataHolder;
import com.ralrilia.thllibrary.adapter.recyclerview.Base.RecycleViewCallBack;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerViewHolder;

public class StringDataHolder extends BaseRecyclerDataHolder<String> {
    RecycleViewCallBack callBack;

    public StringDataHolder(String item) {
        super(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_string, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Context context, int position, RecyclerView.ViewHolder holder, String item) {
        // The cast holds only because the item_string layout's root is a TextView.
        TextView tv = (TextView) holder.itemView;

        tv.setText(item);

        // state 2: selected
        if (getHolderState() == 2) {
            // Runs on every bind of a selected row, so the callback may hear the same selection
            // more than once, for example after scrolling back to it.
            if (callBack != null) callBack.onItemCheck(holder.getLayoutPosition(), item, true);
            tv.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tv.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_accent_10));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.smssdk_black));
            tv.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_10));
        }

        // The position is read when tapped rather than at bind time, so it follows rows that have
        // moved since.
        tv.setOnClickListener(view -> {
            if (callBack != null)
                callBack.onItemClick(holder.getLayoutPosition(), item, -1);
        });
    }

    public void setCallBack(RecycleViewCallBack callBack) {
        this.callBack = callBack;
    }
}

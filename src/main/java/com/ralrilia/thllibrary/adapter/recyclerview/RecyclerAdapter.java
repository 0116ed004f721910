package com.ralrilia.thllibrary.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of data holders. The view type is the position, so the holder at that
 * position creates the row and every holder binds its own data.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Raw type, since each holder binds its own data type.
     */
    private final List<RecyclerDataHolder> mHolders = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setDataHolders(List<RecyclerDataHolder> holders) {
        // A null list clears all rows.
        mHolders.clear();
        if (holders != null) {
            mHolders.addAll(holders);
        }
        notifyDataSetChanged();
    }

    public void addDataHolder(RecyclerDataHolder holder) {
        mHolders.add(holder);
        // After add, the new holder sits at index size - 1.
        notifyItemInserted(mHolders.size() - 1);
    }

    public void removeDataHolder(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        mHolders.remove(position);
        // rebinds the rest too, so holders that keep their bound position get the new one
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so rows are never recycled across positions and viewType can
        // index mHolders.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mHolders.get(viewType).onCreateViewHolder(mContext, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerDataHolder dataHolder = mHolders.get(position);
        // Passes the holder's own data back to it. The raw call is why the unchecked warning is
        // suppressed.
        dataHolder.onBindViewHolder(mContext, position, holder, dataHolder.getData());
    }

    @Override
    public int getItemCount() {
        return mHolders.size();
    }
}

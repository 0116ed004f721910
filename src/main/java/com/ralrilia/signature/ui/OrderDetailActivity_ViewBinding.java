/*
 * Fills OrderDetailActivity's four bound view fields from a view tree and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has a different type, so the layout
 * must already be set when binding runs.
 */
package com.ralrilia.signature.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Searches the activity's whole decor view, so all four ids must exist in the content set
        // by then.
        this(target, target.getWindow().getDecorView());
    }

    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
        target.rv_pics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rv_pics'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_order_number = null;
        target.tv_order_status = null;
        target.tv_order_time = null;
        target.rv_pics = null;
    }
}

/*
 * Assigns SignFragment's default image, banner, both recycler views and swipe layout from the root
 * view by id, and nulls them on unbind. findRequiredViewAsType throws if an id is missing or its
 * view has another type, so the layout must provide all five. The fragment's adapters and other
 * fields are not touched.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.stx.xhb.xbanner.XBanner;

public class SignFragment_ViewBinding implements Unbinder {
    private SignFragment target;

    public SignFragment_ViewBinding(SignFragment target, View source) {
        this.target = target;

        target.iv_default = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'iv_default'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'recyclerView1'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SignFragment target = this.target;
        // The target is cleared before the fields, so any second unbind throws rather than
        // touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_default = null;
        target.banner = null;
        target.recyclerView = null;
        target.recyclerView1 = null;
        target.swipeRefreshLayout = null;
    }
}

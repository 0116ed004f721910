/*
 * Binds seven views of an inflated HomeFragment layout into the fragment's fields and clears them
 * again. The constructor looks up each view by resource id and casts it to the field's type.
 * unbind() nulls the same fields and works once per binding.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.stx.xhb.xbanner.XBanner;

/**
 * @Description: HomeFragment_ViewBinding
 */
public class HomeFragment_ViewBinding implements Unbinder  {
    /**
     * Holds the bound fragment until unbind(); null afterwards marks this binding as cleared.
     */
    private HomeFragment target;

    /**
     * Each lookup searches the given view's tree. A missing id or a view of another type stops
     * binding with an exception whose message quotes the field description string.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View view) {
        this.target = target;

        target.swipe_refresh_layout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recycler_view1 = Utils.findRequiredViewAsType(view, R.id.recycler_view1, "field 'recycler_view1'", RecyclerView.class);
        target.etInputContent = Utils.findRequiredViewAsType(view, R.id.et_input_content, "field 'etInputContent'", EditText.class);
        target.btConfirm = Utils.findRequiredViewAsType(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        target.iv_pic_show = Utils.findRequiredViewAsType(view, R.id.iv_pic_show, "field 'iv_pic_show'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", XBanner.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second call fails here, so the clearing below runs only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the old view tree be collected while the fragment
        // object itself stays alive.
        target.swipe_refresh_layout = null;
        target.recyclerView = null;
        target.recycler_view1 = null;
        target.etInputContent = null;
        target.btConfirm = null;
        target.iv_pic_show = null;
        target.banner = null;
    }
}

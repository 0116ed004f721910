/*
 * Binds the four views MasterSignFragment uses through fields and clears them on unbind(). The
 * grid inside the in_show include is not bound here; the fragment looks it up from its root view
 * itself.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.stx.xhb.xbanner.XBanner;

/**
 * @Description: MasterSignFragment_ViewBinding
 */
public class MasterSignFragment_ViewBinding implements Unbinder  {
    private MasterSignFragment target;

    /**
     * Each lookup throws if the id is missing or the view has another type, so the layout must
     * contain all four ids.
     */
    public MasterSignFragment_ViewBinding(MasterSignFragment target, View view) {
        this.target = target;

        target.swipe_refresh_layout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", XBanner.class);

    }

    @Override
    public void unbind() {
        MasterSignFragment target = this.target;
        // A second unbind() throws here, so the clearing below runs only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe_refresh_layout = null;
        target.tv_title=null;
        target.recycler_view=null;
        target.banner = null;
    }
}

/*
 * Assigns PersonalSignFragment's swipe layout, title, picture and banner fields from the given
 * root view by their ids, and clears them on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type, so the layout must contain all four ids.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.stx.xhb.xbanner.XBanner;

public class PersonalSignFragment_ViewBinding implements Unbinder {
    private PersonalSignFragment target;

    public PersonalSignFragment_ViewBinding(PersonalSignFragment target, View source) {
        this.target = target;

        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_pic_show = Utils.findRequiredViewAsType(source, R.id.iv_pic_show, "field 'iv_pic_show'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    }

    @Override
    public void unbind() {
        PersonalSignFragment target = this.target;
        // unbind may run only once. The target is released first, so a second call throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe_refresh_layout = null;
        target.tv_title = null;
        target.iv_pic_show = null;
        target.banner = null;
    }
}

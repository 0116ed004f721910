/*
 * Connects MyFragment to its inflated layout. Seven views go into the fragment's fields, and eight
 * clickable views get listeners that call the fragment's handlers. Six menu rows share
 * onMenuClick, which tells them apart by view id, while the logout row and the header area each
 * have their own handler. Every clickable view is also kept in a private field so unbind() can
 * detach its listener and drop the reference. unbind() may run only once.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

/**
 * @Description: MyFragment_ViewBinding
 */
public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;
    /**
     * These references are kept only so unbind() can detach the listeners set in the constructor.
     */
    private View loginOutView;
    private View contactServiceView;
    private View orderView;
    private View checkVersionView;
    private View clearCacheView;
    private View shareToView;
    private View adviceView;
    private View userInfoView;

    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_login_hint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'tv_login_hint'", TextView.class);
        target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
        target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
        // Found once and used twice: castView checks its type for the ll_login_out field, and the
        // same view receives the logout listener.
        View view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'll_login_out' and method 'onLoginOut'");
        target.ll_login_out = Utils.castView(view, R.id.ll_login_out, "field 'll_login_out'", LinearLayout.class);
        loginOutView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous debounced
        // click has been handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginOut(p0);
            }
        });
        target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tvRecordName, "field 'tvRecordName'", TextView.class);

        // The six menu rows from here on all pass the clicked view to onMenuClick, which is why
        // the fragment dispatches on getId().
        contactServiceView = Utils.findRequiredView(source, R.id.ll_contact_service, "method 'onMenuClick'");
        contactServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        orderView = Utils.findRequiredView(source, R.id.ll_order, "method 'onMenuClick'");
        orderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        checkVersionView = Utils.findRequiredView(source, R.id.ll_check_version, "method 'onMenuClick'");
        checkVersionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        clearCacheView = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onMenuClick'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        shareToView = Utils.findRequiredView(source, R.id.ll_share_to, "method 'onMenuClick'");
        shareToView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        adviceView = Utils.findRequiredView(source, R.id.ll_advice, "method 'onMenuClick'");
        adviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick(p0);
            }
        });
        // The header area calls onUserInfo instead of the shared menu handler.
        userInfoView = Utils.findRequiredView(source, R.id.rl_content, "method 'onUserInfo'");
        userInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserInfo(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second call throws here instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_user_name = null;
        target.tv_login_hint = null;
        target.tv_version_name = null;
        target.tv_cache_size = null;
        target.iv_user_head = null;
        target.ll_login_out = null;
        target.tvRecordName=null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // callbacks into the fragment.
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        contactServiceView.setOnClickListener(null);
        contactServiceView = null;
        orderView.setOnClickListener(null);
        orderView = null;
        checkVersionView.setOnClickListener(null);
        checkVersionView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        shareToView.setOnClickListener(null);
        shareToView = null;
        adviceView.setOnClickListener(null);
        adviceView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
    }
}

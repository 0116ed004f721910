/*
 * Connects MainActivity to its layout. The constructor looks up the tab layout, the user-head
 * image and the view pager by id and stores them in the activity's fields. It also routes taps on
 * the head image to onViewClicked through a debouncing listener. unbind undoes this once, clearing
 * the fields and the listener. The clickable view is kept in its own field so the listener can
 * still be removed after the activity reference is dropped.
 */
package com.ralrilia.signature.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralrilia.signature.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivUserHeadClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'onViewClicked'");
    target.ivUserHead = Utils.castView(view, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    ivUserHeadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so views are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.ivUserHead = null;
    target.viewPager = null;

    ivUserHeadClickView.setOnClickListener(null);
    ivUserHeadClickView = null;
  }
}

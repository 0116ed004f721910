/*
 * Connects HomeActivity's annotated fields to views found under a source view and sends clicks on
 * all five tab views to HomeActivity.checkItem. The constructor looks up each view by id, casts it
 * and keeps each clickable view in its own field, so unbind can later remove the listener it
 * attached. unbind clears both the activity's fields and those listeners, and may run once per
 * binding.
 */
package com.ralrilia.signature.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.ralrilia.thllibrary.custom.MultiCheckBox;
import com.ralrilia.thllibrary.custom.MultiRadioGroup;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View mcbHomeClickView;

  private View mcbMyClickView;

  private View mcbSign1ClickView;

  private View mcbSign2ClickView;

  private View mcbHtmlClickView;

  /**
   * Uses the window's decor view as the search root, so the ids are looked up across the whole
   * activity layout.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids stops binding at that view.
    view = Utils.findRequiredView(source, R.id.mcb_home, "field 'mcbHome' and method 'checkItem'");
    target.mcbHome = Utils.castView(view, R.id.mcb_home, "field 'mcbHome'", MultiCheckBox.class);
    mcbHomeClickView = view;
    // DebouncingOnClickListener ignores clicks that come in before its posted re-enable runs, so
    // near-simultaneous taps on the bound tabs reach checkItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcb_my, "field 'mcbMy' and method 'checkItem'");
    target.mcbMy = Utils.castView(view, R.id.mcb_my, "field 'mcbMy'", MultiCheckBox.class);
    mcbMyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcb_sign_1, "field 'mcb_sign_1' and method 'checkItem'");
    target.mcb_sign_1 = Utils.castView(view, R.id.mcb_sign_1, "field 'mcb_sign_1'", MultiCheckBox.class);
    mcbSign1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcb_sign_2, "field 'mcb_sign_2' and method 'checkItem'");
    target.mcb_sign_2 = Utils.castView(view, R.id.mcb_sign_2, "field 'mcb_sign_2'", MultiCheckBox.class);
    mcbSign2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcb_html, "field 'mcb_html' and method 'checkItem'");
    target.mcb_html = Utils.castView(view, R.id.mcb_html, "field 'mcb_html'", MultiCheckBox.class);
    mcbHtmlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkItem(p0);
      }
    });
    // mrgHome is bound without a click listener, so unbind only clears its field and keeps no
    // separate view for it.
    target.mrgHome = Utils.findRequiredViewAsType(source, R.id.mrg_home, "field 'mrgHome'", MultiRadioGroup.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // The binding holds its target only until the first unbind; a second call throws rather than
    // touching the already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcbHome = null;
    target.mcbMy = null;
    target.mcb_sign_1 = null;
    target.mcb_sign_2 = null;
    target.mcb_html = null;
    target.mrgHome = null;

    // Listeners are removed so the views no longer refer back to the activity once it is unbound.
    mcbHomeClickView.setOnClickListener(null);
    mcbHomeClickView = null;
    mcbMyClickView.setOnClickListener(null);
    mcbMyClickView = null;
    mcbSign1ClickView.setOnClickListener(null);
    mcbSign1ClickView = null;
    mcbSign2ClickView.setOnClickListener(null);
    mcbSign2ClickView = null;
    mcbHtmlClickView.setOnClickListener(null);
    mcbHtmlClickView = null;
  }
}

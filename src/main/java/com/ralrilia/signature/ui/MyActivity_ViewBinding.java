/*
 * Connects MyActivity to its layout. The constructor looks up seventeen views by id and stores
 * them in the activity's fields. Twelve of them also get a debouncing click listener that passes
 * the tapped view to onViewClicked, which dispatches on its id. Each clickable view is also held
 * in a field here, so unbind can detach its listener after the activity reference is gone. unbind
 * runs once: it clears target first, nulls every bound field, then removes and drops each
 * listener.
 */
package com.ralrilia.signature.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value is what marks the bindings
   * as cleared.
   */
  private MyActivity target;

  /**
   * The twelve ClickView fields hold the same views whose listeners are set below, so unbind can
   * reach them without going through the activity.
   */
  private View tvUserCancleClickView;

  private View rlContentClickView;

  private View llOrderClickView;

  private View llShareToClickView;

  private View llAdviceClickView;

  private View llContactServiceClickView;

  private View llClearCacheClickView;

  private View llCheckVersionClickView;

  private View ll_user_agreementClickView;

  private View ll_user_agreement_privateClickView;

  private View ll_login_outClickView;

  private View fp_as_withdrawClickView;

  /**
   * Uses the window's decor view as the lookup root, so ids anywhere in the activity's view tree
   * are found.
   */
  public MyActivity_ViewBinding(MyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: found by id, cast to the field's type, saved to
    // its click field, then given a listener.
    View view;
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    // findRequiredView throws with the quoted description when the id is missing, so a layout
    // without one of these views fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.tv_user_cancle, "field 'tv_user_cancle' and method 'onViewClicked'");
    target.tv_user_cancle = Utils.castView(view, R.id.tv_user_cancle, "field 'tv_user_cancle'", TextView.class);
    tvUserCancleClickView = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the tapped view,
    // which lets the activity's switch tell the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and get no click field.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
    target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    rlContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_to, "field 'llShareTo' and method 'onViewClicked'");
    target.llShareTo = Utils.castView(view, R.id.ll_share_to, "field 'llShareTo'", LinearLayout.class);
    llShareToClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_advice, "field 'llAdvice' and method 'onViewClicked'");
    target.llAdvice = Utils.castView(view, R.id.ll_advice, "field 'llAdvice'", LinearLayout.class);
    llAdviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_service, "field 'llContactService' and method 'onViewClicked'");
    target.llContactService = Utils.castView(view, R.id.ll_contact_service, "field 'llContactService'", LinearLayout.class);
    llContactServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cache label is bound here and written by setCacheSize during initializeView and after
    // each cache clear.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onViewClicked'");
    target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
    llClearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onViewClicked'");
    target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
    llCheckVersionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "field 'll_user_agreement' and method 'onViewClicked'");
    target.ll_user_agreement = Utils.castView(view, R.id.ll_user_agreement, "field 'll_user_agreement'", LinearLayout.class);
    ll_user_agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_agreement_private, "field 'll_user_agreement_private' and method 'onViewClicked'");
    target.ll_user_agreement_private = Utils.castView(view, R.id.ll_user_agreement_private, "field 'll_user_agreement_private'", LinearLayout.class);
    ll_user_agreement_privateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'll_login_out' and method 'onViewClicked'");
    target.ll_login_out = Utils.castView(view, R.id.ll_login_out, "field 'll_login_out'", LinearLayout.class);
    ll_login_outClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_as_withdraw, "field 'fp_as_withdraw' and method 'onViewClicked'");
    target.fp_as_withdraw = Utils.castView(view, R.id.fp_as_withdraw, "field 'fp_as_withdraw'", LinearLayout.class);
    fp_as_withdrawClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; initializeView fills it only when the filing code is present.
    target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tvRecordName, "field 'tvRecordName'", TextView.class);
  }

  @Override
  public void unbind() {
    MyActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps means a repeated call fails at the check above even
    // if a later step throws.
    this.target = null;

    // After these lines every view field of the activity is null, so none of them may be read
    // until a new binding runs.
    target.ivUserHead = null;
    target.tv_user_cancle = null;
    target.tvUserName = null;
    target.rlContent = null;
    target.llOrder = null;
    target.llShareTo = null;
    target.llAdvice = null;
    target.llContactService = null;
    target.tvCacheSize = null;
    target.llClearCache = null;
    target.tvVersionName = null;
    target.llCheckVersion = null;
    target.ll_user_agreement = null;
    target.ll_user_agreement_private = null;
    target.ll_login_out = null;
    target.fp_as_withdraw = null;
    target.tvRecordName = null;

    // Each listener is removed before its field is dropped, so a view that outlives the binding no
    // longer forwards taps to the activity.
    tvUserCancleClickView.setOnClickListener(null);
    tvUserCancleClickView = null;
    rlContentClickView.setOnClickListener(null);
    rlContentClickView = null;
    llOrderClickView.setOnClickListener(null);
    llOrderClickView = null;
    llShareToClickView.setOnClickListener(null);
    llShareToClickView = null;
    llAdviceClickView.setOnClickListener(null);
    llAdviceClickView = null;
    llContactServiceClickView.setOnClickListener(null);
    llContactServiceClickView = null;
    llClearCacheClickView.setOnClickListener(null);
    llClearCacheClickView = null;
    llCheckVersionClickView.setOnClickListener(null);
    llCheckVersionClickView = null;
    ll_user_agreementClickView.setOnClickListener(null);
    ll_user_agreementClickView = null;
    ll_user_agreement_privateClickView.setOnClickListener(null);
    ll_user_agreement_privateClickView = null;
    ll_login_outClickView.setOnClickListener(null);
    ll_login_outClickView = null;
    fp_as_withdrawClickView.setOnClickListener(null);
    fp_as_withdrawClickView = null;
  }
}

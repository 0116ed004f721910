/*
 * Binds SignFreeFragment's annotated fields and its onShare handler to views found in a source
 * view, and undoes that on unbind. The constructor assigns the four fields and puts debouncing
 * click listeners on the two share rows. It keeps those rows so that unbind can clear their
 * listeners. unbind can run only once.
 */
package com.ralrilia.signature.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class SignFreeFragment_ViewBinding implements Unbinder {
  private SignFreeFragment target;

  private View viewShareFri;

  private View viewShareWx;

  public SignFreeFragment_ViewBinding(final SignFreeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the member in that error.
    target.tv_sign_result = Utils.findRequiredViewAsType(source, R.id.tv_sign_result, "field 'tv_sign_result'", TextView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_share_fri, "method 'onShare'");
    viewShareFri = view;
    // Debouncing drops clicks that come right after one already handled, so a double tap starts
    // one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wx, "method 'onShare'");
    viewShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignFreeFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sign_result = null;
    target.etInputContent = null;
    target.btConfirm = null;
    target.bt_save = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment.
    viewShareFri.setOnClickListener(null);
    viewShareFri = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
  }
}

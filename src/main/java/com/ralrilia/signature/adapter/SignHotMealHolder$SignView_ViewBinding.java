/*
 * Connects SignHotMealHolder.SignView's icon and name fields to views in the row by id, and clears
 * them on unbind. ButterKnife.bind finds this class by its name.
 */
package com.ralrilia.signature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class SignHotMealHolder$SignView_ViewBinding implements Unbinder {
  private SignHotMealHolder.SignView target;

  public SignHotMealHolder$SignView_ViewBinding(SignHotMealHolder.SignView target, View source) {
    this.target = target;

    // Throws if either id is missing from source or holds a view of another type.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    SignHotMealHolder.SignView target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.tv_name = null;
  }
}

/*
 * Connects SignView's four view fields to children of the row view by id, and clears them again on
 * unbind. ButterKnife.bind in SignView finds this class by its name.
 */
package com.ralrilia.signature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class SignDataHolder$SignView_ViewBinding implements Unbinder {
  private SignDataHolder.SignView target;

  public SignDataHolder$SignView_ViewBinding(SignDataHolder.SignView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, and puts
    // the quoted field name in the message.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_goods_pic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'iv_goods_pic'", ImageView.class);
    target.iv_option = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'iv_option'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignDataHolder.SignView target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_title = null;
    target.iv_goods_pic = null;
    target.iv_option = null;
  }
}

/*
 * Connects a SignView holder to the views of its item layout. The constructor looks up each view
 * by id and stores it in the matching holder field. unbind releases those views, and after that
 * the binding cannot be used again.
 */
package com.ralrilia.signature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class SignShowDataHolder$SignView_ViewBinding implements Unbinder {
  private SignShowDataHolder.SignView target;

  /**
   * Each lookup searches source for the id and casts the result to the field's type. The quoted
   * field name is used only in the error raised when a required view is absent.
   */
  public SignShowDataHolder$SignView_ViewBinding(SignShowDataHolder.SignView target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_price1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_price1, "field 'tv_goods_price1'", TextView.class);
    target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'", TextView.class);
    target.iv_goods_pic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'iv_goods_pic'", ImageView.class);
    target.iv_option = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'iv_option'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignShowDataHolder.SignView target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call fails here instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_title = null;
    target.tv_goods_price = null;
    target.tv_goods_price1 = null;
    target.tv_sales_volume = null;
    target.iv_goods_pic = null;
    target.iv_option = null;
  }
}

/*
 * Connects SignHotStyleHolder.SignView's picture, name, price and sales fields to views in the row
 * by id, and clears all four on unbind. ButterKnife.bind in SignView finds this class by its name.
 */
package com.ralrilia.signature.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;

public class SignHotStyleHolder$SignView_ViewBinding implements Unbinder {
  private SignHotStyleHolder.SignView target;

  public SignHotStyleHolder$SignView_ViewBinding(SignHotStyleHolder.SignView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or names a view of another type, and
    // puts the field name in the message.
    target.ivDemo = Utils.findRequiredViewAsType(source, R.id.iv_demo, "field 'ivDemo'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
  }

  @Override
  public void unbind() {
    SignHotStyleHolder.SignView target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDemo = null;
    target.tvContent = null;
    target.tvGoodsPrice = null;
    target.tvSalesVolume = null;
  }
}

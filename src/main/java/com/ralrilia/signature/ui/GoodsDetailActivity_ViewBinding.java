/*
 * Connects GoodsDetailActivity to its layout in the ButterKnife style. The constructor looks up
 * seven views by id into the activity's fields, and attaches a debouncing listener to each of
 * three clickable views that forwards to onButtonClick. The views must already exist, since a
 * required lookup fails when an id is missing. unbind reverses all of this and may run only once.
 */
package com.ralrilia.signature.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrilia.signature.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  private GoodsDetailActivity target;

  /**
   * The click views are kept so unbind can detach their listeners.
   */
  private View llKefuClickView;

  private View llBackClickView;

  private View llGoumaiClickView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Searches the whole window from the decor view, so it has to run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'mWebView'", WebView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_goods_price1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_price1, "field 'tv_goods_price1'", TextView.class);
    target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'", TextView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", StandardGSYVideoPlayer.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'onButtonClick'");
    llKefuClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // produces one onButtonClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onButtonClick'");
    llBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goumai, "method 'onButtonClick'");
    llGoumaiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // Clearing target first makes any later call throw rather than act on stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvGoodsName = null;
    target.tv_goods_price = null;
    target.tv_goods_price1 = null;
    target.tv_sales_volume = null;
    target.videoplayer = null;
    target.banner = null;

    llKefuClickView.setOnClickListener(null);
    llKefuClickView = null;
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    llGoumaiClickView.setOnClickListener(null);
    llGoumaiClickView = null;
  }
}

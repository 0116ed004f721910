/*
 * Shows a signature product's detail page. initializeView passes the sign_type, series_id and
 * font_id extras to the presenter, which answers through showGoods. showGoods fills the bound
 * title and price views, renders the description images in a WebView, and sets up the shared video
 * player and the image banner, with a RadioGroup to switch between them. The fetched model is kept
 * for the buy button, which opens GoodsDialogFragment. onResume, onPause and onDestroy tie video
 * playback and banner auto-play to the activity lifecycle, and EventBus messages can move on to
 * the order screen or show an advert dialog.
 */
package com.ralrilia.signature.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.servertool.ServerH5Activity;
import com.ralrilia.signature.ui.fragment.GoodsDialogFragment;
import com.ralrilia.thllibrary.adapter.banner.BannerImageInfo;
import com.ralrilia.thllibrary.bean.EventBusMessage;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.presenter.GoodsContract;
import com.ralrilia.thllibrary.utils.BitmapUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;
import com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GoodsDetailActivity extends BaseAppActivity<GoodsContract.GoodsView, GoodsContract.GoodsPresentImpl> implements GoodsContract.GoodsView {
    /**
     * Null until showGoods stores a product, so a buy click before loading shows a toast instead
     * of the dialog.
     */
    SignDetailModel model;
    /**
     * These view fields are filled by GoodsDetailActivity_ViewBinding, whose unbind sets them back
     * to null.
     */
    @BindView(R.id.iv_goods_pic)
    WebView mWebView;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.tv_goods_price1)
    TextView tv_goods_price1;
    @BindView(R.id.tv_sales_volume)
    TextView tv_sales_volume;
    @BindView(R.id.videoplayer)
    StandardGSYVideoPlayer videoplayer;
    @BindView(R.id.banner)
    XBanner banner;
    private AppActiveAdvertDialog mInteractionAdvertDialog;
    /**
     * Read from the intent once, then reused for both the goods request and the purchase dialog.
     */
    String sign_type;

    @Override
    protected GoodsContract.GoodsPresentImpl buildPresent() {
        return new GoodsContract.GoodsPresentImpl();
    }


    @OnClick({R.id.ll_kefu, R.id.ll_back, R.id.ll_goumai})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_kefu:
                startActivity(new Intent(this, ServerH5Activity.class));
                break;
            case R.id.ll_goumai:
                if (model != null) {
                    // Only reached after showGoods has stored a model. The dialog receives
                    // model.clone() rather than the field itself.
                    GoodsDialogFragment.show(this, model.clone(), sign_type);
                } else {
                    showToast("网络异常，请检查网络！");
                }
                break;
        }
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.smssdk_white));
        Eyes.setStatusBarLightColor(this, getResources().getColor(R.color.smssdk_white));
        sign_type = getIntent().getStringExtra("sign_type");
        getPresenter().getGoods(sign_type, getIntent().getStringExtra("series_id"), getIntent().getStringExtra("font_id"));
    }

    @Override
    public void showGoods(SignDetailModel model) {
        // A null result closes the page instead of leaving empty views.
        if (model == null) {
            finish();
            return;
        }
        this.model = model;
        tvGoodsName.setText(this.model.getTitle());
        tv_goods_price.setText(this.model.getShow_price());
        // setFlags just below replaces the paint's existing flags, so this view keeps only
        // strike-through and anti-aliasing.
        tv_goods_price1.setText(this.model.getShow_origin_price());
        //中划线
        tv_goods_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_sales_volume.setText("月销" + this.model.getBuy_amount() + "笔");
        // The description image URLs become one HTML page; getHtml shows the markup.
        mWebView.loadData(getHtml(this.model.getDes_pic()), "text/html", "UTF-8");

        // These options go to the GSYVideoManager singleton, not just this player, and are set
        // before setUp below.
        List<VideoOptionModel> optionModelList = new ArrayList<>();
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_transport", "tcp"));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_flags", "prefer_tcp"));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "allowed_media_types", "video"));
// 连接超时时间
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "timeout", 20000));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "buffer_size", 1316));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "infbuf", 1));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzemaxduration", 100));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize", 10240));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "flush_packets", 1));
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "packet-buffering", 0));
        GSYVideoManager.instance().setOptionModelList(optionModelList);
        videoplayer.getTitleTextView().setVisibility(View.GONE);

        videoplayer.getBackButton().setVisibility(View.GONE);

        RadioGroup rg_show = findViewById(R.id.rg_show);
        // Only the first video URL is played and used for the thumbnail. With no video, the player
        // and the toggle group are both hidden.
        if (model.banner_video != null && model.banner_video.size() > 0) {//如果有视频
            videoplayer.setUp(model.banner_video.get(0), true, "");
            ImageView thumbImageView = new ImageView(this);
            videoplayer.setThumbImageView(thumbImageView);
            videoplayer.setVisibility(View.VISIBLE);
            BitmapUtil.loadVideoScreenshot(this, model.banner_video.get(0), thumbImageView, 0);
        } else {
            videoplayer.setVisibility(View.GONE);
            rg_show.setVisibility(View.GONE);
        }
        // Any checked id other than rb_show_2 shows the video and hides the banner.
        rg_show.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_show_2) {
                //显示多张
                banner.setVisibility(View.VISIBLE);
                videoplayer.setVisibility(View.GONE);
            } else {
                videoplayer.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
            }
        });
        // Every banner item must be a BannerImageInfo, because the loader casts it before handing
        // its URL to Glide.
        banner.loadImage((banner, item, view, position) -> {
            String img_url = ((BannerImageInfo) item).getXBannerUrl();
            Glide.with(view.getContext()).load(img_url).into((ImageView) view);
        });
        List<BannerImageInfo> data = new ArrayList<>();
        // With no image URLs, the banner and the toggle are hidden. Together with the video check
        // above, the toggle stays hidden unless both video and images exist.
        if (model.banner_img != null && model.banner_img.size() > 0) {
            for (String s : model.banner_img) {
                data.add(new BannerImageInfo(s));
            }
            banner.setVisibility(View.VISIBLE);

        } else {
            banner.setVisibility(View.GONE);
            rg_show.setVisibility(View.GONE);

        }
        // Data is set and autoplay started even when the list is empty; the banner is then hidden.
        // Data arriving while paused waits for onResume to start auto-play.
        banner.setBannerData(data);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            banner.startAutoPlay();
        }
    }


    @Override
    protected int thisLayoutResourceId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Wraps each element's string form in a full-width img tag. For example, [a.png, b.png] gives
     * <html><body><img src='a.png' width='100%'/><img src='b.png' width='100%'/></body></html>,
     * and a null list gives an empty body.
     */
    private String getHtml(List datas) {
        StringBuffer html = new StringBuffer();
        html.append("<html><body>");
        if (datas != null) {
            for (Object itemData : datas) {
                html.append("<img src='" + itemData + "' width='100%'/>");
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // banner can be null here because the binding's unbind clears it.
        if (banner != null) {
            banner.startAutoPlay();//开始轮播
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player and stops the banner so neither runs while the page is hidden.
        GSYVideoManager.onPause();
        if (banner != null) {
            banner.stopAutoPlay();//停止轮播
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager, not only this page's player.
        GSYVideoManager.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusMessage mEventBusMessage) {
        // Runs on the main thread. Message 4 opens the order screen and closes this page, message
        // 3 shows the advert dialog, and other ids are ignored.
        if (4 == mEventBusMessage.getMessageId()) {
            startActivity(new Intent(this, OrderActivity.class));
            finish();
        } else if (3 == mEventBusMessage.getMessageId()) {
            // The dialog is created once and reused, and the isShowing check keeps repeated events
            // from showing it again while it is open.
            if (mInteractionAdvertDialog == null) {
                mInteractionAdvertDialog = new AppActiveAdvertDialog(this, "newinsert");
            }
            if (!mInteractionAdvertDialog.isShowing()) {
                mInteractionAdvertDialog.show();
            }
        }
    }

}

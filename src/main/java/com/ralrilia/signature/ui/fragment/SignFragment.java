/*
 * Builds a home tab for one sign type: a banner carousel that replaces a default image, a
 * horizontal list of series and a three-column grid of font samples, all inside swipe-to-refresh.
 * newInstance stores the sign type as an argument, and initializeView reads it, sets up both
 * lists, loads typefaces and triggers the first onRefreshTop. onRefreshTop passes the sign type to
 * the presenter, and the results rendered here arrive through showData, showSeries and showFont;
 * the other HomeView callbacks have no effect. Banner auto-play follows onResume and onPause.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.signature.R;
import com.ralrilia.signature.adapter.SignHotMealHolder;
import com.ralrilia.signature.adapter.SignHotStyleHolder;
import com.ralrilia.signature.util.ShareUtil;
import com.ralrilia.thllibrary.adapter.banner.BannerAdvertInfo;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerDataHolder;
import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.bean.sign.ClassModel;
import com.ralrilia.thllibrary.bean.sign.HomeFontData;
import com.ralrilia.thllibrary.bean.sign.SignModel;
import com.ralrilia.thllibrary.mvp.activity.VideoActivity;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.HomeContract;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SignFragment extends BaseAppFragment<HomeContract.HomeView, HomeContract.HomePresentImpl> implements HomeContract.HomeView {
    @BindView(R.id.iv_default)
    ImageView iv_default;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both adapters are created once in initializeView, and showSeries and showFont swap their
     * holders on each result.
     */
    private RecyclerAdapter mSeriesAdapter;
    private RecyclerAdapter mFontAdapter;

    /**
     * Set from the signType argument, then passed to the presenter and to every holder built here.
     */
    private String mSignType;

    /**
     * Holds the two bundled asset fonts first, then one entry per stored TypeFaceModel that loads.
     * It is filled in loadTypefaces and never cleared first.
     */
    private List<Typeface> typefaces = new ArrayList<>();
    /**
     * Glide's RoundedCorners takes its radius in pixels, and options applies it to each banner
     * image in showData.
     */
    RoundedCorners roundedCorners = new RoundedCorners(20);
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

    public SignFragment() {

    }

    /**
     * initializeView reads the signType argument this factory stores.
     */
    public static SignFragment newInstance(String signType) {
        SignFragment signFragment = new SignFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", signType);
        signFragment.setArguments(bundle);
        return signFragment;
    }

    @Override
    protected void initializeView(Bundle bundle) {
        // Requires the arguments bundle set by newInstance. If the key is absent, getString yields
        // null.
        mSignType = getArguments().getString("signType");
        // The banner stays hidden until showData first runs, which also hides iv_default.
        banner.setVisibility(View.GONE);

        mSeriesAdapter = new RecyclerAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mSeriesAdapter);

        mFontAdapter = new RecyclerAdapter(getContext());
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView1.setAdapter(mFontAdapter);
        //添加Item间的间距
        recyclerView1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets x8 on every side, so neighbours are twice x8 apart and edge items
                // get a single x8; with an 8 px dimension, that is 16 px between items and 8 px at
                // the edges.
                outRect.left = (int) getResources().getDimension(R.dimen.x8);
                outRect.right = (int) getResources().getDimension(R.dimen.x8);
                outRect.top = (int) getResources().getDimension(R.dimen.x8);
                outRect.bottom = (int) getResources().getDimension(R.dimen.x8);
            }
        });

        // Runs before the first refresh and reads the asset fonts and the stored font records on
        // the calling thread.
        loadTypefaces();
        // Unlike the initial call below, a pull also schedules the spinner to be hidden after 300
        // ms, whether or not data has arrived.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            onRefreshTop();
            swipeRefreshLayout.postDelayed(() -> {
                swipeRefreshLayout.setRefreshing(false);
            }, 300);
        });
        onRefreshTop();
    }

    @Override
    public void onRefreshTop() {
        getPresenter().getBannerData(mSignType);
        getPresenter().getSeries(mSignType, 1);
        getPresenter().getFont(mSignType);
        // getHomeFont is the only request here not scoped to mSignType.
        getPresenter().getHomeFont();
    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_sing1;
    }

    @Override
    protected HomeContract.HomePresentImpl buildPresent() {
        return new HomeContract.HomePresentImpl();
    }

    private void loadTypefaces() {
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "猫啃体.ttf"));
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "荷塘月色手写体.ttf"));
        // Stored fonts are appended after the two asset fonts, so they start at index 2.
        List<TypeFaceModel> all = LitePal.findAll(TypeFaceModel.class);
        if (all == null) {
            return;
        }
        for (TypeFaceModel typeFaceModel : all) {
            try {
                Typeface typeface = Typeface.createFromFile(typeFaceModel.getPath());
                typefaces.add(typeface);
            } catch (Exception exception) {
                // A record whose file fails to load is deleted from the database, so it is not
                // tried again on the next load.
                typeFaceModel.delete();
            }
        }
    }

    @Override
    public void showData(List<BannerModel> data) {
        // The default image is swapped for the banner on the first callback, even when the list is
        // empty.
        iv_default.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);
        // A resource type of pic goes to ShareUtil.clickBanner; any other type, null included,
        // opens VideoActivity with the resource URL and the click event's URL.
        banner.setOnItemClickListener((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            if (TextUtils.equals(bannerModel.getResource_type(), "pic")) {
                ShareUtil.clickBanner(getContext(), bannerModel);
            } else {
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("tag_image_url", bannerModel.getResource_url());
                intent.putExtra("tag_video_url", bannerModel.getClick_event().url);
                startActivity(intent);
            }
        });
        banner.loadImage((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            // Unlike the personal screen's banner, images here get the rounded-corner options.
            Glide.with(view.getContext()).load(bannerModel.getResource_url()).apply(options).into((ImageView) view);
        });

        List<BannerAdvertInfo> models = new ArrayList<>();
        // Null data counts as empty. An empty list keeps the placeholder background and clears the
        // slides.
        if (data != null) {
            for (BannerModel bannerModel : data) {
                models.add(new BannerAdvertInfo(bannerModel));
            }
        }
        if (!models.isEmpty()) {
            banner.setBackground(null);
        }
        banner.setBannerData(models);
        // Data arriving while paused waits for onResume to start auto-play.
        if (isResumed()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void showSeries(List<ClassModel> data) {
        List<RecyclerDataHolder> dataHolders = new ArrayList<>();
        // Each ClassModel becomes a SignHotMealHolder carrying mSignType, and the new list
        // replaces the previous holders.
        for (ClassModel model : data) {
            dataHolders.add(new SignHotMealHolder(model, mSignType));
        }
        mSeriesAdapter.setDataHolders(dataHolders);
    }

    @Override
    public void showFont(List<SignModel> data) {
        List<RecyclerDataHolder> dataHolders = new ArrayList<>();
        // A null list clears the grid; otherwise each SignModel becomes a SignHotStyleHolder with
        // mSignType.
        if (data != null) {
            for (SignModel signModel : data) {
                dataHolders.add(new SignHotStyleHolder(signModel, mSignType));
            }
        }
        mFontAdapter.setDataHolders(dataHolders);
    }

    @Override
    public void showModuleData(int module, List<ClassModel> data, String sign_type) {

    }

    @Override
    public void showSignData(HomeFontData data) {

    }

    @Override
    public void showSignData(int module, List<SignModel> data) {

    }

    @Override
    public void showSign(ConfigModel configModel) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is null before the binding assigns it and after unbind clears it, hence the check
        // in both hooks.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}

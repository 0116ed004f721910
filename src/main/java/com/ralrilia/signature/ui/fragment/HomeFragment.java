/*
 * Drives the home screen: a banner carousel, two two-column grids of master and personal sign
 * samples, and a quick preview that renders typed text in a random font. initializeView wires the
 * views, loads fonts, then asks the presenter for banner and font data, which comes back through
 * showData and showSignData. Pull-to-refresh repeats the same two presenter requests. Banner
 * auto-play follows the fragment's resume and pause.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.adapter.SignShowDataHolder;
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
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class HomeFragment extends BaseAppFragment<HomeContract.HomeView, HomeContract.HomePresentImpl> implements HomeContract.HomeView {
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.iv_pic_show)
    ImageView iv_pic_show;

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @BindView(R.id.et_input_content)
    EditText etInputContent;

    private RecyclerAdapter mMasterAdapter;
    private RecyclerAdapter mPersonalAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_view1)
    RecyclerView recycler_view1;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Holds the two bundled asset fonts first, then any stored font files that load without error.
     */
    private List<Typeface> typefaces = new ArrayList<>();

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        mMasterAdapter = new RecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(mMasterAdapter);
        mPersonalAdapter = new RecyclerAdapter(getContext());
        recycler_view1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_view1.setAdapter(mPersonalAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The same x10 inset on all four sides of each cell puts twice that gap between
                // neighbouring cells.
                outRect.left = (int) getResources().getDimension(R.dimen.x10);
                outRect.right = (int) getResources().getDimension(R.dimen.x10);
                outRect.top = (int) getResources().getDimension(R.dimen.x10);
                outRect.bottom = (int) getResources().getDimension(R.dimen.x10);
            }
        });
        recycler_view1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = (int) getResources().getDimension(R.dimen.x10);
                outRect.right = (int) getResources().getDimension(R.dimen.x10);
                outRect.top = (int) getResources().getDimension(R.dimen.x10);
                outRect.bottom = (int) getResources().getDimension(R.dimen.x10);
            }
        });
        // Empty input does nothing; non-empty text must pass CommonUtils.checkEdit in master mode
        // before the keyboard is hidden and the preview dialog opens.
        btConfirm.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(etInputContent.getText().toString())) {
                String text = etInputContent.getText().toString();
                if(!CommonUtils.checkEdit(text,"master")){
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInputContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Math.random() is in [0, 1), so the truncated product is a valid index: with 3
                // fonts, 0.7 gives 2.1, which becomes index 2.
                int pos = (int) (Math.random() * typefaces.size());
                ShareUtil.alertSign(getActivity(), text, typefaces.get(pos));
            }
        });
        loadTypefaces();
        swipe_refresh_layout.setOnRefreshListener(() -> {
            onRefreshTop();
            // The spinner is hidden after 300 ms whether or not the presenter has answered.
            swipe_refresh_layout.postDelayed(() -> swipe_refresh_layout.setRefreshing(false), 300);
        });
        onRefreshTop();
    }

    /**
     * Banners for the home slot and the home font lists are requested independently; each reply
     * updates its own part of the screen.
     */
    @Override
    public void onRefreshTop() {
        getPresenter().getBannerData("home");
        getPresenter().getHomeFont();
    }


    @Override
    protected HomeContract.HomePresentImpl buildPresent() {
        return new HomeContract.HomePresentImpl();
    }

    private void loadTypefaces() {
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "猫啃体.ttf"));
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "荷塘月色手写体.ttf"));
        // Stored font records are read from LitePal; a record whose file fails to load is deleted
        // so later launches skip it.
        List<TypeFaceModel> models = LitePal.findAll(TypeFaceModel.class);
        if (models == null) return;
        for (TypeFaceModel model : models) {
            try {
                Typeface fontFace = Typeface.createFromFile(model.getPath());
                typefaces.add(fontFace);
            } catch (Exception e) {
                model.delete();
            }
        }
    }

    @Override
    public void showData(List<BannerModel> banners) {
        // Picture banners go to ShareUtil.clickBanner; any other type opens VideoActivity with the
        // resource URL as the image and the click event's URL as the video.
        banner.setOnItemClickListener((banner, model, view, position) -> {
            BannerModel info = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            if (TextUtils.equals(info.getResource_type(), "pic")) {
                ShareUtil.clickBanner(getContext(), info);
            } else {
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("tag_image_url", info.getResource_url());
                intent.putExtra("tag_video_url", info.getClick_event().url);
                startActivity(intent);
            }
        });
        banner.loadImage((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            Glide.with(view.getContext()).load(bannerModel.getResource_url()).into((ImageView) view);
        });
        List<BannerAdvertInfo> list = new ArrayList<>();
        // A null banner list is treated as empty, and the background placeholder is cleared only
        // when there is at least one item.
        if (banners != null) {
            for (BannerModel model : banners) {
                list.add(new BannerAdvertInfo(model));
            }
        }
        if (!list.isEmpty()) {
            banner.setBackground(null);
        }
        banner.setBannerData(list);
        // Data arriving while paused waits for onResume to start auto-play.
        if (isResumed()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void showSignData(HomeFontData data) {
        List<RecyclerDataHolder> masterFonts = new ArrayList<>();
        // Null data clears both grids and leaves the showcase picture as it was.
        if (data != null) {
            for (HomeFontData.HomeFont font : data.master_list) {
                // Each holder is tagged with its sign type so the grid items know which kind they
                // show.
                masterFonts.add(new SignShowDataHolder(font, "master"));
            }
        }
        mMasterAdapter.setDataHolders(masterFonts);

        List<RecyclerDataHolder> personalFonts = new ArrayList<>();
        if (data != null) {
            for (HomeFontData.HomeFont font : data.personal_list) {
                personalFonts.add(new SignShowDataHolder(font, "personal"));
            }
        }
        mPersonalAdapter.setDataHolders(personalFonts);
        if (data != null) {
            Glide.with(this).load(data.design_img).into(iv_pic_show);
        }
    }

    /**
     * These HomeView callbacks have empty bodies, so data delivered to them is ignored on this
     * screen.
     */
    @Override
    public void showSignData(int offset, List<SignModel> list) {

    }

    @Override
    public void showFont(List<SignModel> list) {

    }

    @Override
    public void showModuleData(int offset, List<ClassModel> list, String sign_type) {

    }

    @Override
    public void showSeries(List<ClassModel> list) {

    }

    @Override
    public void showSign(ConfigModel model) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive before the banner view is bound.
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

/*
 * Builds the personal-customization screen: a banner carousel, a two-column grid of signature
 * samples and an optional picture block, all inside a swipe-to-refresh layout. initializeView sets
 * up the grid and then calls onRefreshTop, which asks the presenter for banner, sign and config
 * data. The fragment renders whatever arrives through the HomeView callbacks showData,
 * showSignData(int, List) and showSign. The four bound view fields are filled by
 * PersonalSignFragment_ViewBinding, and banner auto-play follows onResume and onPause.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.adapter.SignDataHolder;
import com.ralrilia.signature.util.ShareUtil;
import com.ralrilia.thllibrary.adapter.banner.BannerAdvertInfo;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerAdapter;
import com.ralrilia.thllibrary.adapter.recyclerview.RecyclerDataHolder;
import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.sign.ClassModel;
import com.ralrilia.thllibrary.bean.sign.HomeFontData;
import com.ralrilia.thllibrary.bean.sign.SignModel;
import com.ralrilia.thllibrary.mvp.activity.VideoActivity;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.HomeContract;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class PersonalSignFragment extends BaseAppFragment<HomeContract.HomeView, HomeContract.HomePresentImpl> implements HomeContract.HomeView {
    @BindView(R.id.iv_pic_show)
    ImageView iv_pic_show;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.banner)
    XBanner banner;

    /**
     * Not bound by the binding class. It is created in initializeView and reused by showSignData,
     * which replaces its holders on every result.
     */
    RecyclerAdapter showAdapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;

    public PersonalSignFragment() {
    }

    @Override
    protected void initializeView(Bundle bundle) {
        tv_title.setText("个性定制");
        // This placeholder background stays until showData receives at least one banner.
        banner.setBackgroundResource(R.drawable.ic_default_banner_3);

        // in_show names an included block, and initRecycleView looks up that block's own title and
        // recycler view inside it.
        initRecycleView(R.id.in_show, "签名展示", showAdapter = new RecyclerAdapter(getContext()));

        // Loads once on creation; later loads come from the pull-to-refresh listener set next.
        onRefreshTop();
        swipe_refresh_layout.setOnRefreshListener(() -> onRefreshTop());
    }

    @Override
    public void onRefreshTop() {
        // Hides the spinner after a fixed 300 ms, whether or not any data has arrived by then.
        swipe_refresh_layout.postDelayed(() -> {
            swipe_refresh_layout.setRefreshing(false);
        }, 300);

        getPresenter().getBannerData("personal");
        getPresenter().getSignData(1, "personal");
        getPresenter().getShowConfig();
    }

    private void initRecycleView(int layoutId, String title, RecyclerAdapter adapter) {
        View root = rootView.findViewById(layoutId);

        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        //添加Item间的间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets x10 on all four sides, so neighbouring items sit twice x10 apart
                // while items at the edge get a single x10; if x10 resolves to 10 px, the gap is
                // 20 px between items and 10 px at the edges.
                outRect.left = (int) getResources().getDimension(R.dimen.x10);
                outRect.right = (int) getResources().getDimension(R.dimen.x10);
                outRect.top = (int) getResources().getDimension(R.dimen.x10);
                outRect.bottom = (int) getResources().getDimension(R.dimen.x10);
            }
        });
    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_sign_personal;
    }

    @Override
    protected HomeContract.HomePresentImpl buildPresent() {
        return new HomeContract.HomePresentImpl();
    }

    @Override
    public void showData(List<BannerModel> data) {
        // The click handler relies on getXBannerUrl returning the BannerModel wrapped below. A
        // resource type of pic goes to ShareUtil.clickBanner; any other type, null included, opens
        // VideoActivity with the resource URL and the click event's URL as extras.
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
        // Glide fills each slide's ImageView from the wrapped model's resource URL.
        banner.loadImage((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            Glide.with(view.getContext()).load(bannerModel.getResource_url()).into((ImageView) view);
        });

        List<BannerAdvertInfo> models = new ArrayList<>();
        // A null list is treated as empty, so setBannerData still runs and replaces any earlier
        // slides with none.
        if (data != null) {
            for (BannerModel bannerModel : data) {
                models.add(new BannerAdvertInfo(bannerModel));
            }
        }
        if (!models.isEmpty()) {
            banner.setBackground(null);
        }
        banner.setBannerData(models);
        // Auto-play is also restarted in onResume and stopped in onPause; data arriving while
        // paused waits for onResume.
        if (isResumed()) {
            banner.startAutoPlay();
        }
    }

    /**
     * showSeries, showFont, showModuleData and showSignData(HomeFontData) have no effect on this
     * screen.
     */
    @Override
    public void showSeries(List<ClassModel> data) {

    }

    @Override
    public void showFont(List<SignModel> data) {

    }

    @Override
    public void showModuleData(int module, List<ClassModel> data, String sign_type) {

    }

    @Override
    public void showSignData(HomeFontData data) {

    }

    @Override
    public void showSignData(int module, List<SignModel> data) {
        // Each SignModel becomes a SignDataHolder tagged personal. The module argument is ignored,
        // and a null list leaves the grid empty.
        List<RecyclerDataHolder> dataHolders = new ArrayList<>();
        if (data != null) {
            for (SignModel signModel : data) {
                dataHolders.add(new SignDataHolder(signModel, "personal"));
            }
        }
        showAdapter.setDataHolders(dataHolders);
    }

    @Override
    public void showSign(ConfigModel configModel) {
        // The picture block is shown and loaded only when a config arrives with is_switch equal to
        // 1. A null config or any other value hides it.
        if (configModel != null && configModel.getIs_switch() == 1) {
            rootView.findViewById(R.id.ll_pic_show).setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(configModel.getUrl()).into(iv_pic_show);
        } else {
            rootView.findViewById(R.id.ll_pic_show).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is null before the binding assigns it and after unbind clears it, so both
        // lifecycle hooks check it first.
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

/*
 * Shows the signature content tagged "master": a banner carousel, a two-column grid of class
 * items, and a second two-column grid of sign samples inside an included layout. initializeView
 * gives each grid its own adapter and then calls onRefreshTop, which asks the presenter for
 * banner, module and sign data. The presenter answers through showData, showModuleData and
 * showSignData, and each one rebuilds the list it owns. Pull-to-refresh repeats the same three
 * requests. Banner auto-play follows the lifecycle: it starts in onResume, stops in onPause, and
 * starts on fresh data only while the fragment is resumed.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ralrilia.signature.R;
import com.ralrilia.signature.adapter.ClassDataHolder;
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

/**
 * @Description: MasterSignFragment
 */
public class MasterSignFragment extends BaseAppFragment<HomeContract.HomeView, HomeContract.HomePresentImpl> implements HomeContract.HomeView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.banner)
    XBanner banner;

    /**
     * classAdapter feeds the grid bound as recycler_view, and showAdapter feeds the grid inside
     * the in_show include. Both are created in initializeView before the first data request is
     * sent.
     */
    RecyclerAdapter classAdapter;
    RecyclerAdapter showAdapter;

    public MasterSignFragment() {

    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_sign;
    }

    /**
     * Configures the grid nested in the included layout with the given id. The title and
     * RecyclerView are searched only within that include, so they are separate from the fragment's
     * own tv_title and recycler_view fields even though the ids are the same.
     */
    private void initRecycleView(int id,String title,RecyclerAdapter adapter){
        View view = rootView.findViewById(id);
        TextView tv_title=view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        RecyclerView  recycler_view=view.findViewById(R.id.recycler_view);
        initRecycleView(recycler_view,adapter);
    }

    private void initRecycleView(RecyclerView rv,RecyclerAdapter adapter) {
        // Two columns; item spacing comes from the decoration added below.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setAdapter(adapter);
        // Adds the x10 dimension on all four sides of every item. Neighbouring items end up twice
        // that value apart, and the outer edges once. Each call of this method adds one more
        // decoration to the given RecyclerView.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = (int) getResources().getDimension(R.dimen.x10);
                outRect.right = (int) getResources().getDimension(R.dimen.x10);
                outRect.top = (int) getResources().getDimension(R.dimen.x10);
                outRect.bottom = (int) getResources().getDimension(R.dimen.x10);
            }
        });
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        // The banner shows a default background until real banner data arrives.
        tv_title.setText("大师定制");
        banner.setBackgroundResource(R.drawable.ic_default_banner_2);
        classAdapter=new RecyclerAdapter(getContext());
        initRecycleView(recycler_view,classAdapter);
        showAdapter=new RecyclerAdapter(getContext());
        initRecycleView(R.id.in_show,"签名展示",showAdapter);

        // Loads data once at start; the same method then serves as the pull-to-refresh handler.
        onRefreshTop();
        swipe_refresh_layout.setOnRefreshListener(() -> onRefreshTop());
    }

    @Override
    public void onRefreshTop() {
        // The spinner is hidden after a fixed 300 ms rather than when the responses arrive, so it
        // never waits for the requests below.
        swipe_refresh_layout.postDelayed(() -> {
            swipe_refresh_layout.setRefreshing(false);
        }, 300);
        // All three requests carry the "master" tag; module data is requested with position 0 and
        // sign data with position 1.
        getPresenter().getBannerData("master");
        getPresenter().getModuleData(0,"master");
        getPresenter().getSignData(1,"master");
    }


    public void showFont(List<SignModel> fontData) {

    }

    public void showSign(ConfigModel signModel) {

    }

    @Override
    public void showSignData(HomeFontData homeData) {

    }

    public void showSeries(List<ClassModel> moduleData) {

    }

    @Override
    protected HomeContract.HomePresentImpl buildPresent() {
        return new HomeContract.HomePresentImpl();
    }

    /**
     * Rebuilds the banner from a new list on every call. Each BannerModel is wrapped in a
     * BannerAdvertInfo, and both listeners below get the model back through getXBannerUrl.
     */
    @Override
    public void showData(List<BannerModel> bannerData) {
        banner.setOnItemClickListener((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            // A resource type of "pic" goes to ShareUtil's banner handler. Any other type,
            // including null, opens VideoActivity with the resource URL and the click event's url
            // under the two extras.
            if (TextUtils.equals(bannerModel.getResource_type(), "pic")) {
                ShareUtil.clickBanner(getContext(), bannerModel);
            } else {
                Intent intent=new Intent(getContext(), VideoActivity.class);
                intent.putExtra("tag_image_url",bannerModel.getResource_url());
                intent.putExtra("tag_video_url",bannerModel.getClick_event().url);
                startActivity(intent);
            }
        });

        // Each page is an ImageView that Glide fills from the model's resource URL.
        banner.loadImage((banner, model, view, position) -> {
            BannerModel bannerModel = (BannerModel) ((BannerAdvertInfo) model).getXBannerUrl();
            Glide.with(view.getContext()).load(bannerModel.getResource_url()).into((ImageView) view);
        });

        List<BannerAdvertInfo> banners = new ArrayList<>();
        if (bannerData != null) {
            for (BannerModel info : bannerData) {
                banners.add(new BannerAdvertInfo(info));
            }
        }
        // The default background is removed only when at least one banner exists; an empty or null
        // list leaves it visible.
        if (!banners.isEmpty()) {
            banner.setBackground(null);
        }
        banner.setBannerData(banners);
        // Data arriving while paused waits for onResume to start auto-play.
        if (isResumed()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void showModuleData(int position, List<ClassModel> moduleData, String tag) {

        // A new holder list is built on every call, so each callback replaces the grid's contents,
        // and a null list empties the grid.
        List<RecyclerDataHolder> dataHolderList = new ArrayList<>();
        if (moduleData != null) {
            for (ClassModel model : moduleData) {
                dataHolderList.add(new ClassDataHolder(model,"master"));
            }
        }
        classAdapter.setDataHolders(dataHolderList);
    }

    @Override
    public void showSignData(int position, List<SignModel> signData) {
        // Same pattern as showModuleData, but it fills the sign-sample grid through showAdapter.
        List<RecyclerDataHolder> dataHolderList = new ArrayList<>();
        if (signData != null) {
            for (SignModel model : signData) {
                dataHolderList.add(new SignDataHolder(model,"master"));
            }
        }
        showAdapter.setDataHolders(dataHolderList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner field can be null when the views are not bound, so both lifecycle callbacks
        // check it first.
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

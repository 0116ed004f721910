/*
 * Drives paging for an XRecyclerView. initRefreshStyle stores the view and sets its refresh modes.
 * It also hooks the pull-down and load-more gestures to onRefreshTop and onRefreshMore. Those
 * methods update the page counter and ask the RefreshLoadListener for data. Once the data has
 * arrived, the caller must call refreshComplete to stop both indicators.
 */
package com.ralrilia.thllibrary.common;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Random;

public class ActivePresent {
    public LoadingView loadingView;
    private XRecyclerView mRecyclerView;
    /**
     * Pages are 1-based. onRefreshTop resets this to 1 and onRefreshMore advances it.
     */
    public int mPageIndex = 1;
    public int mPageSize = 6;
    private RefreshLoadListener loadListener;

    public ActivePresent(final Context context) {
        this.loadingView = new LoadingViewImpl(context);
    }

    public void setLoadListener(RefreshLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    /**
     * mRecyclerView is set only by initRefreshStyle, so call this only after that method.
     */
    public void setNoMore() {
        mRecyclerView.setNoMore(true);
    }


    /**
     * refreshType 1 turns off load-more, 2 turns off pull-to-refresh, and any other value leaves
     * both on. A null view returns early and leaves mRecyclerView unchanged.
     */
    public void initRefreshStyle(XRecyclerView recyclerView, int refreshType) {
        if (recyclerView == null) return;
        this.mRecyclerView = recyclerView;
        if (refreshType == 1) {
            recyclerView.setLoadingMoreEnabled(false);
        } else if (refreshType == 2) {
            recyclerView.setPullRefreshEnabled(false);
        }
        // Each call picks a progress style from 0 to 27 for the refresh indicator and another for
        // the load-more indicator.
        this.mRecyclerView.setRefreshProgressStyle(new Random().nextInt(28));
        this.mRecyclerView.setLoadingMoreProgressStyle(new Random().nextInt(28));

        this.mRecyclerView.setFootViewText("上拉加载更多", "我是有底线的哟！！！");

        this.mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefreshTop();
                // A fresh first page may have more after it, so this clears any earlier no-more
                // state.
                ActivePresent.this.mRecyclerView.setNoMore(false);//解除上拉加载锁定
            }

            @Override
            public void onLoadMore() {
                onRefreshMore();
            }
        });


    }


    /**
     * Calls the listener's onRefreshLoadData with page 1, not its onRefreshTop method.
     */
    public void onRefreshTop() {
        mPageIndex = 1;
        if (null != loadListener) {
            loadListener.onRefreshLoadData(1, mPageSize);
        }
    }


    public void onRefreshMore() {
        // The counter is incremented before the request, so the first load-more after a refresh
        // asks for page 2. The index still advances when no listener is set.
        int pageIndex = ++mPageIndex;
        if (null != loadListener) {
            loadListener.onRefreshLoadData(pageIndex, mPageSize);
        }
    }


    /**
     * Ends both the pull-refresh and load-more indicators, whichever one is running.
     */
    public void refreshComplete() {
        if (mRecyclerView == null) return;
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

}

// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that calls onLoadMore()
// when scrolled to the last item and onRefresh() when pulled down at the top.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private String loadingHint;
    private String noMoreHint;
    private LoadingListener loadingListener;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (!loadingMoreEnabled || noMore || loadingMore || refreshing || loadingListener == null) return;
        // Staggered grids never trigger load-more here, whereas XRecyclerView also handles
        // StaggeredGridLayoutManager.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            // a pull of a fifth of the height while already at the top starts a refresh
            boolean pulled = e.getY() - downY > getHeight() / 5f && !canScrollVertically(-1);
            downY = -1;
            if (pulled && pullRefreshEnabled && !refreshing && loadingListener != null) {
                refreshing = true;
                loadingListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingMore = false;
    }

    /**
     * The styles and footer texts are only stored; this stub draws no refresh header or loading
     * footer.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /**
     * Only clears the flag, so that the next pull can start a refresh; no header is hidden, since
     * none is shown.
     */
    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}

/*
 * Paging callback: ActivePresent calls onRefreshLoadData with a 1-based page index and its page
 * size.
 */
package com.ralrilia.thllibrary.common;

public interface RefreshLoadListener {
    void onRefreshTop();

    void onRefreshLoadData(int pageIndex, int pageSize);
}

// Stand-in for SwipeToLoadLayout's load-more callback (no registry serves the library).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

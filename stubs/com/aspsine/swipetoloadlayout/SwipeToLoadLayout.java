// Stand-in for com.aspsine SwipeToLoadLayout (no registry serves the library): a FrameLayout around the list
// (the swipe_target child). setRefreshing(true) / setLoadingMore(true) call the listener, on the main looper,
// so a listener set right after the call still gets it. Pulling down at the top of the list starts a refresh;
// pulling up at its bottom starts a load-more. Either flag may be cleared from any thread.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private static final int PULL_DP = 64;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int pullDistance;
    private final int touchSlop;
    private volatile OnRefreshListener onRefreshListener;
    private volatile OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean pulling;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (PULL_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refresh) {
        synchronized (this) {
            if (!refresh) {
                refreshing = false;
                return;
            }
            if (refreshing || loadingMore) {
                return;
            }
            refreshing = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnRefreshListener listener = onRefreshListener;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setLoadingMore(boolean loadMore) {
        synchronized (this) {
            if (!loadMore) {
                loadingMore = false;
                return;
            }
            if (loadingMore || refreshing) {
                return;
            }
            loadingMore = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnLoadMoreListener listener = onLoadMoreListener;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackPull(event);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        return true;
    }

    /**
     * A pull is a vertical drag that the list cannot scroll any further itself; past pullDistance it
     * starts a refresh (down at the top) or a load-more (up at the bottom) when released.
     */
    private void trackPull(MotionEvent event) {
        if (getChildCount() == 0) {
            return;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = (dy > touchSlop && !getChildAt(0).canScrollVertically(-1))
                            || (dy < -touchSlop && !getChildAt(0).canScrollVertically(1));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy >= pullDistance) {
                    setRefreshing(true);
                } else if (pulling && dy <= -pullDistance) {
                    setLoadingMore(true);
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
    }
}

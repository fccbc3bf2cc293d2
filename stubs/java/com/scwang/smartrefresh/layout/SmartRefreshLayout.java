/*
 * Stand-in for the pull-to-refresh library (not served here): around one scrolling child, a pull
 * down at its top refreshes and a pull up at its end, or scrolling to its end, loads more, until
 * the finish calls end each.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        int threshold = getResources().getDisplayMetrics().densityDpi / 3;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && content != null) {
            float pulled = event.getY() - downY;
            if (pulled > threshold && !content.canScrollVertically(-1)) {
                refresh();
            } else if (-pulled > threshold && !content.canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Starts a refresh on the next turn of the main loop.
     */
    public boolean autoRefresh() {
        return post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void refresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        noMoreData = false;
        listener.onRefresh(this);
    }

    private void loadMore() {
        if (refreshing || loading || noMoreData || listener == null) {
            return;
        }
        loading = true;
        listener.onLoadMore(this);
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    /**
     * Ends loading and loads no more until the next refresh.
     */
    public void finishLoadMoreWithNoMoreData() {
        refreshing = false;
        loading = false;
        noMoreData = true;
    }
}

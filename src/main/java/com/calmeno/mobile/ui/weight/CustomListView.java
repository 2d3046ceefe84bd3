/*
 * A ListView whose zero-height header grows as it is pulled down from the top. onTouchEvent tracks
 * the pull from ACTION_DOWN to release. A release past the threshold keeps the header open, sets
 * refreshing and calls onRefresh. onRefreshComplete closes the header again. The optional footer
 * reflects canLoadMore and calls onLoadMore when tapped. The touch is always passed on to the
 * ListView afterwards.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull to refresh: pulled down from its top past a threshold and released, it
 * shows "正在刷新..." and calls the OnRefreshListener until onRefreshComplete. With an
 * OnLoadMoreListener it has a footer that, tapped while more can be loaded, calls onLoadMore.
 */
public class CustomListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Load more: called when the footer is tapped while more can be loaded. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener listener;
    private OnLoadMoreListener loadListener;
    private TextView footer;
    private boolean canLoadMore;
    private boolean canRefresh = true;
    private TextView header;
    /**
     * -1 means no pull is being tracked in this gesture.
     */
    private float startY = -1;
    private boolean refreshing;
    /**
     * 60dp in pixels, for example 120 at density 2. It is the pull distance that starts a refresh,
     * the header's height while refreshing, and four times the footer's padding.
     */
    private final int threshold;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setHeight(0);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as not selectable. It starts at height 0 and only grows while a pull is tracked.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
        // The footer is created only once. Later calls only replace the listener.
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, threshold / 4, 0, threshold / 4);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read through CustomListView.this, so a listener set later is
                    // the one called.
                    if (canLoadMore && CustomListView.this.loadListener != null) {
                        footer.setText("正在加载...");
                        CustomListView.this.loadListener.onLoadMore();
                    }
                }
            });
            addFooterView(footer, null, false);
            // Gives the new footer the text for the current canLoadMore.
            setCanLoadMore(canLoadMore);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (footer != null) {
            footer.setText(canLoadMore ? "点击加载更多" : "没有更多数据了");
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void onLoadMoreComplete() {
        // Replaces "正在加载..." with the text for the current flag. Call setCanLoadMore(false)
        // instead to show that no more data is left.
        setCanLoadMore(canLoadMore);
    }

    public void onRefreshComplete() {
        // Callers must call this after onRefresh. Until they do, ACTION_DOWN starts no new pull
        // and the header stays open.
        refreshing = false;
        header.setText("");
        header.setHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only if refresh is allowed, the header row is the first
                // visible position and no refresh is running.
                startY = canRefresh && getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && ev.getY() > startY) {
                    // The header grows at half the finger's distance. For example, a 300px drag
                    // gives 150, which is past a 120px threshold, so the text asks to release.
                    int pull = (int) (ev.getY() - startY) / 2;
                    header.setHeight(pull);
                    header.setText(pull > threshold ? "释放立即刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The distance is taken again from the release point, so sliding back up below the
                // threshold before letting go does not refresh. With no listener set, the header
                // just closes.
                if (startY >= 0 && (ev.getY() - startY) / 2 > threshold && listener != null) {
                    refreshing = true;
                    header.setHeight(threshold);
                    header.setText("正在刷新...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    header.setHeight(0);
                }
                startY = -1;
                break;
        }
        // The event still reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
}

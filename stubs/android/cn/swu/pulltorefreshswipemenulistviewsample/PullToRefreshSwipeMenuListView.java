// Stand-in for the pull-to-refresh swipe-menu ListView library (obfuscated build; the names the
// app calls are kept: a_2 is the refresh/load listener with a() = refresh and b() = load more;
// on the list a() = refresh finished, b() = load finished, c() = no more pages).
// Pull refresh: dragging down from the top shows the header and, past a threshold, starts a
// refresh (a_2.a()). Load more: tapping the footer or dragging up at the end of the list calls
// a_2.b(). Swipe menu: swiping a row to the left, or openMenu(position), shows that row's menu
// from the SwipeMenuCreator beside it; tapping an item calls
// OnMenuItemClickListener.onMenuItemClick(position, menu, index) with the data position, and the
// menu closes unless the listener returns true. Views are built in code.
package cn.swu.pulltorefreshswipemenulistviewsample;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

public class PullToRefreshSwipeMenuListView extends ListView {

    /** Refresh and load-more callbacks: a() = refresh, b() = load more. */
    public interface a_2 {
        void a();

        void b();
    }

    public interface OnMenuItemClickListener {
        /** Return true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private final int pullThreshold;
    private final int touchSlop;
    /** List header; it stays visible and is 0 high while its content (headerContent) is gone. */
    private final LinearLayout header;
    private final LinearLayout headerContent;
    private final TextView headerStatus;
    private final TextView headerTime;
    private final TextView footer;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private a_2 listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private int openPosition = -1;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean pulling;
    private boolean swiping;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullThreshold = dp(60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER_HORIZONTAL);
        headerStatus = new TextView(context);
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerStatus);
        headerContent.addView(headerTime);
        headerContent.setPadding(0, dp(8), 0, dp(8));
        headerContent.setVisibility(GONE);
        header = new LinearLayout(context);
        header.addView(headerContent, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dp(12), 0, dp(12));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        updateFooter();

        setPullRefreshEnable(true);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setXListViewListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        if (enable == pullRefreshEnable) {
            return;
        }
        pullRefreshEnable = enable;
        if (enable) {
            addHeaderView(header, null, false);
        } else {
            removeHeaderView(header);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        noMore = false;
        loading = false;
        updateFooter();
        if (enable) {
            addFooterView(footer, null, false);
        } else {
            removeFooterView(footer);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time == null || time.isEmpty() ? "" : "最近更新：" + time);
        headerTime.setVisibility(time == null || time.isEmpty() ? GONE : VISIBLE);
    }

    /** Refresh finished. */
    public void a() {
        refreshing = false;
        headerContent.setVisibility(GONE);
    }

    /** Load more finished. */
    public void b() {
        loading = false;
        updateFooter();
    }

    /** No more pages: load more stops until it is enabled again. */
    public void c() {
        noMore = true;
        loading = false;
        updateFooter();
    }

    /** Shows the swipe menu of the row at this data position. */
    public void openMenu(int position) {
        if (menuCreator == null) {
            return;
        }
        openPosition = position;
        notifyRows();
    }

    public void closeMenu() {
        if (openPosition != -1) {
            openPosition = -1;
            notifyRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                swiping = false;
                downPosition = dataPosition(pointToPosition((int) downX, (int) downY));
                if (openPosition != -1 && downPosition != openPosition) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (swiping) {
                    return true;
                }
                if (pullRefreshEnable && !refreshing && dy > touchSlop
                        && Math.abs(dy) > Math.abs(dx) && getFirstVisiblePosition() == 0) {
                    pulling = true;
                    headerContent.setVisibility(VISIBLE);
                    headerStatus.setText(dy > pullThreshold ? "松开刷新" : "下拉刷新");
                }
                if (!pulling && menuCreator != null && downPosition != INVALID_POSITION
                        && -dx > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    swiping = true;
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(downPosition);
                    }
                    openMenu(downPosition);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = ev.getY() - downY;
                if (swiping) {
                    swiping = false;
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(downPosition);
                    }
                    return true;
                }
                if (pulling) {
                    pulling = false;
                    if (dy > pullThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        headerContent.setVisibility(GONE);
                    }
                } else if (pullLoadEnable && -dy > pullThreshold
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        updateFooter();
        headerContent.setVisibility(VISIBLE);
        headerStatus.setText("正在刷新…");
        if (listener != null) {
            listener.a();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || noMore) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.b();
        }
    }

    private void updateFooter() {
        footer.setText(noMore ? "没有更多了" : loading ? "正在加载…" : "点击加载更多");
    }

    private int dataPosition(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        int position = listPosition - getHeaderViewsCount();
        ListAdapter adapter = getAdapter();
        int dataCount = adapter == null ? 0
                : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < dataCount ? position : INVALID_POSITION;
    }

    private void notifyRows() {
        ListAdapter adapter = getAdapter();
        while (adapter instanceof WrapperListAdapter && !(adapter instanceof MenuAdapter)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof MenuAdapter) {
            ((MenuAdapter) adapter).notifyDataSetChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private View menuView(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(dp(12), 0, dp(12), 0);
            itemView.setText(item.getTitle());
            itemView.setTextColor(item.getTitleColor());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            itemView.setBackground(item.getBackground());
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
        }
        return menuLayout;
    }

    /** Wraps each row of the app's adapter with room for its menu on the right. */
    private final class MenuAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (openPosition >= MenuAdapter.this.inner.getCount()) {
                        openPosition = -1;
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    openPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldContent = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == this) {
                row = (LinearLayout) convertView;
                oldContent = row.getChildAt(0);
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setTag(this);
            }
            View content = inner.getView(position, oldContent, row);
            if (content != oldContent) {
                row.removeAllViews();
                row.addView(content, new LinearLayout.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1f));
            } else if (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            if (position == openPosition && menuCreator != null) {
                row.addView(menuView(position), new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}

// Stand-in for PullToRefresh's PullToRefreshBase: a view wrapping a scrollable view. Dragging down
// at its top (or up at its bottom) further than the pull distance, where the mode allows that end,
// shows that end's loading layout and calls the refresh listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Nothing here consumes a pull, so the wrapped view still scrolls with it; the library intercepts
 * the drag.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private static final int NONE = 0, HEADER = 1, FOOTER = 2;
    private final T refreshableView;
    private final LoadingLayout headerLayout, footerLayout;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private int state = NONE;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels stay null until a proxy sets them, giving empty text; the library's start with
        // default labels.
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, wrap(headerLayout), wrap(footerLayout));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fixed 60 dp; the library instead compares the pull with the loading layout's size.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    // The scrollable view, holding the two loading layouts at its ends.
    protected abstract T createRefreshableView(Context context, View header, View footer);

    private View wrap(LoadingLayout layout) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(layout);
        return frame;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /**
     * No end chosen still gives the footer, and mode is ignored; the library includes only chosen
     * ends the mode shows.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart && includeEnd ? new LoadingLayoutProxy(headerLayout, footerLayout)
                : new LoadingLayoutProxy(includeStart ? headerLayout : footerLayout);
    }

    public boolean isHeaderShown() {
        return state == HEADER;
    }

    public boolean isFooterShown() {
        return state == FOOTER;
    }

    public void onRefreshComplete() {
        state = NONE;
        headerLayout.hide();
        footerLayout.hide();
    }

    private boolean allows(Mode end) {
        return mode == end || mode == Mode.BOTH;
    }

    private boolean canScroll(int direction) {
        return refreshableView instanceof AbsListView ? ((AbsListView) refreshableView).canScrollList(direction)
                : refreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (state == NONE) {
            float dy = ev.getY() - downY;
            LoadingLayout layout = dy > 0 && allows(Mode.PULL_FROM_START) && !canScroll(-1) ? headerLayout
                    : dy < 0 && allows(Mode.PULL_FROM_END) && !canScroll(1) ? footerLayout : null;
            boolean far = layout != null && Math.abs(dy) > pullDistance;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    headerLayout.hide();
                    footerLayout.hide();
                    if (layout != null) {
                        layout.show(far ? layout.releaseLabel : layout.pullLabel);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    headerLayout.hide();
                    footerLayout.hide();
                    if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = layout == headerLayout ? HEADER : FOOTER;
                        layout.show(layout.refreshingLabel);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}

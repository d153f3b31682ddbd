/*
 * A vertical container that turns a drag on its first child into refresh callbacks.
 * onInterceptTouchEvent steals a move once it passes the touch slop in a direction the child can
 * no longer scroll. onTouchEvent then fires the header or footer listener when the finger lifts.
 * Each direction is latched by a flag until the matching complete method clears it, so one pull
 * cannot trigger overlapping refreshes.
 */
package com.allanor.skuaidi.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多：内容滚到顶部时下拉、滚到底部时上拉，松手后通知监听
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Raw screen Y at the last ACTION_DOWN. Both the intercept and touch handlers measure drag
	 * distance from it.
	 */
	private int mLastY;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = (int) e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			int dy = (int) e.getRawY() - mLastY;
			// For example, a 40 px downward drag on a list already at the top exceeds a typical
			// slop and is intercepted. The same drag mid-list stays with the list.
			return Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull(dy);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = (int) e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			int dy = (int) e.getRawY() - mLastY;
			// A positive dy is a downward pull, which refreshes the header. Only the final lift
			// position is compared, so dragging back before lifting cancels the pull.
			if (dy > 0 && canPull(dy) && mOnHeaderRefreshListener != null && !mHeaderRefreshing) {
				mHeaderRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (dy < 0 && canPull(dy) && mOnFooterRefreshListener != null && !mFooterRefreshing) {
				mFooterRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		}
		// Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN, so
		// ACTION_UP arrives here.
		return true;
	}

	private boolean canPull(int dy) {
		View content = getChildAt(0);
		// Pulling down asks whether the child can scroll up, so true means it is at its top.
		// Pulling up asks the reverse. With no child, any pull counts.
		return content == null || !content.canScrollVertically(dy > 0 ? -1 : 1);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Must be called when the refresh finishes. Until then every further header pull is ignored.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface HeaderRefreshListener extends OnHeaderRefreshListener {
	}

	public interface FooterRefreshListener extends OnFooterRefreshListener {
	}
}

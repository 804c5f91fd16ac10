package com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a small header above a refreshable view. Pulling down while the
 * refreshable view is at its top, further than a threshold, starts a refresh and calls the
 * listener; onRefreshComplete (from any thread) ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final String PULL_LABEL = "下拉刷新";
	private static final String REFRESHING_LABEL = "正在刷新…";

	private final TextView headerView;
	private final T refreshableView;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private final int refreshDistance;

	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean beingDragged;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		headerView.setPadding(0, padding, 0, padding);
		headerView.setText(PULL_LABEL);
		headerView.setVisibility(View.GONE);
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** Builds the view that scrolls and is refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Children given by the layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/** Ends the refresh; safe from any thread, the views change on the UI thread. */
	public void onRefreshComplete() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				headerView.setText(PULL_LABEL);
				headerView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isReadyForPull() && event.getY() - downY > touchSlop) {
					beingDragged = true;
				}
				break;
			default:
				beingDragged = false;
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				beingDragged = false;
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (beingDragged || (isReadyForPull() && event.getY() - downY > touchSlop)) {
					beingDragged = true;
					headerView.setVisibility(View.VISIBLE);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (beingDragged && event.getY() - downY > refreshDistance) {
					startRefresh();
				} else {
					headerView.setVisibility(View.GONE);
				}
				beingDragged = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				headerView.setVisibility(View.GONE);
				return true;
			default:
				return false;
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerView.setText(REFRESHING_LABEL);
		headerView.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}
}

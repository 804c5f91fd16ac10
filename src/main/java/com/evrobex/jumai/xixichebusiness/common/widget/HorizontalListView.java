/*
 * Lays out every adapter item side by side in one row and scrolls them by shifting their left
 * edges. Touches go to a GestureDetector: drags change mScrollPos directly, flings drive a
 * Scroller whose steps are posted each animation frame, and taps are matched to a child's bounds
 * and reported as item clicks. These paths only request layout. onLayout rebuilds the children
 * when data changed, computes the scroll range, applies any pending selection, clamps mScrollPos
 * and positions each child.
 */
package com.evrobex.jumai.xixichebusiness.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：adapter 的条目从左到右排开，可拖动/快滑，点击条目回调 OnItemClickListener.
 * setSelection 把该条目滚到最左边（不超出可滚动范围）.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;

	/** 第一个条目左边缘已滚出的像素 */
	private int mScrollPos;

	/**
	 * Largest allowed mScrollPos, equal to total child width minus inner width and never below 0;
	 * set in onLayout and used to bound flings.
	 */
	private int mMaxScroll;

	/**
	 * Position from setSelection, kept until a layout where child widths are known and the
	 * position is in range.
	 */
	private int mPendingSelection = INVALID_POSITION;

	/**
	 * When true, the next onLayout discards and recreates all children.
	 */
	private boolean mDataChanged;

	private final Scroller mScroller;

	private final GestureDetector mGesture;

	/**
	 * Both callbacks force a full rebuild at the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	private final Runnable mFling = new Runnable() {
		@Override
		public void run() {
			// Each frame copies the scroller's x into mScrollPos and lays out again; it stops
			// reposting when the fling ends or onDown force-finishes it.
			if (mScroller.computeScrollOffset()) {
				mScrollPos = mScroller.getCurrX();
				requestLayout();
				postOnAnimation(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling; returning true lets the detector receive the
				// rest of the gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps an enclosing parent from taking over the drag once it has started.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and scrolls forward; onLayout clamps the result.
				mScrollPos += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because content moves opposite to the finger, and the bounds
				// keep the fling within 0..mMaxScroll.
				mScroller.fling(mScrollPos, 0, (int) -velocityX, 0, 0, mMaxScroll, 0, 0);
				postOnAnimation(mFling);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				// Hit rects and event coordinates are both in this view's space, and child index
				// equals adapter position because each item has a child.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollPos = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		mPendingSelection = position;
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// Inner height, used to measure children and to centre them vertically.
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		if (mDataChanged) {
			// Each item view is created fresh with no convertView, and all of them stay as
			// children even when off screen.
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// A fixed width in the params is used exactly, while WRAP_CONTENT or MATCH_PARENT
				// let the child pick its width; height is exact for MATCH_PARENT and otherwise
				// capped at the inner height.
				int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSpec = MeasureSpec.makeMeasureSpec(height,
						params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
				child.measure(widthSpec, heightSpec);
			}
			mDataChanged = false;
		}
		int total = 0;
		int[] lefts = new int[getChildCount()];
		for (int i = 0; i < getChildCount(); i++) {
			lefts[i] = total;
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 100, 150 and 120 wide give a total of 370; in an inner width of 300,
		// mMaxScroll is 70.
		mMaxScroll = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
		// A position out of range stays pending until a later layout where it is valid.
		if (mPendingSelection >= 0 && mPendingSelection < getChildCount()) {
			// With the example widths, selecting position 1 sets 100, and the clamp below lowers
			// it to 70 so the row does not scroll past its end.
			mScrollPos = lefts[mPendingSelection];
			mPendingSelection = INVALID_POSITION;
		}
		// Every scroll source passes through this clamp to 0..mMaxScroll.
		mScrollPos = Math.max(0, Math.min(mScrollPos, mMaxScroll));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child's x is its running offset shifted left by mScrollPos.
			int x = getPaddingLeft() + lefts[i] - mScrollPos;
			// Centres the child within the inner height.
			int y = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}

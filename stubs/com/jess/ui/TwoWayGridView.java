/*
 * Stand-in for outside code: com.jess.ui.TwoWayGridView of the TwoWayGridView library, which
 * can't be had. Written from its callers (OverlookFragment, OverlookAdapter, the layout
 * fragment_overlook): a grid filled column by column in numRows rows that scrolls sideways.
 * It creates every item view from the adapter (the grids of this app are small), selects items
 * with the D-pad, skipping disabled ones, and clicks the selected item on CENTER or ENTER.
 */
package com.jess.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.dallarel.tvroadon.R;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mNumRows;
	private int mRowHeight;
	private int mColumnWidth;
	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	// height of a row as last measured
	private int mCellHeight;
	// right edge of the last column as last laid out
	private int mContentRight;
	private int mSelectedPosition = -1;
	private boolean mClickKeyDown = false;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			createChildren();
		}

		@Override
		public void onInvalidated() {
			createChildren();
		}
	};

	public TwoWayGridView(Context context) {
		this(context, null);
	}

	public TwoWayGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoWayGridView, defStyle, 0);
		mNumRows = Math.max(1, a.getInt(R.styleable.TwoWayGridView_numRows, 1));
		mRowHeight = a.getDimensionPixelSize(R.styleable.TwoWayGridView_rowHeight, 0);
		mColumnWidth = a.getDimensionPixelSize(R.styleable.TwoWayGridView_columnWidth, 0);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.TwoWayGridView_horizontalSpacing, 0);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.TwoWayGridView_verticalSpacing, 0);
		a.recycle();
		setFocusable(true);
		setFocusableInTouchMode(true);
		// the grid takes the keys itself; its items are only drawn
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mSelectedPosition = -1;
		createChildren();
	}

	/**
	 * Replaces all item views by new ones from the adapter and keeps the selection in range.
	 */
	private void createChildren() {
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			// No view is ever offered for reuse here, unlike the library, which recycles item
			// views.
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		int position = Math.min(mSelectedPosition, count - 1);
		if (position < 0) {
			// the first enabled item, or none
			position = nextEnabled(-1, count, 1);
		}
		select(position);
		requestLayout();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setSelection(int position) {
		select(Math.min(position, getCount() - 1));
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public View getSelectedView() {
		return mSelectedPosition < 0 ? null : getChildAt(mSelectedPosition);
	}

	private void select(int position) {
		mSelectedPosition = Math.max(position, -1);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == mSelectedPosition);
		}
		scrollToSelected();
		invalidate();
	}

	/**
	 * Scrolls sideways as little as needed to show the selected item's column.
	 */
	private void scrollToSelected() {
		View selected = getSelectedView();
		if (selected == null || getWidth() == 0) {
			return;
		}
		int scrollX = getScrollX();
		int visibleRight = scrollX + getWidth() - getPaddingRight();
		if (selected.getRight() > visibleRight) {
			scrollX += selected.getRight() - visibleRight;
		}
		int visibleLeft = scrollX + getPaddingLeft();
		if (selected.getLeft() < visibleLeft) {
			scrollX -= visibleLeft - selected.getLeft();
		}
		scrollX = Math.max(0, Math.min(scrollX, mContentRight + getPaddingRight() - getWidth()));
		scrollTo(scrollX, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rowHeight = mRowHeight;
		if (rowHeight <= 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// rows share the given height
			rowHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()
					- (mNumRows - 1) * mVerticalSpacing) / mNumRows;
		}
		int cellWidthSpec = mColumnWidth > 0 ? MeasureSpec.makeMeasureSpec(mColumnWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int cellHeightSpec = rowHeight > 0 ? MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = getChildCount();
		int contentWidth = 0;
		mCellHeight = Math.max(rowHeight, 0);
		for (int col = 0; col * mNumRows < count; col++) {
			int columnWidth = 0;
			for (int i = col * mNumRows; i < count && i < (col + 1) * mNumRows; i++) {
				View child = getChildAt(i);
				LayoutParams lp = child.getLayoutParams();
				child.measure(getChildMeasureSpec(cellWidthSpec, 0, lp.width),
						getChildMeasureSpec(cellHeightSpec, 0, lp.height));
				columnWidth = Math.max(columnWidth, child.getMeasuredWidth());
				if (rowHeight <= 0) {
					mCellHeight = Math.max(mCellHeight, child.getMeasuredHeight());
				}
			}
			contentWidth += (col == 0 ? 0 : mHorizontalSpacing) + columnWidth;
		}
		int rows = Math.min(mNumRows, count);
		int contentHeight = rows * mCellHeight + Math.max(rows - 1, 0) * mVerticalSpacing;
		setMeasuredDimension(
				resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int x = getPaddingLeft();
		mContentRight = x;
		for (int col = 0; col * mNumRows < count; col++) {
			int columnWidth = 0;
			int y = getPaddingTop();
			for (int i = col * mNumRows; i < count && i < (col + 1) * mNumRows; i++) {
				View child = getChildAt(i);
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
				columnWidth = Math.max(columnWidth, child.getMeasuredWidth());
				y += mCellHeight + mVerticalSpacing;
			}
			mContentRight = x + columnWidth;
			x = mContentRight + mHorizontalSpacing;
		}
		scrollToSelected();
	}

	private boolean isEnabledAt(int position) {
		return position >= 0 && position < getCount() && mAdapter.isEnabled(position);
	}

	/**
	 * The first enabled position after from (step 1) or before it (step -1) and before end, or -1.
	 */
	private int nextEnabled(int from, int end, int step) {
		for (int p = from + step; p != end; p += step) {
			if (isEnabledAt(p)) {
				return p;
			}
		}
		return -1;
	}

	/**
	 * The enabled item of the column nearest to row, or -1.
	 */
	private int nearestInColumn(int col, int row) {
		for (int d = 0; d < mNumRows; d++) {
			if (row - d >= 0 && isEnabledAt(col * mNumRows + row - d)) {
				return col * mNumRows + row - d;
			}
			if (row + d < mNumRows && isEnabledAt(col * mNumRows + row + d)) {
				return col * mNumRows + row + d;
			}
		}
		return -1;
	}

	/**
	 * The enabled item nearest to row in the next column that has one, going by step, or -1.
	 */
	private int nextInRow(int col, int row, int step) {
		int columns = (getCount() + mNumRows - 1) / mNumRows;
		for (int c = col + step; c >= 0 && c < columns; c += step) {
			int p = nearestInColumn(c, row);
			if (p >= 0) {
				return p;
			}
		}
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mSelectedPosition >= 0) {
			int col = mSelectedPosition / mNumRows;
			int row = mSelectedPosition % mNumRows;
			int target = -1;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				target = nextEnabled(mSelectedPosition, col * mNumRows - 1, -1);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				target = nextEnabled(mSelectedPosition, Math.min(getCount(), (col + 1) * mNumRows), 1);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				target = nextInRow(col, row, -1);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				target = nextInRow(col, row, 1);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				mClickKeyDown = true;
				return true;
			}
			if (target >= 0) {
				select(target);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && mClickKeyDown) {
			mClickKeyDown = false;
			if (mSelectedPosition >= 0) {
				performItemClick(getSelectedView(), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}

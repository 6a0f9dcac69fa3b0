/*
 * Lays children out on a grid of fixed-size cells, filling each row left to right and wrapping
 * when it is full. onMeasure measures every child with an AT_MOST spec of the cell size. onLayout
 * derives the column count from the laid-out width and centres each child in its cell. The setters
 * store the new size and call requestLayout so that both passes run again.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义GridLayout,按固定的单元格大小排列子View
 * */
public class FixedGridLayout extends ViewGroup {
	private int cellWidth;
	private int cellHeight;

	public FixedGridLayout(Context context) {
		super(context);
	}

	public FixedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets the default 60-pixel cells; the context-only constructor
		// leaves both sizes at 0 until a setter is called.
		cellWidth = 60;
		cellHeight = 60;
	}

	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
		requestLayout();
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/** 测量View的宽高 **/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);		//设置每个子View的宽度,AT_MOST
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);		//设置子View的高度

		int count = getChildCount();		//获取子View的个数
		for (int index = 0; index < count; ++index) {
			final View child = getChildAt(index);		//获取每一个子View
			//根据系统设置每一个子View的宽度和高度
			child.measure(cellWidthSpec, cellHeightSpec);
		}

		// The requested size multiplies both cell dimensions by the child count; for example, 3
		// children of 60-pixel cells ask for 180 by 180, which resolveSize then fits to the
		// parent's spec.
		setMeasuredDimension(resolveSize(cellWidth * count, widthMeasureSpec), resolveSize(cellHeight * count, heightMeasureSpec));
	}
	
	/**
	 * 自动分配每一个子View的位置
	 * */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;

		int posLeft = 0;
		int posRight = 0;
		int posTop = 0;
		int posBottom = 0;

		// viewGroup的宽度/单个View的宽度为列数
		int cellSize = this.cellWidth;
		// Integer division drops a partial column; for example, width 200 with 60-pixel cells
		// gives 3 columns.
		int colCount = width / cellSize;
		if (colCount < 0) {
			colCount = 1;
		}

		int count = getChildCount();
		int col = 0;
		int row = 0;

		for (int index = 0; index < count; ++index) {
			final View child = getChildAt(index);
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			// Centres the child in its cell; for example, a 40-pixel child at column 2 of 60-pixel
			// cells gets left 2*60+10 = 130.
			posLeft = col * cellWidth + (cellWidth - childWidth) / 2;
			posTop = row * cellHeight + (cellHeight - childHeight) / 2;

			posRight = posLeft + childWidth;
			posBottom = posTop + childHeight;

			child.layout(posLeft, posTop, posRight, posBottom);

			// Wraps after the last column; with 3 columns, the 4th child goes to row 1, column 0.
			if (col >= colCount - 1) {
				col = 0;
				row += 1;
			} else {
				col += 1;
			}
		}
	}

}

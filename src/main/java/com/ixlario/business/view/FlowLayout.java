/*
 * Lays out children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the available width. onMeasure applies that wrap rule to work out a content
 * size, and onLayout applies it again to fill rows and rowHeights and then position each child.
 * Both passes cast every child's layout params to MarginLayoutParams, which generateLayoutParams
 * supplies for XML children.
 */
package com.ixlario.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	// 记录每一行的view
	private List<List<View>> rows = new ArrayList<List<View>>();
	// 记录每一行的高度
	private List<Integer> rowHeights = new ArrayList<Integer>();

	// 子view需要使用MarginLayoutParams，所以覆盖以下方法
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Returning MarginLayoutParams here is what makes the casts in onMeasure and onLayout hold
		// for children inflated from XML.
		return new MarginLayoutParams(getContext(), attrs);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}

	/**
	 * Rebuilds the row lists from scratch on every pass, then stacks the rows from the top, each
	 * as tall as its tallest child with margins.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 先清一切记录的view
		rows.clear();
		rowHeights.clear();
		// 可用的宽度
		int width = getWidth();
		// 记录当前行childView累加起来的宽度，用来判断是否需要换行
		int lineWidth = 0;
		// 记录每一行最大的高度
		int lineHeight = 0;
		// 记录每一行的view
		List<View> lineViews = new ArrayList<View>();

		int cCount = getChildCount();

		// 遍历完所有的孩子childview
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// A gone child takes no room in any row.
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// 通过Margin能更准确的获取childView宽度及高度
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			// 根据孩子childView的测量宽度
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();

			// 判断这个childView是否需要换行
			if (cWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
				// 记录行高
				rowHeights.add(lineHeight);
				// 记录当前行的所有view
				rows.add(lineViews);

				// 开始新的一行
				lineWidth = 0;
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				lineViews = new ArrayList<View>();
			}

			// 累加当前行的宽度
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			// A row is as tall as its tallest child plus vertical margins; shorter children stay
			// aligned to the row's top.
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}

		// 处理最后一行
		rowHeights.add(lineHeight);
		// The final row is always recorded, so rows holds at least one list even when no child is
		// visible.
		rows.add(lineViews);
		int left = 0;
		int top = 0;
		// 得到总行数
		int rowCounts = rows.size();
		// 遍历每一行
		for (int i = 0; i < rowCounts; i++) {
			// 每一行的所有的views
			lineViews = rows.get(i);
			// 当前行的最大高度
			lineHeight = rowHeights.get(i);
			// 遍历当前行所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// Gone children are skipped when placing, as they were left out of the rows above.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// 通过layout方法确定childView在ViewGroup中放置的位置
				int cl = left + lp.leftMargin;
				int ct = top + lp.topMargin;
				int cr = cl + child.getMeasuredWidth();
				int cb = ct + child.getMeasuredHeight();
				// Each child keeps its measured size; only its position is decided here.
				child.layout(cl, ct, cr, cb);

				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Each row restarts at the left edge, and the next row begins one row height lower.
			left = 0;
			top += lineHeight;
		}
	}

	// 负责设置FlowLayout的大小
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sums row heights and keeps the widest row, wrapping against the offered width in any
		// mode. With 300 px offered and children 120, 120 and 100 px wide and 40, 50 and 30 px
		// tall (margins included), the first two share a row 240 wide and 50 tall, the third
		// wraps, and the result is 240 by 80.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		// 记录如果是wrap_content，设置的宽和高
		int width = 0;
		int height = 0;

		// 记录每一行的宽度和高度
		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			// Every child is measured, gone ones included, but a gone child then counts as 0 by 0.
			View child = getChildAt(i);
			// 测量子childView的宽高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			// 子view占的宽高; a gone child takes none
			boolean gone = child.getVisibility() == View.GONE;
			int childWidth = gone ? 0 : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = gone ? 0 : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// 换行需要的判断
			if (lineWidth + childWidth > sizeWidth) {
				// 对比得到最大的宽度
				width = Math.max(width, lineWidth);
				// 重置linewidth
				lineWidth = childWidth;
				// 记录行高，另起一行
				height += lineHeight;
				lineHeight = childHeight;
			} else {
				// 叠加行宽
				lineWidth += childWidth;
				// 得到最大行高
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 处理最后一个ChildView的情况
			if (i == cCount - 1) {
				// The last child closes the open row; with no children, width and height stay 0.
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}

		}

		// EXACTLY keeps the parent's size, while AT_MOST and UNSPECIFIED take the computed content
		// size.
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
	}

}

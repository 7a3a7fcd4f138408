/*
 * Measures every visible child with its margins, copies its FlowLayoutParams into a
 * FlowChildParams and hands the list to FlowLayoutHelper, which groups the items into FlowLine
 * objects and sets the line positions. Measuring and layout both rebuild the lines from the
 * children's measured sizes, and layout also aligns them to the final bounds. The config, items
 * and lines fields are shared by both passes, so onLayout works on the items that the latest
 * onMeasure collected.
 */
package com.dranonor.duae.qunoot.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that lays its children out in wrapped lines, measured and placed through FlowConfig,
 * FlowLine, FlowChildParams and FlowLayoutHelper the way FlowLayoutManager drives them. Children
 * carry FlowLayoutManager.FlowLayoutParams.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Holds the size limits, measure modes, wrap flag and direction flag that onMeasure sets and
	 * the helper reads in both passes.
	 */
	private final FlowConfig config = new FlowConfig();
	private final List<FlowLine> lines = new ArrayList<>();
	private final List<FlowChildParams> items = new ArrayList<>();

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both lists start empty on every measure, so children added or removed since the last
		// pass leave no stale entries.
		items.clear();
		lines.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// A GONE child gets no item, so it takes no room in any line.
			if (view.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
			// The cast holds because checkLayoutParams accepts only FlowLayoutParams, and the
			// generateLayoutParams overrides wrap any other params in one.
			FlowLayoutManager.FlowLayoutParams params = (FlowLayoutManager.FlowLayoutParams) view.getLayoutParams();
			FlowChildParams itemParams = new FlowChildParams(config, view);
			itemParams.setNewLine(params.isNewLine());
			itemParams.setGravity(params.getGravity());
			itemParams.setWeight(params.getWeight());
			itemParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
			items.add(itemParams);
		}

		config.setCrossSizeLimit(MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft());
		config.setMainSizeLimit(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
		config.setWidthMode(MeasureSpec.getMode(widthMeasureSpec));
		config.setHeightMode(MeasureSpec.getMode(heightMeasureSpec));
		// Wrapping is off only for an UNSPECIFIED width, since that spec gives no width to wrap
		// against.
		config.setWrapEnabled(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);
		// Right to left puts each item of a line in front of the ones before it.
		config.setReverseLines(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 : 0);

		buildLines();

		int maxWidth = 0;
		for (FlowLine line : lines) {
			maxWidth = Math.max(maxWidth, line.getMainSize());
		}
		FlowLine lastLine = lines.get(lines.size() - 1);
		int maxHeight = lastLine.getMainPosition() + lastLine.getCrossSize();

		// Each dimension is resolved against its limit according to its measure mode; padding is
		// added back afterwards because the limits were taken without it.
		int width = FlowLayoutHelper.resolveSize(config.getMainMode(), config.getMainSizeLimit(), maxWidth);
		int height = FlowLayoutHelper.resolveSize(config.getCrossMode(), config.getCrossSizeLimit(), maxHeight);
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// These are the sizes inside the padding; children are then offset by paddingLeft and
		// paddingTop.
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		// Aligning moves the lines and items, so each layout starts again from the measured sizes.
		buildLines();
		FlowLayoutHelper.alignLines(lines, width, height, config);
		for (FlowLine line : lines) {
			for (FlowChildParams params : line.getItems()) {
				int l = getPaddingLeft() + line.getCrossPosition() + params.getWidth();
				int t = getPaddingTop() + line.getMainPosition() + params.getHeight();
				params.getView().layout(l, t, l + params.getRawMainPos(), t + params.getCrossPos());
			}
		}
	}

	private void buildLines() {
		lines.clear();
		for (FlowChildParams itemParams : items) {
			// Resetting each item to its child's measured width and height means repeated calls
			// start from the same values.
			itemParams.setMainPos(itemParams.getView().getMeasuredWidth());
			itemParams.setCrossPos(itemParams.getView().getMeasuredHeight());
		}
		FlowLayoutHelper.buildLines(items, lines, config);
		FlowLayoutHelper.setLinePositions(lines);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FlowLayoutManager.FlowLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children without params get wrap_content in both directions.
		return new FlowLayoutManager.FlowLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayoutManager.FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayoutManager.FlowLayoutParams(p);
	}
}

/*
 * RecyclerView layout manager that places adapter items in wrapping lines, using the per-child
 * newLine, gravity and weight read from FlowLayoutParams. Each onLayoutChildren pass scraps the
 * attached views, then binds and measures every item regardless of what is on screen. The pass
 * then runs the FlowLayoutHelper steps in order and lays out each child at the computed offsets.
 * lines and items are rebuilt on every pass.
 */
package com.dranonor.duae.qunoot.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

	private final FlowConfig config;

	List<FlowLine> lines = new ArrayList<>();
	List<FlowChildParams> items = new ArrayList<>();

	public static class FlowLayoutParams extends RecyclerView.LayoutParams {

		@ViewDebug.ExportedProperty(mapping = {
				@ViewDebug.IntToString(from = 0, to = "NONE"),
				@ViewDebug.IntToString(from = Gravity.TOP, to = "TOP"),
				@ViewDebug.IntToString(from = Gravity.BOTTOM, to = "BOTTOM"),
				@ViewDebug.IntToString(from = Gravity.LEFT, to = "LEFT"),
				@ViewDebug.IntToString(from = Gravity.RIGHT, to = "RIGHT"),
				@ViewDebug.IntToString(from = Gravity.CENTER_VERTICAL, to = "CENTER_VERTICAL"),
				@ViewDebug.IntToString(from = Gravity.FILL_VERTICAL, to = "FILL_VERTICAL"),
				@ViewDebug.IntToString(from = Gravity.CENTER_HORIZONTAL, to = "CENTER_HORIZONTAL"),
				@ViewDebug.IntToString(from = Gravity.FILL_HORIZONTAL, to = "FILL_HORIZONTAL"),
				@ViewDebug.IntToString(from = Gravity.CENTER, to = "CENTER"),
				@ViewDebug.IntToString(from = Gravity.FILL, to = "FILL")
				})
		private boolean newLine = false;
		private int gravity = 0;
		/**
		 * -1 is also the value read when the flowWeight attribute is absent.
		 */
		private float weight = -1.0f;

		public FlowLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Only the source's base fields are copied; newLine, gravity and weight keep their
		 * defaults.
		 */
		public FlowLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		private void readAttributes(Context context, AttributeSet attrs) {
			// Recycled in finally, so the TypedArray is released even if a read throws.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				this.newLine = typedArray.getBoolean(R.styleable.FlowLayout_LayoutParams_flowNewLine, false);
				this.gravity = typedArray.getInt(R.styleable.FlowLayout_LayoutParams_flowGravity, 0);
				this.weight = typedArray.getFloat(R.styleable.FlowLayout_LayoutParams_flowWeight, -1f);
			} finally {
				typedArray.recycle();
			}
		}

		public int getGravity() {
			return this.gravity;
		}

		public boolean isNewLine() {
			return this.newLine;
		}

		public float getWeight() {
			return this.weight;
		}
	}

	public FlowLayoutManager() {
		this.config = new FlowConfig();
	}

	@Override
	public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
		// Rejecting other types makes RecyclerView convert them through generateLayoutParams,
		// which the cast in onLayoutChildren relies on.
		return layoutParams instanceof FlowLayoutParams;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new FlowLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}


	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Every view is detached first, so each pass re-adds all items from scratch.
		detachAndScrapAttachedViews(recycler);
		int count = getItemCount();
		items.clear();
		lines.clear();
		for (int i = 0; i < count; i++) {
			View view = recycler.getViewForPosition(i);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			FlowLayoutParams params = (FlowLayoutParams) view.getLayoutParams();
			FlowChildParams itemParams = new FlowChildParams(config, view);
			// Measured width goes into the main position and measured height into the cross
			// position; FlowLine sums these for its line size.
			itemParams.setMainPos(view.getMeasuredWidth());
			itemParams.setCrossPos(view.getMeasuredHeight());

			itemParams.setNewLine(params.isNewLine());
			itemParams.setGravity(params.getGravity());
			itemParams.setWeight(params.getWeight());

			itemParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);

			items.add(itemParams);
		}

		// The width is stored as the cross limit and the height as the main limit, and FlowConfig
		// swaps them back for orientation 0. A 360-pixel-wide view with 8 pixels of padding on
		// each side gives a main limit of 344.
		config.setCrossSizeLimit(getWidth() - getPaddingRight() - getPaddingLeft());
		config.setMainSizeLimit(getHeight() - getPaddingTop() - getPaddingBottom());
		// Passing EXACTLY as both modes makes resolveSize return the limit itself. So layoutWidth
		// equals the main limit and layoutHeight the cross limit, whatever the content size.
		config.setWidthMode(View.MeasureSpec.EXACTLY);
		config.setHeightMode(View.MeasureSpec.EXACTLY);

		// Wrapping is forced on, so rows always break at the width limit.
		config.setWrapEnabled(true);

		FlowLayoutHelper.buildLines(items, lines, config);
		FlowLayoutHelper.setLinePositions(lines);

		count = lines.size();
		int maxWidth = 0;
		for (int i = 0; i < count; i++) {
			FlowLine line = lines.get(i);

			maxWidth = Math.max(maxWidth, line.getMainSize());
		}
		// Safe even with zero items, because buildLines always adds a first line.
		FlowLine lastLine = lines.get(lines.size() - 1);
		// Content height is the bottom of the last stacked line.
		int maxHeight = lastLine.getMainPosition() + lastLine.getCrossSize();

		int layoutWidth = FlowLayoutHelper.resolveSize(
				config.getMainMode(),
				config.getMainSizeLimit(), maxWidth);
		int layoutHeight = FlowLayoutHelper.resolveSize(
				config.getCrossMode(),
				config.getCrossSizeLimit(), maxHeight);

		// alignLines receives the full limits, so with EXACTLY modes the whole padded area is what
		// gets distributed.
		FlowLayoutHelper.alignLines(lines, layoutWidth, layoutHeight, config);

		for (int i = 0; i < count; i++) {
			FlowLine line = lines.get(i);
			layoutLine(line);
		}
	}
	/**
	 * Each child is measured again at exact sizes, at getRawMainPos() by getCrossPos() pixels. It
	 * is then placed at the padding plus its line's offsets plus its own offsets stored in the
	 * width and height fields.
	 */
	private void layoutLine(FlowLine line) {
		List<FlowChildParams> items = line.getItems();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			FlowChildParams params = items.get(i);
			View view = params.getView();

			view.measure(View.MeasureSpec.makeMeasureSpec(params.getRawMainPos(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(params.getCrossPos(), View.MeasureSpec.EXACTLY));

			int l = getPaddingLeft() + line.getCrossPosition() + params.getWidth();
			int t = getPaddingTop() + line.getMainPosition() + params.getHeight();
			int r = l + params.getRawMainPos();
			int b = t + params.getCrossPos();

			// layoutDecorated adds any item decoration insets around the given bounds.
			layoutDecorated(view, l, t, r, b);
		}
	}

	@Override
	public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
		return new FlowLayoutParams(c, attrs);
	}

	@Override
	public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new FlowLayoutParams(lp);
	}
}

/*
 * Static steps of the flow layout. buildLines splits the children into lines, and setLinePositions
 * stacks the lines and gives each child its running offset within its line. alignLines spreads
 * leftover cross space over the lines and places each one by gravity, then calls justifyLine,
 * which spreads each line's leftover main space by weight. The steps share one FlowConfig and must
 * run in that order, because each writes line and child fields that the next one reads.
 * resolveSize and resolveGravity are small helpers for measure specs and gravity bits.
 */
package com.dranonor.duae.qunoot.flowlayout;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import java.util.List;

public class FlowLayoutHelper {
	/**
	 * AT_MOST caps the content size at the spec, so size 400 with spec 300 gives 300; unknown
	 * modes behave like UNSPECIFIED.
	 */
	public static int resolveSize(int mode, int specVal, int size) {
		switch (mode) {
			case View.MeasureSpec.AT_MOST: return Math.min(size, specVal);
			case View.MeasureSpec.EXACTLY: return specVal;
			case View.MeasureSpec.UNSPECIFIED: return size;
			default: return size;
		}
	}

	public static int resolveGravity(int gravity, FlowConfig config) {
		// The axes are swapped only for vertical orientation without the relative-direction bit;
		// TOP (0x30) shifted down four bits and up zero becomes LEFT (0x03).
		if ((config.getOrientation() == 1) && ((Gravity.RELATIVE_LAYOUT_DIRECTION & gravity) == 0)) {
			// vertical orientation: swap the horizontal and vertical gravity bits
			gravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) >> Gravity.AXIS_Y_SHIFT << Gravity.AXIS_X_SHIFT
					| (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) >> Gravity.AXIS_X_SHIFT << Gravity.AXIS_Y_SHIFT;
		}

		// With reversed lines and a relative gravity, the result holds only the mirrored
		// horizontal bits, so LEFT becomes RIGHT.
		if ((config.getReverseLines() == 1) && ((Gravity.RELATIVE_LAYOUT_DIRECTION & gravity) != 0)) {
			int left = ((gravity & Gravity.LEFT) == Gravity.LEFT) ? Gravity.RIGHT : 0;
			int right = ((gravity & Gravity.RIGHT) == Gravity.RIGHT) ? Gravity.LEFT : 0;

			return left | right;
		}

		return gravity;
	}

	/**
	 * A child's own gravity overrides the config's. Any axis it leaves empty is filled from the
	 * config's gravity, and then from LEFT or TOP. A child with CENTER_VERTICAL under a config
	 * gravity of 0 resolves to CENTER_VERTICAL|LEFT.
	 */
	private static int resolveChildGravity(FlowChildParams item, FlowConfig config) {
		int gravity = config.getGravity();
		int computedGravity = resolveGravity(config.getGravity(), config);

		if (item != null && item.hasGravity()) {
			gravity = item.getGravity();
		}
		gravity = resolveGravity(gravity, config);

		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= (computedGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			gravity |= (computedGravity & Gravity.VERTICAL_GRAVITY_MASK);
		}
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.LEFT;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.TOP;
		}

		return gravity;
	}

	/**
	 * Распределение оставшихся свободных пикселей с учетом веса(weight) заданного каждому элементу строки
	 */
	public static void justifyLine(FlowLine line, FlowConfig config) {
		List<FlowChildParams> lineItems = line.getItems();

		int count = lineItems.size();

		if (count <= 0) {
			return;
		}

		float weightSum = 0;

		for (int i = 0; i < count; i++) {
			FlowChildParams item = lineItems.get(i);
			weightSum += getItemFlexGrow(item, config);
		}

		// When every grow factor is 0, the leftover space is split evenly instead of by weight.
		boolean weightEnabled = weightSum > 0;

		FlowChildParams lastItem = lineItems.get(count - 1);
		int maxWidth = lastItem.getMainPos() + lastItem.getMainMargin() + lastItem.getWidth();

		// Leftover main space is the line size minus the end of the last child; a line of 300
		// whose last child ends at 240 leaves 60.
		int childLimitRemains = line.getMainSize() - maxWidth;

		int l = 0;
		for (int i = 0; i < count; i++) {
			FlowChildParams item = lineItems.get(i);

			float flexGrow = getItemFlexGrow(item, config);

			int gravity = resolveChildGravity(item, config);

			int childLimit;
			if (!weightEnabled) {
				// Dividing by the children still left hands the rounding remainder to later
				// children: 10 over 3 gives 3, 3, 4.
				childLimit = childLimitRemains / (count - i);
			} else {
				// Removing each grow factor from the sum makes the last share take exactly what
				// remains; 60 with weights 1 and 2 gives 20, then 40.
				childLimit = Math.round(childLimitRemains * flexGrow / weightSum);

				weightSum -= flexGrow;
			}

			childLimitRemains -= childLimit;

			int childX = item.getMainPos() + item.getMainMargin();
			int childY = item.getOrientedCrossPos() + item.getCrossMargin();

			Rect outBounds = new Rect();

			Rect frame = new Rect();
			frame.top = 0;
			// l is the extra space already given to earlier children, so each frame starts after
			// it.
			frame.left = l;
			frame.right = childX + childLimit + l;
			frame.bottom = line.getCrossSize();

			// Places a box of the child's size plus margin inside the frame by gravity; the placed
			// box then updates the child's offsets and sizes.
			Gravity.apply(gravity, childX, childY, frame, outBounds);

			l += childLimit;

			// The width field holds the child's offset along the line here, shifted by the box's
			// left edge. The height field gets its cross offset within the line.
			item.setWidth(outBounds.left + item.getWidth());
			item.setHeight(outBounds.top);

			item.setMainSize(outBounds.width() - item.getMainMargin());
			item.setCrossSize(outBounds.height() - item.getCrossMargin());
		}
	}

	private static float getItemFlexGrow(FlowChildParams item, FlowConfig config) {
		return item.hasWeight() ? item.getWeight() : config.getDefaultFlexGrow();
	}

	/**
	 * Each line starts where the previous one ends along the cross axis; cross sizes 40 and 50
	 * give positions 0, 40 and 90. Within a line the children's offsets are running sums of size
	 * plus margin, so widths 100 and 80 with no margins give offsets 0 and 100.
	 */
	public static void setLinePositions(List<FlowLine> lines) {
		int count = lines.size();
		int position = 0;
		for (int i = 0; i < count; i++) {
			FlowLine line = lines.get(i);
			line.setMainPosition(position);
			position += line.getCrossSize();

			List<FlowChildParams> lineItems = line.getItems();

			int childCount = lineItems.size();

			int childPosition = 0;
			for (int j = 0; j < childCount; j++) {
				FlowChildParams item = lineItems.get(j);
				item.setWidth(childPosition);
				childPosition += item.getMainPos() + item.getMainMargin();
			}

		}
	}

	public static void alignLines(List<FlowLine> lines, int width, int height, FlowConfig config) {
		int count = lines.size();

		if (count <= 0) {
			return;
		}

		FlowLine lastItem = lines.get(count - 1);
		// Cross extent of all lines, which is the bottom of the last line after setLinePositions.
		int crossSizeLimit = lastItem.getCrossSize() + lastItem.getMainPosition();

		int childLimitRemains = height - crossSizeLimit;

		// Content larger than the space gets no extra, and is never shrunk.
		if (childLimitRemains < 0) {
			childLimitRemains = 0;
		}

		int childLimitWeight = 1;
		int childLimitWeightRemains =  count;

		int l = 0;
		for (int i = 0; i < count; i++) {
			FlowLine line = lines.get(i);

			int gravity = resolveChildGravity(null, config);
			// The int product is divided before Math.round sees it, so each share is floored: 10
			// over 3 lines gives 3, 3, 4, with the last line taking the rest.
			int childLimit = Math.round(childLimitRemains * childLimitWeight / childLimitWeightRemains);
			childLimitRemains -= childLimit;
			childLimitWeightRemains -= 1;

			int childX = line.getMainSize();
			int childY = line.getCrossSize();

			Rect outBounds = new Rect();

			Rect frame = new Rect();
			frame.top = l;
			frame.left = 0;
			frame.right = width;
			frame.bottom = childY + childLimit + l;

			Gravity.apply(gravity, childX, childY, frame, outBounds);

			l += childLimit;

			// The line's offsets shift by the placed box, and its sizes become the box's size,
			// which justifyLine then treats as the space to fill.
			int lineCrossPos = line.getCrossPosition() + outBounds.left;
			int lineMainPos = line.getMainPosition() + outBounds.top;
			int lineMainSize = outBounds.width();
			int lineCrossSize = outBounds.height();

			line.setCrossPosition(lineCrossPos);
			line.setMainPosition(lineMainPos);
			line.setMainSize(lineMainSize);
			line.setCrossSize(lineCrossSize);

			justifyLine(line, config);
		}
	}

	/**
	 * Always starts with one line, so even an empty item list yields one empty line;
	 * FlowLayoutManager relies on this when it reads the last line.
	 */
	public static void buildLines(List<FlowChildParams> items, List<FlowLine> lines, FlowConfig config) {
		FlowLine line = new FlowLine(config);

		lines.add(line);

		int count = items.size();

		for (int i = 0; i < count; i++) {
			FlowChildParams item = items.get(i);

			// A line breaks on an explicit newLine flag, or when wrapping is on and the child
			// doesn't fit the remaining main limit.
			boolean needBreak = item.isNewLine() || (config.isWrapEnabled() && !line.canFit(item));

			// Check if maximum number of lines present and we need another one
			if (needBreak && (config.getMaxLines() > 0) && (lines.size() == config.getMaxLines())) {
				// Break if we reached maximum number of lines
				break;
			}

			if (needBreak) {
				line = new FlowLine(config);

				// Reversed vertical layouts put each new line first; reversed horizontal layouts
				// put each child first within its line.
				if ((config.getOrientation() == 1) && (config.getReverseLines() == 1)) {
					lines.add(0, line); // reverse array
				} else {
					lines.add(line);
				}
			}

			if ((config.getOrientation() == 0) && (config.getReverseLines() == 1)) {
				line.addItem(0, item);
			} else {
				line.addItem(item);
			}
		}
	}
}

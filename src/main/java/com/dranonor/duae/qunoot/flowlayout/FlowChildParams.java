/*
 * Holds the layout data for one child view of a flow layout: size, position, margins, weight,
 * gravity and a flag for starting a new line. The setters store raw values, and the oriented
 * getters swap them on read by the owning FlowConfig's orientation. Orientation 0 makes width and
 * the start/end margins the main axis, and any other value makes height and the cross margins the
 * main axis. The orientation is read again on every call, so results follow the config if it
 * changes between calls.
 */
package com.dranonor.duae.qunoot.flowlayout;

import android.view.View;

public class FlowChildParams {

    /**
     * Only this value counts as horizontal; every other orientation value takes the vertical
     * branch of each oriented getter.
     */
    private static final int HORIZONTAL = 0;

    private final FlowConfig layout;
    private final View view;
    /**
     * Starts at 0, which hasWeight already counts as a weight.
     */
    private float weight;
    private int mainPos;
    private int crossPos;
    private int width;
    private int height;
    private int marginStart;
    private int marginEnd;
    private int crossMarginStart;
    private int crossMarginEnd;
    private int gravity;
    /**
     * False until setNewLine is called.
     */
    private boolean newLine;

    public FlowChildParams(FlowConfig layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    public int getGravity() {
        return gravity;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMargins(int marginStart, int crossMarginStart, int marginEnd, int crossMarginEnd) {
        this.marginStart = marginStart;
        this.crossMarginStart = crossMarginStart;
        this.marginEnd = marginEnd;
        this.crossMarginEnd = crossMarginEnd;
    }

    public int getCrossPos() {
        return crossPos;
    }

    public void setCrossPos(int crossPos) {
        this.crossPos = crossPos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMainSize() {
        return layout.getOrientation() == HORIZONTAL ? width : height;
    }

    public void setMainSize(int mainSize) {
        if (layout.getOrientation() == HORIZONTAL) {
            this.mainPos = mainSize;
        } else {
            this.crossPos = mainSize;
        }
    }

    public int getCrossSize() {
        return layout.getOrientation() == HORIZONTAL ? height : width;
    }

    public void setCrossSize(int crossSize) {
        if (layout.getOrientation() == HORIZONTAL) {
            this.crossPos = crossSize;
        } else {
            this.mainPos = crossSize;
        }
    }

    /**
     * Horizontal returns mainPos and vertical returns crossPos, while setMainPos always writes
     * mainPos.
     */
    public int getMainPos() {
        return layout.getOrientation() == HORIZONTAL ? mainPos : crossPos;
    }

    public void setMainPos(int mainPos) {
        this.mainPos = mainPos;
    }

    /**
     * Adds both margins of the main axis, e.g. horizontal with marginStart 4 and marginEnd 6 gives
     * 10; vertical adds crossMarginStart and crossMarginEnd instead.
     */
    public int getMainMargin() {
        int m1, m2;
        if (layout.getOrientation() == HORIZONTAL) {
            m1 = marginStart;
            m2 = marginEnd;
        } else {
            m1 = crossMarginStart;
            m2 = crossMarginEnd;
        }
        return m1 + m2;
    }

    /**
     * Mirror of getMainMargin: horizontal sums the cross margins, vertical sums marginStart and
     * marginEnd.
     */
    public int getCrossMargin() {
        int m1, m2;
        if (layout.getOrientation() == HORIZONTAL) {
            m1 = crossMarginStart;
            m2 = crossMarginEnd;
        } else {
            m1 = marginStart;
            m2 = marginEnd;
        }
        return m1 + m2;
    }

    /**
     * The inverse of getMainPos: horizontal returns crossPos and vertical returns mainPos.
     */
    public int getOrientedCrossPos() {
        return layout.getOrientation() == HORIZONTAL ? crossPos : mainPos;
    }

    public View getView() {
        return view;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Returns mainPos with none of the orientation swap that getMainPos applies.
     */
    public int getRawMainPos() {
        return mainPos;
    }

    /**
     * Any nonzero value counts as a gravity of its own.
     */
    public boolean hasGravity() {
        return gravity != 0;
    }

    public boolean isNewLine() {
        return newLine;
    }

    /**
     * True for zero or any positive weight, so a new child counts as weighted until a negative
     * weight is set.
     */
    public boolean hasWeight() {
        return weight >= 0;
    }

    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }
}

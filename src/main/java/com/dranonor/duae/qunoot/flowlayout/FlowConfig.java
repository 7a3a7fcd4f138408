/*
 * Holds the flow layout's options and the measured limits and modes that FlowLine,
 * FlowLayoutHelper and FlowLayoutManager all share. Orientation and reverseLines are clamped to 0
 * or 1, with 0 as the default. When orientation is 0, the size-limit and measure-mode getters
 * return the opposite stored field. That swap lets callers ask for "main" and "cross" values
 * without checking orientation themselves.
 */
package com.dranonor.duae.qunoot.flowlayout;

public class FlowConfig {
    private int orientation;
    private boolean fillLine;
    private float defaultFlexGrow;
    private int gravity;
    private int reverseLines;
    private boolean wrapEnabled;
    private int maxLines;

    private int mainSizeLimit;
    private int crossSizeLimit;

    private int widthMode;
    private int heightMode;

    public FlowConfig() {
        setOrientation(0);
        setFillLine(false);
        setDefaultFlexGrow(0.0F);
        setGravity(0);
        setReverseLines(0);
        setWrapEnabled(true);
        setMaxLines(0);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Any value other than 1 stores 0, so 2 or -1 both give orientation 0.
     */
    public void setOrientation(int orientation) {
        if (orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    public boolean isFillLine() {
        return fillLine;
    }

    public void setFillLine(boolean fillLine) {
        this.fillLine = fillLine;
    }

    public float getDefaultFlexGrow() {
        return defaultFlexGrow;
    }

    public void setDefaultFlexGrow(float flexGrow) {
        // Negative grow factors clamp to 0; for example -0.5 stores 0.
        this.defaultFlexGrow = Math.max(0.0F, flexGrow);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getReverseLines() {
        return reverseLines;
    }

    public void setReverseLines(int reverseLines) {
        if (reverseLines == 1) {
            this.reverseLines = reverseLines;
        } else {
            this.reverseLines = 0;
        }
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public void setWrapEnabled(boolean wrapEnabled) {
        this.wrapEnabled = wrapEnabled;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * 0 means no limit in FlowLayoutHelper.buildLines.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * FlowLayoutManager stores the width in crossSizeLimit, so in orientation 0 the main axis is
     * horizontal. With width 344 set as cross and height 500 set as main, this returns 344.
     */
    public int getMainSizeLimit() {
        if (getOrientation() == 0) {
            return this.crossSizeLimit;
        }
        return this.mainSizeLimit;
    }

    public void setMainSizeLimit(int mainSizeLimit) {
        this.mainSizeLimit = mainSizeLimit;
    }

    /**
     * Mirror of getMainSizeLimit, so in orientation 0 this returns the stored height.
     */
    public int getCrossSizeLimit() {
        if (getOrientation() == 0) {
            return this.mainSizeLimit;
        }
        return this.crossSizeLimit;
    }

    public void setCrossSizeLimit(int crossSizeLimit) {
        this.crossSizeLimit = crossSizeLimit;
    }

    /**
     * The measure modes swap with orientation the same way the size limits do.
     */
    public int getMainMode() {
        if (getOrientation() == 0) {
            return this.widthMode;
        }
        return this.heightMode;
    }

    public void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    public int getCrossMode() {
        if (getOrientation() == 0) {
            return this.heightMode;
        }
        return this.widthMode;
    }

    public void setWidthMode(int widthMode) {
        this.widthMode = widthMode;
    }
}

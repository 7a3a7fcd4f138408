/*
 * One line of children in the flow layout. It tracks a running main size, which is the sum of each
 * child's main size plus margin, and a cross size, which is the largest child cross size plus
 * margin. It also holds a position pair that FlowLayoutHelper sets while stacking and aligning.
 * canFit checks against the shared config's main limit, so line breaking follows the orientation
 * stored there.
 */
package com.dranonor.duae.qunoot.flowlayout;

import java.util.ArrayList;
import java.util.List;

public class FlowLine {
    private final List<FlowChildParams> items = new ArrayList<>();

    private final FlowConfig config;

    private int mainSize;
    private int crossSize;
    private int mainPosition;
    private int crossPosition;


    public FlowLine(FlowConfig config) {
        this.config = config;
        this.mainPosition = 0;
        this.crossPosition = 0;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(int crossSize) {
        this.crossSize = crossSize;
    }

    public int getMainSize() {
        return mainSize;
    }

    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public void setMainPosition(int mainPosition) {
        this.mainPosition = mainPosition;
    }

    public int getCrossPosition() {
        return crossPosition;
    }

    public void setCrossPosition(int crossPosition) {
        this.crossPosition = crossPosition;
    }

    public List<FlowChildParams> getItems() {
        return items;
    }

    public void addItem(FlowChildParams item) {
        addItem(items.size(), item);
    }

    /**
     * Sizes grow on every insert, including inserts at index 0; children of 100 and 80 with
     * 8-pixel margins give a main size of 196.
     */
    public void addItem(int index, FlowChildParams item) {
        items.add(index, item);
        mainSize += item.getMainPos() + item.getMainMargin();
        crossSize = Math.max(crossSize, item.getOrientedCrossPos() + item.getCrossMargin());
    }

    /**
     * Fits when the new total stays within the limit; 196 + 120 + 8 = 324 fits a limit of 344.
     */
    public boolean canFit(FlowChildParams item) {
        return mainSize + item.getMainPos() + item.getMainMargin() <= config.getMainSizeLimit();
    }

    /**
     * Orientation 0 reads the cross position and orientation 1 the main position; getEndPosition
     * does the opposite.
     */
    public int getBeginPosition() {
        return (config.getOrientation() == 0) ? getCrossPosition() : getMainPosition();
    }

    public int getEndPosition() {
        return (config.getOrientation() == 0) ? getMainPosition() : getCrossPosition();
    }
}

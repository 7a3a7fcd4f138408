package com.dranonor.duae.qunoot;

/**
 * Attributes of a flow layout child, in the order FlowLayoutManager reads them: gravity, newLine,
 * weight. The ids ascend, as obtainStyledAttributes needs.
 */
public class FlowLayoutAttrs {
    public static final int[] FlowLayout_LayoutParams = {
            R.attr.flowGravity, R.attr.flowNewLine, R.attr.flowWeight
    };
}

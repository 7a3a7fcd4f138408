/*
 * Shares one chosen Dhikr and one Category across the whole process through static fields, so one
 * screen can set them and another read them later. Both start as null and keep their last value
 * until replaced.
 */
package com.dranonor.duae.qunoot.data;

import com.dranonor.duae.qunoot.f.Category;
import com.dranonor.duae.qunoot.f.Dhikr;

/**
 * Static holder for the currently selected dua and category
 */

public class DataHolder {

    private static Dhikr dua;
    private static Category category;


    public static Dhikr getDua() {
        return dua;
    }

    public static void setDua(Dhikr dua) {
        DataHolder.dua = dua;
    }

    public static void setCategory(Category category) {
        DataHolder.category = category;
    }

    public static Category getCategory() {
        return category;
    }
}

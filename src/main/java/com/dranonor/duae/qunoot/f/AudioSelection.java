/*
 * Mutable holder with no logic. Both fields stay null until their setters run, and getOffsets
 * returns the stored array itself, so changes made to it show through.
 */
package com.dranonor.duae.qunoot.f;

/**
 * The audio file of one surah by one reciter, with the start offset (ms) of each ayah.
 */
public class AudioSelection {
    private String name;
    private int[] offsets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }
}

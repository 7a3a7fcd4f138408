package com.dranonor.duae.qunoot.f;

/**
 * The audio file of one surah by one reciter, with the start offset (ms) of each ayah.
 */
public class AudioSelection {
    private String name;
    private int[] indices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }
}

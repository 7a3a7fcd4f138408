/*
 * Mutable holder for a chapter heading and its list of Chapter entries. getChapters returns the
 * stored list itself, so a caller that adds to it changes this header. id can be set but not read
 * back.
 */
package com.dranonor.duae.qunoot.f;

import java.util.ArrayList;

/**
 * One chapter of a pillar file: its heading and its entries.
 */
public class DuaHeader {
    private int id;
    private String chapterName;
    private ArrayList<Chapter> chapters;

    public void setId(int id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }
}

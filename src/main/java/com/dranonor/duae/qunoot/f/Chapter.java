package com.dranonor.duae.qunoot.f;

/**
 * One entry of a pillar chapter: its heading, sub heading (note) and HTML description (title).
 */
public class Chapter {
    private String chapterName;
    private String note;
    private String title;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

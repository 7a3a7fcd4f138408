/*
 * Mutable holder with a default constructor, setters and no logic. Every field stays null until
 * set.
 */
package com.dranonor.duae.qunoot.f;

/**
 * One entry of a pillar chapter: its heading, sub heading and HTML description.
 */
public class Chapter {
    private String chapterName;
    private String subChapterName;
    private String description;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSubChapterName() {
        return subChapterName;
    }

    public void setSubChapterName(String subChapterName) {
        this.subChapterName = subChapterName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Stored as given. No escaping or parsing of the HTML happens in this class.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Mutable holder of one text chunk and its position, both filled through setters; only the text
 * has a getter.
 */
package com.dranonor.duae.qunoot.f;

/**
 * A chunk of Arabic text with its position.
 */
public class TextModel {
    private int position;
    private String text;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Holds one menu entry's image resource id, title and detail text; the constructor sets all three
 * and there are only getters, so an entry never changes after creation.
 */
package com.dranonor.duae.qunoot.f;

/**
 * An entry of the Ayatul Kursi home menu.
 */
public class KursiItem {
    private int imageRes;
    private String title;
    private String detail;

    public KursiItem(int imageRes, String title, String detail) {
        this.imageRes = imageRes;
        this.title = title;
        this.detail = detail;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}

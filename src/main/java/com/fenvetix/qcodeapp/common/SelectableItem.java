/*
 * Serializable holder for one choice in a list: a label, a detail text and a selected flag. The
 * strings start empty and the flag starts false, so a new item returns no null values unless a
 * setter stores one.
 */
package com.fenvetix.qcodeapp.common;

import java.io.Serializable;

public class SelectableItem implements Serializable {
    private boolean selected = false;
    private String label = "";
    private String detail = "";

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}

package com.lanvomex.baseui.model;

/**
 * How one load state looks: an icon and a label (HHApplication.getLoadStateViews maps states to
 * these; a 0 icon or null label keeps the library default).
 */
public class LabelCount {
    private final int iconId;
    private final String label;

    /**
     * iconId is a drawable resource id; label is shown as given, not looked up as a string id.
     */
    public LabelCount(int iconId, String label) {
        this.iconId = iconId;
        this.label = label;
    }

    public int getIconId() {
        return iconId;
    }

    public String getLabel() {
        return label;
    }
}

package com.zenrabex.netfilm;

import androidx.leanback.widget.HeaderItem;

/**
 * Section header row that carries an icon resource.
 */
public class SectionRow extends androidx.leanback.widget.SectionRow {
    /**
     * Drawable resource id, which SectionRowPresenter shows and tints red.
     */
    private final int icon;

    public SectionRow(int icon, HeaderItem headerItem) {
        super(headerItem);
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}

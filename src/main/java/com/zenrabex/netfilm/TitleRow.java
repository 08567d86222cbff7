/*
 * ListRow that also carries a drawable resource id, which TitleRowPresenter reads to draw the icon
 * in the row's header.
 */
package com.zenrabex.netfilm;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class TitleRow extends ListRow {
    private final int icon;

    public TitleRow(HeaderItem headerItem, ObjectAdapter adapter, int icon) {
        super(headerItem, adapter);
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}

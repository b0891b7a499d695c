package com.quavetia.temas.ui;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a list.
 */
public class MenuDividerDecoration extends DividerItemDecoration {

    public MenuDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

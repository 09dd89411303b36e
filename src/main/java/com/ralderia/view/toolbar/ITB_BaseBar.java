/*
 * Contract for a toolbar that exposes its view and holds items placed in TB_Position slots, with
 * control over visibility, orientation, offset and margin.
 */
package com.ralderia.view.toolbar;

import android.view.View;

public interface ITB_BaseBar {
    View getView();

    void hide();

    void setOrientation(int orientation);

    void setVisible(boolean visible);

    void addItem(ITB_BaseItem item, TB_Position position);

    boolean removeItem(ITB_BaseItem item);

    public static enum TB_Position {
        Position_LT,
        Position_CENTER,
        Position_RB
    }

    void setOffset(int offset);
    void setMargin(int margin);
}

package com.ralderia.module.signature;

import android.content.Context;

import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar across the top of the signature screens. Items added through addModifyItem are enabled
 * only while there is a drawing to save or delete (setModified).
 */
class SignToolBar extends TopBar {
    private final List<ITB_BaseItem> modifyItems = new ArrayList<ITB_BaseItem>();

    SignToolBar(Context context) {
        super(context);
    }

    void addModifyItem(ITB_BaseItem item, TB_Position position) {
        modifyItems.add(item);
        addItem(item, position);
    }

    void setModified(boolean modified) {
        for (ITB_BaseItem item : modifyItems) {
            item.getView().setEnabled(modified);
        }
    }
}

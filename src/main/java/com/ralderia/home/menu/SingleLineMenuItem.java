/*
 * A toolbar item whose text stays on one line and is cut in the middle when too long. Its text
 * size comes from a dimension resource converted from pixels to dp, and it exposes its text view
 * so callers can change it further.
 */
package com.ralderia.home.menu;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.ToolbarItem;

class SingleLineMenuItem extends ToolbarItem {
    public SingleLineMenuItem(Context context, String text, int drawableId) {
        super(context, text, drawableId, 12);
        setTextSize(AppHub.getInstance().getUtils().px2dp(AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_height_menu)));
        setSpacing(6);
        textView.setSingleLine(true);
        // A middle ellipsis keeps both the start and the end of long text visible.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
    
    public TextView getTextView(){
        return textView;
    }
}

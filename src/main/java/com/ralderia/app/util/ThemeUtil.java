package com.ralderia.app.util;

import com.Zaltero.Mobile.PDF.R;

public class ThemeUtil {
    /**
     * The theme of the app's own dialogs: no title bar and a transparent window, so the dialog
     * layout draws its own frame.
     */
    public static int getDialogTheme() {
        return R.style.rv_dialog_style;
    }
}

/*
 * Forwards a tap on the statistics dialog's agree button to that dialog's listener by calling
 * onAgree.
 */
package com.ralderia.statistic.zaltero;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {
    final StatisticDialog dialog;
    AgreeClickListener(StatisticDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.listener.onAgree();
    }
}

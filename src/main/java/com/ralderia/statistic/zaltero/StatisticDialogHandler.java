/*
 * Handles the two choices in the consent dialog. Agreeing stores "true" under data_statistic and
 * runs the collector's version check at once, so the first event is sent without waiting for the
 * next start. Disagreeing stores "false", which keeps start and reportClose inactive; both choices
 * then dismiss the collector's dialog.
 */
package com.ralderia.statistic.zaltero;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppHub;
import com.ralderia.app.config.AppConstants;

class StatisticDialogHandler implements DialogActionListener {
    final StatisticCollector manager;
    final FragmentActivity activity;

    StatisticDialogHandler(StatisticCollector manager, FragmentActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        AppHub.getInstance().getPrefs().putString(AppConstants.PREFS_NAME, "data_statistic", "true");
        manager.checkVersion(activity);
        AppHub.getInstance().getCommands().dismiss(manager.dialog);
    }

    @Override
    public void onDisagree() {
        AppHub.getInstance().getPrefs().putString(AppConstants.PREFS_NAME, "data_statistic", "false");
        AppHub.getInstance().getCommands().dismiss(manager.dialog);
    }
}

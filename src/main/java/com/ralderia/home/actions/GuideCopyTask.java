package com.ralderia.home.actions;

import com.ralderia.app.task.LoadTask;

import java.io.File;

/**
 * First-run copy of the quick guide: the guide parts in the assets are joined into one PDF in the
 * folder given as the first parameter. On success the first-run flag of this app version is
 * cleared and the list is reloaded; on failure the copy is tried again on the next start.
 */
class GuideCopyTask extends LoadTask {
    static final String GUIDE_NAME = "Quick Start Guide.pdf";

    final LocalTab tab;

    GuideCopyTask(LocalTab tab) {
        this.tab = tab;
    }

    @Override
    public Object doInBackground(Object... params) {
        File dest = new File((String) params[0], GUIDE_NAME);
        return Boolean.valueOf(tab.copyAssets(dest, tab.getGuideParts()));
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (Boolean.TRUE.equals(result)) {
            tab.setFlagPref(tab.getVersionName());
            tab.refreshFileList();
        }
    }
}

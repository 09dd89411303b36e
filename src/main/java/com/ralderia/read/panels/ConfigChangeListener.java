/*
 * Activity callback for ReaderPanel that acts only on configuration changes, where it resets the
 * panel's title bar text to the rv_page_present_thumbnail string. The back, resume, pause and
 * activity-result callbacks do nothing, and key presses always return false.
 */
package com.ralderia.read.panels;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.callback.ActivityCallbackAdapter;
import com.ralderia.app.util.AppResource;

class ConfigChangeListener
    extends ActivityCallbackAdapter
{
    final ReaderPanel owner;

    @Override
    public void onBackPressed(Activity activity)
    {
    }

    public void onResume(Activity activity)
    {
    }

    public void onPause(Activity activity)
    {
    }

    @Override
    public boolean onKeyDown(Activity activity, int i, KeyEvent keyevent)
    {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int j, Intent intent)
    {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration)
    {
        // When the panel has no title bar, the configuration change is ignored.
        if (owner.titleBar != null)
            owner.titleBar.setTitle(AppResource.getString("rv_page_present_thumbnail", R.string.rv_page_present_thumbnail));
    }

    ConfigChangeListener(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }
}

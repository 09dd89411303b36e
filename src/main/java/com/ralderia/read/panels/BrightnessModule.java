/*
 * Keeps the reader window's brightness and display mode in step with saved preferences and with
 * three property-bar controls. loadModule stores the app hub and hooks a lifecycle listener. That
 * listener later calls loadSettings, then populatePropertyBar, applySettings and registerItems,
 * and these steps read app. Brightness is held as an integer from 1 to 255. It is written to the
 * window either as a fraction of 255 or as -1 to follow the system setting. The helper listener
 * classes in this package read and update this object's package-private fields directly.
 */
package com.ralderia.read.panels;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyChangeListener;

public class BrightnessModule
    implements AppModule
{
    /**
     * True when the window follows system brightness; LinkSystemItem saves it under
     * brightness/linktosystem, and it defaults to true when nothing is saved.
     */
    boolean linkToSystem;
    int brightnessValue;
    AppHub app;
    private PropertyBar propertyBar;
    /**
     * Display mode passed to the navigator; 0 shows as true on property 2, and any other value
     * shows as false.
     */
    int nightMode = 0;

    PropertyChangeListener linkItem = new LinkSystemItem(this);
    PropertyChangeListener sliderItem = new BrightnessSliderItem(this);
    PropertyChangeListener modeItem = new ScreenModeItem(this);

    ReadPageListener readerListener = new ReaderBrightnessListener(this);
    private ActivityLifecycleListener lifecycleListener = new LifecycleListener(this);

    final void loadSettings()
    {
        linkToSystem = app.getPrefs().getBoolean("brightness", "linktosystem", true);
        nightMode = app.getNavigator().getDisplayMode();
        brightnessValue = getInitialBrightness();
    }

    final void populatePropertyBar()
    {
        // Caches the bar that registerItems and unregisterItems use, so this must run before
        // either of them.
        propertyBar = app.getReaderManager().getMainFrame().getPropertyBar();
        if (nightMode == 0)
            propertyBar.setValue(2, Boolean.valueOf(true));
        else
            propertyBar.setValue(2, Boolean.valueOf(false));
        propertyBar.setValue(3, Boolean.valueOf(linkToSystem));
        propertyBar.setValue(1, Integer.valueOf(brightnessValue));
    }

    final void applySettings()
    {
        app.getNavigator().setDisplayMode(nightMode);
        if (linkToSystem)
            useSystemBrightness();
        else
            applyManualBrightness();
    }

    final void registerItems()
    {
        propertyBar.addListener(modeItem);
        propertyBar.addListener(linkItem);
        propertyBar.addListener(sliderItem);
    }

    final void unregisterItems()
    {
        propertyBar.removeListener(modeItem);
        propertyBar.removeListener(linkItem);
        propertyBar.removeListener(sliderItem);
    }

    private int getInitialBrightness()
    {
        int i;
        // A stored value of 0 or less, including the default of 0 when nothing is saved, falls
        // back to the current system brightness.
        if (app.getPrefs().getInt("readerbrightness", "value", 0) <= 0)
            i = getSystemBrightness();
        else
            i = app.getPrefs().getInt("readerbrightness", "value", 0);
        // Anything still outside 1 to 255 becomes 102; for example, a system reading of 0 ends up
        // as 102.
        if (i <= 0 || i > 255)
            i = 102;
        return i;
    }

    private int getSystemBrightness()
    {
        // In automatic mode the system's manual level is not read and 102 is returned instead; a
        // missing setting yields 3.
        if (isSystemBrightnessAuto())
            return 102;
        try
        {
            int j = Settings.System.getInt(app.getContext().getContentResolver(), "screen_brightness");
            return j;
        }
        catch (android.provider.Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return 3;
    }

    final void useSystemBrightness()
    {
        WindowManager.LayoutParams layoutparams = app.getReaderManager().getMainFrame().getActivity().getWindow().getAttributes();
        // A value of -1 clears the per-window override, so the system brightness applies.
        layoutparams.screenBrightness = -1F;
        app.getReaderManager().getMainFrame().getActivity().getWindow().setAttributes(layoutparams);
    }

    final void applyManualBrightness()
    {
        // An out-of-range level is replaced in the field itself, so later saves store the system
        // reading.
        if (brightnessValue <= 0 || brightnessValue > 255)
            brightnessValue = getSystemBrightness();
        WindowManager.LayoutParams layoutparams = app.getReaderManager().getMainFrame().getActivity().getWindow().getAttributes();
        // Levels 1 and 2 are floored at 0.01; otherwise the level is scaled, so 102 becomes 102 /
        // 255 = 0.4.
        if (brightnessValue < 3)
            layoutparams.screenBrightness = 0.01F;
        else
            layoutparams.screenBrightness = (float)brightnessValue / 255F;
        app.getReaderManager().getMainFrame().getActivity().getWindow().setAttributes(layoutparams);
    }

    private boolean isSystemBrightnessAuto()
    {
        ContentResolver contentresolver = app.getContext().getContentResolver();
        boolean flag;
        try
        {
            // Mode 1 is Android's automatic brightness mode; a missing setting counts as manual.
            if (Settings.System.getInt(contentresolver, "screen_brightness_mode") == 1)
                flag = true;
            else
                flag = false;
        }
        catch (android.provider.Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public String getName()
    {
        return "Brightness";
    }

    @Override
    public boolean loadModule()
    {
        app = AppHub.getInstance();
        // Nothing else is set up here; loading settings and wiring the controls wait for the
        // activity callbacks.
        app.getReaderManager().registerLifecycleListener(lifecycleListener);

        return true;
    }

}

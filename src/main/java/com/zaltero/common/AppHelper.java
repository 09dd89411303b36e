package com.Zaltero.common;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.config.SettingsStore;

/**
 * Shared helper of the old screens: the settings store, the display, the look of their panels and
 * the app's folder name.
 */
public class AppHelper
{
	private static AppHelper instance;

	private final Context context;
	private final SettingsStore settings;

	private AppHelper(Context context)
	{
		this.context = context;
		settings = new SettingsStore(context);
	}

	/** One helper per application. */
	public static synchronized AppHelper getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
		{
			instance = new AppHelper(app);
		}
		return instance;
	}

	/** Gives a panel (title bar, dialog, page) the old screens' background colour. */
	public static void setupView(View view)
	{
		view.setBackgroundColor(view.getResources().getColor(R.color.fm_panel_background));
	}

	public void applyTheme(View root)
	{
		setupView(root);
	}

	public SettingsStore getSettings()
	{
		return settings;
	}

	public Display getDisplayInfo()
	{
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** Name of the app's folder on the device storage, set in FM_Settings. */
	public String getFilePath()
	{
		return settings.readString("Settings", "file_path", "Zaltero");
	}

	public void setFilePath(String path)
	{
		settings.writeString("Settings", "file_path", path);
	}
}

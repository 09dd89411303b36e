package com.Zaltero.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept by section: each section is the preferences file of that name.
 */
public class SettingsStore
{
	private final Context context;

	public SettingsStore(Context context)
	{
		this.context = context;
	}

	private SharedPreferences section(String name)
	{
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The stored value, or false when none is stored. */
	public boolean readBoolean(String section, String key)
	{
		return section(section).getBoolean(key, false);
	}

	/** Another name of readBoolean. */
	public boolean readFlag(String section, String key)
	{
		return readBoolean(section, key);
	}

	public void writeBoolean(String section, String key, boolean value)
	{
		section(section).edit().putBoolean(key, value).apply();
	}

	public String readString(String section, String key, String defValue)
	{
		return section(section).getString(key, defValue);
	}

	public void writeString(String section, String key, String value)
	{
		section(section).edit().putString(key, value).apply();
	}
}

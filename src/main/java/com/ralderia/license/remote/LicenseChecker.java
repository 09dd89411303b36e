/*
 * Runs a trial check when the app starts. On first launch, activate records the open time in
 * preferences. It then keeps a file on external storage whose first line is a time and whose later
 * lines are keys, creating or rewriting the file so that it holds licenseKey. isTrialExpired reads
 * the time back from the file's first line, falling back to the install time. Once 90 or more
 * whole days have passed, it shows a dialog that cannot be cancelled, and the dialog's OK button
 * exits the process. isLicensed answers true when BillingConfig sets skipLicenseCheck.
 */
package com.ralderia.license.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.PackageInfoUtil;
import com.ralderia.config.BillingConfig;
import com.ralderia.license.LicenseProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LicenseChecker extends LicenseProvider
{

	private String licenseKey = "YOUR-LICENSE-KEY";
	/**
	 * Set at the start of activate, and every file method is reached only from activate, so the
	 * path is in place before any read or write.
	 */
	private String licenseFilePath = "";

	/**
	 * show message
	 * 
	 * @param msg
	 */
	private void showMessage(final Activity activity, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		// The dialog cannot be cancelled, so its button is the only way out, and the button's
		// listener exits the process.
		builder.setCancelable(false);
		builder.setPositiveButton(
				AppResource.getString(activity, "fx_string_ok", R.string.fx_string_ok),
				new TrialDialogListener(LicenseChecker.this));
		builder.show();
	}

	/**
	 * write data to license file
	 * 
	 * @param list
	 *            data
	 */
	private void writeLicenseFile(Activity activity, List<String> list)
	{
		BufferedWriter bufWriter = null;
		String str = "";
		for (int i = 0; i < list.size(); i++)
		{
			// Puts a CRLF before each kept line so they follow the time line one per line; an
			// empty list writes the time line alone.
			str += "\r\n" + list.get(i);
		}
		try
		{
			bufWriter = new BufferedWriter(new FileWriter(licenseFilePath, false));
			// The first line is always the current getFirstInstallTime, whatever the file held
			// before.
			bufWriter.write(getFirstInstallTime(activity) + str);
			bufWriter.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bufWriter != null)
			{
				try
				{
					bufWriter.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * if not exists the 'LicenseFile',create the file
	 */
	private void createLicenseFile(Activity activity)
	{
		File file = new File(licenseFilePath);
		BufferedWriter bufWriter = null;
		try
		{
			// Creates the hidden folders on first use. The result of mkdirs is not checked; if it
			// fails, opening the writer throws an IOException, which is caught below.
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			if (!file.exists())
			{
				file.createNewFile();
			}
			bufWriter = new BufferedWriter(new FileWriter(licenseFilePath, false));
			// A new file has two lines: the install time, then licenseKey.
			bufWriter.write(getFirstInstallTime(activity) + "\r\n" + licenseKey);
			bufWriter.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bufWriter != null)
			{
				try
				{
					bufWriter.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private boolean isTrialExpired(Activity c)
	{
		// Starts from the install time; a readable number on the file's first line replaces it.
		long firstOpenTime = getFirstInstallTime(c);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File f = new File(licenseFilePath);
			if (f.exists())
			{
				BufferedReader reader = null;
				try
				{
					reader = new BufferedReader(new FileReader(licenseFilePath));
					String first = reader.readLine();
					if(first!=null)
					{
						// A first line that is not a number throws here; the catch below puts the
						// install time back.
						firstOpenTime = Long.valueOf(first);
						AppLogger.info("==isExpired", "exists:File:" + firstOpenTime);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					firstOpenTime = getFirstInstallTime(c);
				}
				finally
				{
					if(reader!=null)
					{
						try
						{
							reader.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		long passTime = System.currentTimeMillis() - firstOpenTime;
		// Counts whole days, truncated, e.g. 90.5 days' worth of milliseconds gives 90.
		int passTimeDay = (int) (passTime/1000/60/60/24);

		AppLogger.info("==isExpired", "firstInstallTime:" + firstOpenTime);
		AppLogger.info("==isExpired", "passtime:"+passTime+"ms="+passTime/1000+"s="+passTime / 1000 / 60+"min="+passTime/1000/60/60+"h=" + passTimeDay + "days");

		// Expired from day 90 on. A first time later than now gives a negative count, which never
		// expires.
		return passTimeDay > 89;
	}

	private long getFirstInstallTime(Activity c)
	{
		// Stays at now if the package lookup fails, so the trial looks as if it has just started.
		long time = System.currentTimeMillis();
		try
		{
			PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);
			time = PackageInfoUtil.getFirstInstallTime(packageInfo);
			
			//如果小于0，使用本地的第一次打开时间
			if (time < 0) {
				// A negative install time falls back to the time activate saved on first open, or
				// to now if none was saved.
				time = Long.valueOf(AppHub.getInstance().getPrefs().getString(com.ralderia.app.config.PrefConstants.APP_PREFS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis())));
			}
			
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public void activate(Activity activity)
	{

		// A hidden file under external storage, with the package name in its path.
		licenseFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.android/.data/." + activity.getPackageName() + "/.lcactivate.data";

		// The first launch stores the open time that getFirstInstallTime falls back to.
		boolean firstOpen = AppHub.getInstance().getPrefs().getBoolean(
				com.ralderia.app.config.PrefConstants.APP_PREFS_NAME, "app_first_open", true);
		if (firstOpen)
		{
			AppHub.getInstance().getPrefs().putBoolean(
					com.ralderia.app.config.PrefConstants.APP_PREFS_NAME, "app_first_open", false);
			AppHub.getInstance().getPrefs()
					.putString(com.ralderia.app.config.PrefConstants.APP_PREFS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis()));

			
			AppLogger.info("==checkLicense", "app_first_open_time:"+AppHub.getInstance().getPrefs().getString(com.ralderia.app.config.PrefConstants.APP_PREFS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis())));
		}
		
		
		// Without mounted external storage the file is skipped, and isTrialExpired relies on the
		// install time alone.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))	
		{
			File f = new File(licenseFilePath);
			if (f.exists())
			{
				List<String> list = new ArrayList<String>();
				BufferedReader reader = null;
				String line;
				String firstOpenTime = "";
				try
				{
					reader = new BufferedReader(new FileReader(licenseFilePath));
					line = reader.readLine();
					// The first line is the recorded time; every later line goes into list for the
					// key check.
					firstOpenTime = line != null ? line.trim() : null;
					while ((line = reader.readLine()) != null)
					{
						list.add(line);
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (reader != null)
					{
						try
						{
							reader.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}

				// When the key is present, the file is rewritten only if the stored time is
				// missing, empty, negative, not a number, or later than the install time, so the
				// recorded time can only move earlier.
				if (list.contains(licenseKey))
				{
					try
					{
						if (firstOpenTime == null
								|| "".equals(firstOpenTime)
								|| Long.valueOf(firstOpenTime) < 0
								|| Long.valueOf(firstOpenTime) > getFirstInstallTime(activity))
						{
							writeLicenseFile(activity, list);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						writeLicenseFile(activity, list);
					}
				}
				else
				{
					// Adds the key and rewrites the file; this also resets its first line to the
					// install time.
					list.add(licenseKey);
					writeLicenseFile(activity, list);
				}
			}
			else
			{// if not exists the 'LicenseFile',create the file
				createLicenseFile(activity);

				AppLogger.info("==checkLicense",
						"firstOpen:!file.exists():createAndWrite");
			}
		}

		// Checked on every activate call, after the file has been set up.
		if (isTrialExpired(activity))
		{
			showMessage(activity, AppResource.getString(activity, "rv_license_info_trial_expired", R.string.rv_license_info_trial_expired));
		}

	}
	
	@Override
	public boolean isLicensed()
	{
		// When this flag is set, answers true without asking LicenseProvider.
		if (BillingConfig.skipLicenseCheck) return true;
		
		return super.isLicensed();
	}
}

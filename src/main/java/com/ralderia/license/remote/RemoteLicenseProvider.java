/*
 * Activates the product against a remote server and checks the stored license key. activate
 * re-checks a saved key with AppNativeUtil.checkLicense and falls back to startActivation when no
 * key was saved or the check fails. startActivation shows a progress dialog, builds an XML
 * registration request and runs a LicenseRequestTask. ActivationCallback then brings the server's
 * code and key back to handleResponse, which either saves the key or shows an error dialog whose
 * only button exits the app. isLicensed and requiresActivation are inherited unchanged, so they
 * return true and false whatever status holds.
 */
package com.ralderia.license.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.prefs.PrefNames;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.license.LicenseProvider;

public class RemoteLicenseProvider extends LicenseProvider {
	/**
	 * activateUrl becomes params[0] of LicenseRequestTask, the URL that supplies the key and
	 * session id; serverUrl becomes params[1], where the encrypted request is posted.
	 */
	private String activateUrl = "http://activation.example/mobile/rms.php?do=first";
	private String serverUrl = "http://activation.example/mobile/rms.php";
	/**
	 * serialNumber is sent in the request and is also the second argument to every checkLicense
	 * call.
	 */
	private String serialNumber = "YOUR_SERIAL_NUMBER";
	private String productName = "MobilePDF Business";
	private String productVersion = "1.0.0000";
	private String productCode = "MPRMS";
	private String platform = "Android";
	/**
	 * Starts as UNKNOWN; it becomes ACTIVING while a request runs, SUCCESS after a key passes the
	 * check, and ERROR whenever showError runs.
	 */
	private LicenseStatus status = LicenseStatus.UNKNOWN;

	
	public RemoteLicenseProvider() {
	}

	/**
	 * Setting ERROR also lets a later startActivation run again; the dialog cannot be cancelled,
	 * and its only button exits the process.
	 */
	final void showError(Activity activity, String message) {
		status = LicenseStatus.ERROR;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setCancelable(false);

		String button_ok = AppResource.getString(activity, "fx_string_ok", R.string.fx_string_ok);
		builder.setPositiveButton(button_ok, new com.ralderia.license.remote.ActivationErrorExitListener(
				this));
		builder.show();
	}

	final void handleResponse(Activity activity, String responseCode, String keyFile,
			AlertDialog dlg) {
		AppLogger.info("==showInfo", "responseCode:" + responseCode);
		// The progress dialog is closed first, whatever the code is.
		dlg.dismiss();
		if ("OK".equals(responseCode)) {
			if (!ClickThrottle.isEmpty(keyFile)) {
				String r = "";
				try {
					// An exception leaves r empty, which is then handled like a failed check.
					r = AppNativeUtil.checkLicense(keyFile, serialNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppLogger.info("==showInfo", "keyFile length:" + keyFile.length());
				AppLogger.info("==showInfo", "checkResult:" + r);
				if ("Success".equals(r)) {
					// Both the flag and the raw key are saved, so a later activate call can
					// re-check the key before starting a new activation.
					AppHub.getInstance().getPrefs()
							.putBoolean(PrefNames.APP, "license_control_actived", true);
					AppHub.getInstance()
							.getPrefs()
							.putString(PrefNames.APP, "license_control_licenseKey", keyFile);
					status = LicenseStatus.SUCCESS;
				} else {
					AppHub.getInstance().getPrefs()
							.putBoolean(PrefNames.APP, "license_control_actived", false);
					showError(
							activity,
							AppResource.getString(activity,
									"rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
				}
			} else {
				AppHub.getInstance().getPrefs()
						.putBoolean(PrefNames.APP, "license_control_actived", false);
				showError(
						activity,
						AppResource.getString(activity,
								"rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
			}
		} else if ("ERR001".equals(responseCode)) {
			// Each listed ERRnnn code except ERR202 fills the same rv_license_info_error_info
			// template with the code itself; for example, ERR104 becomes that template formatted
			// with "ERR104".
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR001"));
		} else if ("ERR002".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR002"));
		} else if ("ERR003".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR003"));
		} else if ("ERR101".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR101"));
		} else if ("ERR104".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR104"));
		} else if ("ERR105".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR105"));
		} else if ("ERR106".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR106"));
		} else if ("ERR107".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR107"));
		} else if ("ERR201".equals(responseCode)) {
			showError(
					activity,
					String.format(
							AppResource.getString(activity,
									"rv_license_info_error_info", R.string.rv_license_info_error_info),
							"ERR201"));
		} else if ("ERR202".equals(responseCode)) {
			showError(
					activity,
					AppResource.getString(activity,
							"rv_license_info_error_numlimit", R.string.rv_license_info_error_numlimit));
		} else {
			// Any code not listed above lands here, including a lower-case "ok", because equals is
			// case-sensitive.
			showError(
					activity,
					AppResource.getString(activity,
							"rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
		}
	}
	
	/**
	 * Builds the value sent as IMEI: the telephony device id and ANDROID_ID joined when both
	 * exist, whichever one exists otherwise, or null when neither does; for example, "123" and
	 * "abc" give "123abc".
	 */
	private String getDeviceId(Activity activity) {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(
				Context.TELEPHONY_SERVICE);
		if(tm != null)
		{
			deviceId = tm.getDeviceId();
		}
		
		String androidId = Secure.getString(
				activity.getContentResolver(), Secure.ANDROID_ID);
	
	
		if(deviceId != null)
		{
			AppLogger.info("==getDeviceId", "deviceId:" + deviceId);
		}
		if(androidId != null)
		{
			AppLogger.info("==getDeviceId", "androidId:" + androidId);
		}
		
		String ret = null;
		if(deviceId != null && androidId != null)
		{
			ret = deviceId + androidId;
		}
		else if(deviceId != null || androidId != null)
		{
			ret = deviceId != null ? deviceId : androidId;
		}
	
		return ret;
	
	}
	
	private void startActivation(Activity activity) {
		// Comparing the enum name has the same effect as status == ACTIVING; it stops a second
		// call from starting a parallel request while the first is pending.
		if ("ACTIVING".equals(status.name())) {
			return;
		}
		// Without a network this shows the exit-only error dialog and sets ERROR without sending
		// anything.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			showError(
					activity,
					AppResource.getString(activity,
							"rv_license_info_error_network", R.string.rv_license_info_error_network));
			return;
		}
		// Set before the dialog and the task are created, so re-entry is blocked from here on;
		// only showError or a passed check moves it on.
		status = LicenseStatus.ACTIVING;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(AppResource.getString(activity,
				"rv_license_info_avtivating", R.string.rv_license_info_avtivating));
		builder.setCancelable(false);
		String button_cancel = AppResource.getString(activity, "fx_string_cancel", R.string.fx_string_cancel);
		builder.setNegativeButton(button_cancel, new ErrorExitListener(this));
		// The dialog is handed to ActivationCallback, so the result handler can dismiss it.
		AlertDialog mActiveDialog = builder.create();
		mActiveDialog.show();
		String deviceId = getDeviceId(activity);
		// A null id is sent as an empty IMEI element rather than stopping activation.
		if (deviceId == null) {
			deviceId = "";
		}
		AppLogger.info("==startActive", "deviceId:" + deviceId);
		String mRequestContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<registration_request>" + "<Product name=\"" + productName
				+ "\" version=\"" + productVersion + "\" code=\"" + productCode
				+ "\" language=\"en_us\" />" + "<IMEI>" + deviceId + "</IMEI>"
				+ "<SerialNumber>" + serialNumber + "</SerialNumber>"
				+ "<Platform>" + platform + "</Platform>"
				+ "</registration_request>";
		AppLogger.info("==startActive", "mSerialNumber:" + serialNumber);
		AppLogger.info("==startActive", "mRequestContent:"
				+ mRequestContent);
		LicenseRequestTask task = new LicenseRequestTask(
				mRequestContent, new ActivationCallback(
						this, mActiveDialog, activity));
		// activateUrl and serverUrl become params[0] and params[1] of the task, which is the order
		// requestLicense reads them in.
		AppHub.getInstance().getSettings()
				.execute(task, true, activateUrl, serverUrl);
	}
	@Override
	public void activate(Activity activity) {
		// The saved flag only decides whether to re-check the stored key; a failed check still
		// leads to a new activation.
		boolean actived = AppHub.getInstance().getPrefs().getBoolean(PrefNames.APP, "license_control_actived", false);
		AppLogger.info("==checkLicense", "actived:" + actived);
		if (actived) {
			// normalize the stored key to CRLF line endings
			String keyFile = AppHub
					.getInstance()
					.getPrefs()
					.getString(PrefNames.APP,
							"license_control_licenseKey",
							"").replace("\r\n", "\n")
					.replace("\n", "\r\n");
			// Replacing CRLF with LF before replacing LF with CRLF stops existing pairs from
			// doubling: "a\r\nb\nc" becomes "a\nb\nc" and then "a\r\nb\r\nc".
			String r = "";
			try {
				r = AppNativeUtil.checkLicense(keyFile, serialNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppLogger.info("==checkLicense", "keyFile length:" + keyFile.length());
			AppLogger.info("==checkLicense", "checkResult:" + r);
			if ("Success".equals(r)) {
				status = LicenseStatus.SUCCESS;
			} else {
				// Clearing the flag means later activate calls go straight to startActivation
				// until a new key passes the check.
				AppHub.getInstance().getPrefs().putBoolean(PrefNames.APP, "license_control_actived", false);
				startActivation(activity);
			}
		} else {
			startActivation(activity);
		}		
	}
}

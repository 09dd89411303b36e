/*
 * Gathers usage events (first install, version change, reader open/close) as hand-built JSON
 * strings and sends them to a reporting endpoint, queuing them in a serialized file under the
 * app's files directory when no network is available. The public entry points are promptConsent,
 * start and reportClose, and each checks the "data_statistic" preference and calls initialize
 * before any other step. loadInfo, saveInfo and deleteInfo use the filePath that initialize sets,
 * and uploads use the header it builds. checkVersion decides which event to record or flushes the
 * backlog, and upload replies come back through ResponseHandler or UploadResultHandler, which can
 * delete the queued file.
 */
package com.ralderia.statistic.zaltero;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import com.ralderia.app.AppHub;
import com.ralderia.app.config.AppConstants;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticCollector {
    /**
     * Only read and written through getEnabled and setEnabled; the collection paths check the
     * preference instead.
     */
    private boolean enabled = false;
    /**
     * Set from outside through setStartTime and setEndTime; collectInfo2 computes active_time from
     * the difference between this field and endTime.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Package-visible so StatisticDialogHandler can dismiss it after the user chooses.
     */
    StatisticDialog dialog;
    /**
     * Null until initialize runs.
     */
    private String filePath;
    /**
     * User-agent string built by setHeader, sent with every upload and stored with queued
     * messages.
     */
    String header;
    /**
     * Upper bound on queued messages, enforced by trimList.
     */
    private final int maxRecords = 200000;
    // The collector's address (host:port) comes from the "statistic.host" setting; runs and tests
    // point it at 127.0.0.1.
    private String reportUrl = "http://" + System.getProperty("statistic.host", "203.0.113.10:8080") + "/apimgt-web/log/receive/v1";

    /**
     * Builds one event message and either uploads it or queues it. updateType 0 records a first
     * install (from is the current version, to is none), 1 records a version change from
     * oldVersion to version, and 2 records a reader open/close with its active time; any other
     * value produces an empty message string.
     */
    private void collectInfo2(FragmentActivity context, int updateType, String version, String oldVersion) {
        // "update_notice"
        String time = formatTime("yyyy-MM-dd HH:mm:ss:SSS");
        String OSVersion = "Android " + android.os.Build.VERSION.RELEASE;
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        language = (language == null || language.length() <= 0) ? "en_US" : language;
        String onceMsg = "";
        if (updateType == 0) {
            onceMsg = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + time
                    + "\",\"trackseq\":\"none\",\"tracktype\":\"update_notice\",\"trigger\":{\"os_version\":\""
                    + OSVersion + "\",\"os_language\":\"" + language + "\",\"host_version\":\"" + getAppVersion(context)
                    + "\",\"from\":\"" + getAppVersion(context) + "\",\"to\":\"none\",\"installer_url\":\"none\",\"receive_time\":\""
                    + AppHub.getInstance().getStatistics().getStartTime() + "\",\"update_type\":\"0\"}," + "\"userrole\":\"none\"}";
        } else if (updateType == 1) {
            onceMsg = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + time
                    + "\",\"trackseq\":\"none\",\"tracktype\":\"update_notice\",\"trigger\":{\"os_version\":\""
                    + OSVersion + "\",\"os_language\":\"" + language + "\",\"host_version\":\"" + getAppVersion(context)
                    + "\",\"from\":\"" + oldVersion + "\",\"to\":\"" + version + "\",\"installer_url\":\"none\",\"receive_time\":\""
                    + AppHub.getInstance().getStatistics().getStartTime() + "\",\"update_type\":\"1\"}," + "\"userrole\":\"none\"}";
        } else if (updateType == 2) {
            // Stays "0" when either time string fails to parse, including the empty defaults.
            String activeTime = "0";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date startDate = sdf.parse(endTime);
                Date endDate = sdf.parse(startTime);
                // Gives the seconds from startTime to endTime: startTime 10:00:00 and endTime
                // 10:01:30 on the same day give 90.
                long time_ =  (startDate.getTime() - endDate.getTime())/1000;
                activeTime = time_ + "";
            } catch (ParseException e) {
                e.printStackTrace();
                activeTime = "0";
            }

            onceMsg = "{\"appid\":\"Android Reading\",\"clientid\":\"none\",\"time\":\"" + time
                    + "\",\"trackseq\":\"none\",\"tracktype\":\"reader_reader_open_close\",\"trigger\":{\"os_version\":\""
                    + OSVersion + "\",\"os_language\":\"" + language + "\",\"host_version\":\"" + getAppVersion(context)
                    + "\",\"open_time\":\"" + AppHub.getInstance().getStatistics().getStartTime() + "\",\"close_time\":\""
                    + AppHub.getInstance().getStatistics().getEndTime() + "\",\"active_time\":\"" + activeTime
                    + "\",\"toolbar_mode\":\"1\"}," + "\"userrole\":\"none\"}";
        }
        AppLogger.info("==DS_Collector", "collectInfo():message:" + onceMsg);

        // For install and update events the queued backlog is loaded so the new message travels
        // with it; for open/close events the list starts with only the new message.
        List<String> contentList = null;
        if (updateType == 0 || updateType == 1) {
            final DS_StatisticInfo info = loadInfo();
            if (info != null && info instanceof DS_StatisticInfo) {
                contentList = info.getContentList();
            }
        }

        if (contentList == null) {
            contentList = new ArrayList<String>();
        }
        contentList.add(onceMsg);

        // Capping before both upload and save keeps at most maxRecords entries on either path.
        trimList(contentList);

        // When online, the whole list is posted and ResponseHandler receives this collector and
        // updateType to act on the reply; nothing is written to the file on this path.
        if (NetworkUtil.isNetworkAvailable(context)) {
            final UploadTask uploadTask = new UploadTask(header, contentList, new ResponseHandler(this, updateType));
            AppHub.getInstance().getSettings().execute(uploadTask, true,reportUrl);

        } else if (updateType == 0 || updateType == 1) {
            saveInfo(new DS_StatisticInfo(header, contentList));
        } else if (updateType == 2) {
            DS_StatisticInfo info = loadInfo();
            if (info == null) {
                info = new DS_StatisticInfo(header, contentList);
            } else {
                info.setHeader(header);
                info.getContentList().add(onceMsg);
            }
            trimList(info.getContentList());
            saveInfo(info);
        }
    }

    /**
     * Creates any missing directories and the file, then serializes the object over the whole
     * file, replacing what was there. filePath must already be set by initialize. IO failures are
     * only printed, so a failed write leaves the message unqueued.
     */
    void saveInfo(DS_StatisticInfo info) {
        ObjectOutputStream out = null;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new ObjectOutputStream(new FileOutputStream(filePath));
            out.writeObject(info);
            out.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the oldest entries from the front until maxRecords remain; for example, 200003 entries
     * lead to three removals at index 0. Lists at or under the cap are left untouched.
     */
    void trimList(List<String> contentList) {
        int size = contentList.size();
        if(size > maxRecords) {
            for(int i=0; i<size-maxRecords;i++) {
                contentList.remove(0);
            }
        }
    }

    /**
     * Formats the current time in the given pattern, using the default locale.
     */
    private String formatTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Must run before any file or upload step: it sets the queue path to statistic.info in the
     * app's files directory and builds the header.
     */
    private void initialize(FragmentActivity activity) {
        filePath = activity.getFilesDir().getAbsolutePath() + "/statistic.info";
        setHeader(activity);
    }

    /**
     * Returns the queued object, or null when the file is absent or reading fails with an IO or
     * class-lookup error.
     */
    final DS_StatisticInfo loadInfo() {
        DS_StatisticInfo info = null;
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            if (new File(filePath).exists()) {
                fileIn = new FileInputStream(filePath);
                in = new ObjectInputStream(fileIn);
                info = (DS_StatisticInfo) in.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream beneath it; fileIn is closed
            // directly only when the object stream was never created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Compares the installed version with the one stored under app_current_version_ds. A stored
     * "none" means a first install: the version is stored and an install event is sent. A
     * different value means an update: the new version is stored and an update event is sent from
     * the stored version to the current one. An equal value only flushes the backlog when online,
     * or deletes the file if its list is empty.
     */
    final void checkVersion(FragmentActivity context) {
        String currentVersion = getAppVersion(context);
        String exceptVersion = AppHub.getInstance().getPrefs()
                .getString(AppConstants.PREFS_NAME, "app_current_version_ds", "none");
        if ("none".equals(exceptVersion)) {// first install
            AppHub.getInstance().getPrefs().putString(AppConstants.PREFS_NAME, "app_current_version_ds", getAppVersion(context));
            collectInfo2(context, 0, "none", "none");
        } else {
            if (currentVersion.equals(exceptVersion)) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    DS_StatisticInfo info = loadInfo();
                    if (info != null && info instanceof DS_StatisticInfo) {
                        String header = info.getHeader();
                        List<String> messageList = info.getContentList();
                        if (messageList != null && messageList.size() > 0) {
                            // Backlog uploads use UploadResultHandler, which deletes the file only
                            // on a SUCCESS reply.
                            UploadTask uploadTask = new UploadTask(header, messageList, new UploadResultHandler(this));

                            AppHub.getInstance().getSettings().execute(uploadTask, true,reportUrl);

                        } else {
                            deleteInfo();
                        }
                    }
                }
            } else {// version update
                AppHub.getInstance().getPrefs().putString(AppConstants.PREFS_NAME, "app_current_version_ds", getAppVersion(context));
                collectInfo2(context, 1, currentVersion, exceptVersion);
            }
        }
    }

    final void deleteInfo() {
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    /**
     * Assembles the user-agent value from the OS release, app version, device id, brand and model,
     * and Wi-Fi MAC address, then logs it and keeps it in the header field.
     */
    private void setHeader(FragmentActivity context) {
        String OSVersion = "Android " + android.os.Build.VERSION.RELEASE;
        String version = getAppVersion(context);
        String deviceId = getDeviceUuid(context);
        String deviceType = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        header = "ZalteroCloud/1.0(cs(Android Reading);st(module);sid(Android);ov(" + OSVersion
                + ");pv(1.0.0.0);hn(Zaltero Mobile PDF For Android);ht(Free);hv(" + version + ")" + ";uuid(" + deviceId
                + ");dt(" + deviceType + ");udid(" + getMacAddress2(context) + "))";
        AppLogger.info("==DS_Collector", "setHeader():mX_ZalteroCloud_UA:" + header);
    }

    /**
     * Uppercases the MAC and swaps colons for dashes; falls back to a fixed placeholder when there
     * is no WifiManager or no address.
     */
    private String getMacAddress2(FragmentActivity context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getMacAddress() != null)
                macAddress = wifiInfo.getMacAddress().toUpperCase(Locale.getDefault()).replace(":", "-");
            else
                macAddress = "00-00-00-00-00-00";
        } else
            macAddress = "00-00-00-00-00-00";

        AppLogger.info("==DS_Collector", "macAddr:" + macAddress);
        return macAddress;
    }

    /**
     * Returns the package's versionName, or "none" when the package lookup fails.
     */
    private String getAppVersion(FragmentActivity context) {
        String versionName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            versionName = "none";
        }
        AppLogger.info("==DS_Collector", "version:" + versionName);
        return versionName;
    }

    /**
     * Joins the telephony device id and the Android ID when both exist, uses whichever one exists
     * otherwise, and returns null when neither does.
     */
    private String getDeviceUuid(FragmentActivity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, androidId;
        if (tm != null) {
            tmDevice = tm.getDeviceId();
        } else
            tmDevice = null;
        androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        String uniqueId = null;
        if (tmDevice != null) {
            AppLogger.info("==getDeviceId", "deviceId:" + tmDevice);
        }
        if (androidId != null) {
            AppLogger.info("==getDeviceId", "androidId:" + androidId);
        }
        if (tmDevice != null && androidId != null) {
            uniqueId = tmDevice + androidId;
        } else if (tmDevice != null || androidId != null) {
            uniqueId = (tmDevice == null) ? androidId : tmDevice;
        }

        return uniqueId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Runs only when the preference is exactly "true"; "false" or the unset "none" does nothing.
     */
    public void start(FragmentActivity activity) {
        boolean isEnabled = "true".equals(AppHub.getInstance().getPrefs()
                .getString(AppConstants.PREFS_NAME, "data_statistic", "none"));
        if (isEnabled) {
            initialize(activity);
            checkVersion(activity);
        }
    }

    /**
     * Ignores a null dialog.
     */
    public void dismissDialog(StatisticDialog dialog) {
        if (null != dialog) {
            AppHub.getInstance().getCommands().dismiss(dialog);
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Shows the consent dialog only while the preference is still unset ("none"). initialize runs
     * first because agreeing calls checkVersion, which needs filePath and header. The dialog is
     * not cancelable, so it closes only through a choice.
     */
    public void promptConsent(FragmentActivity activity) {
        boolean isFirstTime = "none".equals(AppHub.getInstance().getPrefs()
                .getString(AppConstants.PREFS_NAME, "data_statistic", "none"));
        if (isFirstTime) {
            initialize(activity);
            dialog = new StatisticDialog();
            dialog.setCancelable(false);
            dialog.setListener(new StatisticDialogHandler(this, activity));
            AppLogger.info("==DS_Collector", "showDialog():" + dialog);
            AppHub.getInstance().getCommands()
                    .show(dialog, activity.getSupportFragmentManager(), "DS_dialogFragment", null);
        }
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Records an open/close event from startTime and endTime, with the same preference check as
     * start.
     */
    public void reportClose(FragmentActivity activity) {
        boolean isEnabled = "true".equals(AppHub.getInstance().getPrefs()
                .getString(AppConstants.PREFS_NAME, "data_statistic", "none"));
        if (isEnabled) {
            initialize(activity);
            collectInfo2(activity, 2, "none", "none");
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public StatisticDialog getDialog() {
        return dialog;
    }
}

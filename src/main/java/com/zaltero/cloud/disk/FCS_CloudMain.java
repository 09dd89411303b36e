/*
 * Provides the cloud-disk tab: it lists the saved cloud accounts, lets the user browse one
 * account's folders, select and rename files, and keeps a queue of upload and download tasks.
 * Accounts and tasks are held in two database tables that createView creates; loadServers fills
 * serverList from the account table and loadTasks then moves task rows into the static taskItems
 * list, keeping only tasks whose account is still listed. Network work runs on background threads
 * behind a non-cancelable spinner, and task progress comes back through GetProgress and the static
 * handlers. canClose and onPause write taskItems back to the task table.
 */
package com.Zaltero.cloud.disk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Zaltero.cloud.wifi.WIFI_AWSActivity;
import com.Zaltero.common.AppHelper;
import com.Zaltero.db.DbColumn;
import com.Zaltero.filemanager.MainCallback;
import com.Zaltero.filemanager.TabPage;
import com.Zaltero.filemanager.view.PanelView;
import com.Zaltero.filemanager.view.FM_MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class FCS_CloudMain extends LinearLayout implements TabPage
{
	/**
	 * Static, so it is shared by every instance and by the static dialog helpers; each constructor
	 * call overwrites it with its own context.
	 */
	static Context appContext;
	/**
	 * Set in createView, which also calls InitMemory on it; handleActivityResult reads it when it
	 * starts a queued task.
	 */
	public static FCS_NativeCloud nativeCloud;
	public static AppHelper appHelper;
	public static View currentView;
	public static ViewGroup currentViewGroup;
	public static String currentServerName;
	public static String currentUserId;
	public static String currentAccessToken;
	public static String currentAccessSecret;
	public static String currentRefreshToken;
	public static String currentFilePath;
	/**
	 * Local folders under external storage, one per cloud type; each start...Task method creates
	 * its folder with mkdirs the first time it is needed.
	 */
	public static final String KUAIPAN_DIR = Environment.getExternalStorageDirectory() + File.separator
			+ "Zaltero/Public Cloud/KuaiPan/";
	public static final String BOX_DIR = Environment.getExternalStorageDirectory() + File.separator
			+ "Zaltero/Public Cloud/Box/";
	public static final String DROPBOX_DIR = Environment.getExternalStorageDirectory() + File.separator
			+ "Zaltero/Public Cloud/Dropbox/";
	public static final String SKYDRIVE_DIR = Environment.getExternalStorageDirectory() + File.separator
			+ "Zaltero/Public Cloud/Sky Drive/";
	public static final String GOOGLEDRIVE_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "Zaltero/Public Cloud/Google Drive/";

	/**
	 * View id for the next new task; loadTasks sets it to the largest stored ViewID plus one.
	 */
	public static int nextTaskId = 1;
	public static ArrayList taskViews = new ArrayList(0);
	private View contentView;
	ListView serverListView;
	private TextView emptyText;
	private LinearLayout emptyLayout;
	private ImageView emptyIcon;
	java.util.List serverList;
	java.util.List serverTypes;
	private boolean isActiveTab = false;
	// 100 : box, 101 : dropbox, 102 : kuaipan, 103 : skydrive, 104 : googledrive
	int currentType = 0;
	FM_MarqueeTextView titleText;
	Dialog serverTypeDialog;
	ArrayList kuaiPanItems, boxItems, dropboxItems, skyDriveItems, googleItems;
	String kuaiPanParentLocal, kuaiPanParentServer, boxParentServer, boxParentLocal;
	String dropboxParentLocal, dropboxParentServer, skyDriveParentLocal, skyDriveParentServer;
	String googleParentLocal, googleParentServer;
	String userId, accessToken, accessSecret, refreshToken, fileName, fileUrl, fileId, lastLog,
			serverName;
	int listPosition, listTop, listIndex, listCount, listOffset;

	private LinearLayout toolbarLayout;
	private LinearLayout selectionLayout;
	private LinearLayout normalLayout;
	private ImageView normalIcon;
	private ImageView selectedIcon;
	private ImageView selectionCloseIcon;
	private TextView selectionCountText;
	private ImageView moveIcon;
	private ImageView backIcon;
	PanelView shareItem;
	PanelView renameItem;
	PanelView downloadItem;
	ImageView checkIcon;
	int topIndex = 0, bottomIndex = 0, leftIndex = 0, rightIndex = 0;
	int scrollOffset = 0, selectedIndex = 0;
	int visibleCount = 0, totalCount = 0;
	int loadedCount = 0, pendingCount = 0;
	/**
	 * True while the account list is shown rather than a folder inside one account; the back key
	 * returns to the account list only when this is false.
	 */
	boolean atRootLevel = true;
	/**
	 * Each cloud type has a local and a server path, and "/" means its root: onKeyDown goes up a
	 * folder only while the local path is not "/".
	 */
	String kuaiPanLocalPath = "/";
	String kuaiPanServerPath = "/";
	String boxLocalPath = "/";
	String boxServerPath = "/";
	String dropboxLocalPath = "/";
	String dropboxServerPath = "/";
	String skyDriveLocalPath = "/";
	String skyDriveServerPath = "/";
	String googleLocalPath = "/";
	String googleServerPath = "/";
	ProgressDialog progressDialog;
	/**
	 * Boxed Integer positions into the item list of the current cloud type; createRenameDialog
	 * uses only element 0.
	 */
	ArrayList selectedPositions = new ArrayList(0);
	boolean isSelectMode = false;
	boolean isNormalMode = true;
	/**
	 * Check boxes of the visible rows, kept so the back key can uncheck them all when it leaves
	 * select mode.
	 */
	ArrayList checkBoxes = new ArrayList(0);
	boolean allChecked = false;
	boolean pendingFlag = false;

	/**
	 * Each handler is given this instance so that work finished on other threads can reach its
	 * fields.
	 */
	Handler serverHandler = new ServerHandler(this);
	Handler loginHandler = new LoginHandler(this);
	Handler syncHandler = new SyncHandler(this);
	Handler transferHandler = new TransferHandler(this);
	Handler deleteHandler = new DeleteHandler(this);
	Handler renameHandler = new RenameHandler(this);
	Handler shareHandler = new ShareHandler(this);

	/**
	 * Receives the progress messages that GetProgress posts, with the task index in what and a
	 * Point of (max, progress) in obj.
	 */
	private static Handler mainHandler = new MainHandler();
	/**
	 * Task queue shared statically; GetProgress reads it by the same index it uses for
	 * progressBars, so the two lists must stay in the same order.
	 */
	public static ArrayList taskItems = new ArrayList(0);
	/**
	 * The task that is running, or null; canClose and request code 202 both branch on it.
	 */
	public static CloudTaskItem currentTask = null;
	public static ArrayList progressBars = new ArrayList(0);
	public static ArrayList uploadList = new ArrayList(0);
	public static ArrayList downloadList = new ArrayList();
	/**
	 * Starts at -1; request code 202 sets it to 0 and passes it to nativeCloud before a task runs.
	 */
	public static int forceStopTask = -1;
	/**
	 * Holds the part of a file name from its last dot, which the rename dialog splits off so only
	 * the base name is edited; null when the name has no dot.
	 */
	String fileExtension = null;
	/**
	 * needsSave and saveChecked together decide whether canClose writes the task table; see
	 * canClose for the trace.
	 */
	boolean needsSave = true;
	FCS_IntReceiver uploadReceiver, downloadReceiver;
	MainCallback mainCallback;

	private boolean saveChecked = false;
	/**
	 * Given to every CloudTaskItem, both those restored in loadTasks and the one started by code
	 * 202.
	 */
	public static Handler taskHandler = new TaskProgressHandler();

	// Updates the progress bar of the task whose view id matches index.
	public static int GetProgress(String index, double fileSize, double cacheSize,
			double transferredSize, double processingSize)
	{
		// Looks up the task whose viewId, written as a string, equals index; when none matches, i
		// ends equal to the size and nothing is updated.
		if (0 < progressBars.size())
		{
			int i;
			for (i = 0; i < progressBars.size(); i++)
			{
				if (index.equals(String.valueOf(((CloudTaskItem) taskItems.get(i)).viewId)))
				{
					break;
				}
			}
			if (i < progressBars.size())
			{
				int progressSize = ((CloudTaskItem) taskItems.get(i)).size;
				// The progress shown is the processing size plus the cache size, capped at the
				// task size: for a task of size 1000 with 600 processing and 500 cached, 1100 is
				// cut down to 1000.
				int cachedSize = (int) (processingSize + cacheSize);
				if (cachedSize > progressSize)
				{
					cachedSize = progressSize;
				}
				((ProgressBar) progressBars.get(i)).setMax(progressSize);
				((ProgressBar) progressBars.get(i)).setProgress(cachedSize);
				// The same max and progress also go to mainHandler as a Point, so the UI side gets
				// an update along with the direct ProgressBar calls.
				Message tempMsg = new Message();
				Point point = new Point();
				point.x = progressSize;
				point.y = cachedSize;
				tempMsg.what = i;
				tempMsg.obj = point;
				mainHandler.sendMessage(tempMsg);
			}
		}
		// Returns 0 on every path, whether or not a task matched.
		return 0;
	}

	/**
	 * Sets the shared static context and helper and fills its parent, but builds no child views;
	 * createView must run before any method that uses the toolbar, list or icons.
	 */
	public FCS_CloudMain(Context context)
	{
		super(context);
		appContext = context;
		appHelper = AppHelper.getInstance(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);
		setBackgroundResource(R.drawable.framebk);
		appHelper.attach(this);
	}

	static Dialog createRenameDialog(FCS_CloudMain main, Context context)
	{
		Dialog dialog = new Dialog(context, 2131361799);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903049), null);
		EditText text = (EditText) view.findViewById(2131099737);
		// Asks for the soft keyboard after a delay rather than at once; see showKeyboardDelayed.
		main.showKeyboardDelayed(text);
		// The name is shown without its extension, which is kept in fileExtension
		String name;
		// The name to edit comes from the first selected position in the item list of currentType;
		// for any type outside 100–104 the field is left empty. For "notes.v2.txt", fileExtension
		// becomes ".txt" and the field shows "notes.v2".
		if (main.currentType == 102)
		{
			name = ((CloudFileItem) main.kuaiPanItems.get((Integer) main.selectedPositions.get(0))).name;
			if (name.indexOf(".") != -1)
			{
				main.fileExtension = name.substring(name.lastIndexOf("."), name.length());
				name = name.substring(0, name.lastIndexOf("."));
			} else
			{
				main.fileExtension = null;
			}
		} else if (main.currentType == 101)
		{
			name = ((CloudFileItem) main.dropboxItems.get((Integer) main.selectedPositions.get(0))).name;
			if (name.indexOf(".") != -1)
			{
				main.fileExtension = name.substring(name.lastIndexOf("."), name.length());
				name = name.substring(0, name.lastIndexOf("."));
			} else
			{
				main.fileExtension = null;
			}
		} else if (main.currentType == 100)
		{
			name = ((CloudFileItem) main.boxItems.get((Integer) main.selectedPositions.get(0))).name;
			if (name.indexOf(".") != -1)
			{
				main.fileExtension = name.substring(name.lastIndexOf("."), name.length());
				name = name.substring(0, name.lastIndexOf("."));
			} else
			{
				main.fileExtension = null;
			}
		} else if (main.currentType == 103)
		{
			name = ((CloudFileItem) main.skyDriveItems.get((Integer) main.selectedPositions.get(0))).name;
			if (name.indexOf(".") != -1)
			{
				main.fileExtension = name.substring(name.lastIndexOf("."), name.length());
				name = name.substring(0, name.lastIndexOf("."));
			} else
			{
				main.fileExtension = null;
			}
		} else if (main.currentType == 104)
		{
			name = ((CloudFileItem) main.googleItems.get((Integer) main.selectedPositions.get(0))).name;
			if (name.indexOf(".") != -1)
			{
				main.fileExtension = name.substring(name.lastIndexOf("."), name.length());
				name = name.substring(0, name.lastIndexOf("."));
			} else
			{
				main.fileExtension = null;
			}
		} else
		{
			name = null;
		}
		text.setText(name);
		text.setSelectAllOnFocus(true);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new RenameDismissListener(main));
		Button okButton = (Button) view.findViewById(2131099738);
		// Enabled from the start because the field is already filled with the current name, while
		// the input dialog's OK button starts disabled.
		okButton.setEnabled(true);
		okButton.setOnClickListener(new RenameConfirmListener(main, text, dialog));
		((Button) view.findViewById(2131099739)).setOnClickListener(new RenameCancelListener(main,
				dialog));
		text.addTextChangedListener(new RenameTextWatcher(main, okButton));
		Window dialogWindow = dialog.getWindow();
		AppHelper helper = AppHelper.getInstance(context);
		// Widens the dialog window to the full screen width reported by AppHelper.
		dialogWindow.getAttributes().width = helper.getScreen().getWidth();
		dialogWindow.getAttributes();
		return dialog;
	}

	/**
	 * Runs KeyboardShowTask for editText on a Timer thread 500 ms later, so the dialog is set up
	 * and shown before that task runs.
	 */
	private void showKeyboardDelayed(final EditText editText)
	{
		new Timer().schedule(new KeyboardShowTask(this, editText), 500);
	}

	/**
	 * Makes sure the local folder exists, then blocks input with a spinner and lists destPath on a
	 * background thread; the second path given to TransferRunnable is null for this type.
	 */
	private void startDropboxTask(String destPath)
	{
		File cloudDir = new File(DROPBOX_DIR);
		if (!cloudDir.exists())
		{
			cloudDir.mkdirs();
		}
		// The dialog is kept in the shared progressDialog field, which replaces any earlier one;
		// setCancelable(false) means the back key cannot dismiss it while the thread works.
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.Launching_));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		new Thread(new TransferRunnable(this, destPath, null)).start();
	}

	/**
	 * Like startDropboxTask, but gives TransferRunnable both a source and a destination path.
	 */
	private void startBoxTask(String sourcePath, String destPath)
	{
		File cloudDir = new File(BOX_DIR);
		if (!cloudDir.exists())
		{
			cloudDir.mkdirs();
		}
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.Launching_));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		new Thread(new TransferRunnable(this, sourcePath, destPath)).start();
	}

	/**
	 * Switches the toolbar between the selection bar and the normal bar and rebuilds the host's
	 * buttons: in select mode it shows the selection count and the selected icon, adding the check
	 * icon and opening the panel only outside normal mode; otherwise it shows move and back inside
	 * a folder or the add icon at the account list, and hides the panel.
	 */
	private void setSelectMode(boolean selectMode)
	{
		if (selectMode)
		{
			selectionLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
			// The count shown is the number of selected positions, so it must be refreshed
			// whenever selectedPositions changes.
			selectionCountText.setText(new StringBuilder(String.valueOf(selectedPositions.size()))
					.toString());
			if (mainCallback != null)
			{
				mainCallback.clearButtons();
				if (!isNormalMode)
				{
					mainCallback.addItem(checkIcon);
					mainCallback.showPanel();
				}
				mainCallback.addItem(selectedIcon);
			}
		} else
		{
			selectionLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			if (mainCallback != null)
			{
				mainCallback.clearButtons();
				if (!isNormalMode)
				{
					mainCallback.addItem(moveIcon);
					mainCallback.addItem(backIcon);
				} else
				{
					mainCallback.addItem(normalIcon);
				}
				mainCallback.hidePanel();
			}
		}
		return;
	}

	/**
	 * Builds five maps, one per cloud type, with the keys cloudserver, img and describe, and
	 * stores them in serverTypes for ServerTypeAdapter; the cloudserver strings are the same ones
	 * loadServers matches in the account table.
	 */
	static void showServerTypeDialog(FCS_CloudMain main)
	{
		View view = View.inflate(appContext, 2130903045, null);
		ListView typeListView = (ListView) view.findViewById(2131099733);
		List list = new ArrayList();
		Map boxMap = new HashMap();
		boxMap.put("cloudserver", "Box");
		boxMap.put("img", R.drawable.box);
		boxMap.put("describe", appContext.getString(2131165231));
		list.add(boxMap);
		Map dropboxMap = new HashMap();
		dropboxMap.put("cloudserver", "Dropbox");
		dropboxMap.put("img", R.drawable.dropbox);
		dropboxMap.put("describe", appContext.getString(2131165232));
		list.add(dropboxMap);
		Map kuaiPanMap = new HashMap();
		kuaiPanMap.put("cloudserver", "KuaiPan");
		kuaiPanMap.put("img", R.drawable.kuaipan);
		kuaiPanMap.put("describe", appContext.getString(2131165233));
		list.add(kuaiPanMap);
		Map skyDriveMap = new HashMap();
		skyDriveMap.put("cloudserver", "SkyDrive");
		skyDriveMap.put("img", R.drawable.skydrive);
		skyDriveMap.put("describe", appContext.getString(2131165234));
		list.add(skyDriveMap);
		Map googleDriveMap = new HashMap();
		googleDriveMap.put("cloudserver", "GoogleDrive");
		googleDriveMap.put("img", R.drawable.googledrive);
		googleDriveMap.put("describe", appContext.getString(2131165235));
		list.add(googleDriveMap);
		main.serverTypes = list;
		typeListView.setAdapter(new ServerTypeAdapter(main, appContext));
		typeListView.setOnItemClickListener(new ServerTypeClickListener(main));
		// The dialog spans the screen width, and both back and a touch outside it close it.
		main.serverTypeDialog = new Dialog(appContext, 2131361797);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(appHelper.getScreen()
				.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		main.serverTypeDialog.setContentView(view, params);
		main.serverTypeDialog.setCancelable(true);
		main.serverTypeDialog.setCanceledOnTouchOutside(true);
		main.serverTypeDialog.show();
	}

	/**
	 * Builds the dialog for entering a new name; its OK button starts disabled and is handed to
	 * InputTextWatcher along with the text field.
	 */
	static Dialog createInputDialog(FCS_CloudMain main, Context context)
	{
		Dialog dialog = new Dialog(context, 2131361799);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903048), null);
		EditText text = (EditText) view.findViewById(2131099736);
		main.showKeyboardDelayed(text);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new InputDismissListener(main));
		Button okButton = (Button) view.findViewById(R.id.dlg_yes);
		okButton.setEnabled(false);
		okButton.setOnClickListener(new InputConfirmListener(main, text, dialog));
		((Button) view.findViewById(R.id.dlg_no)).setOnClickListener(new InputCancelListener(main,
				dialog));
		text.addTextChangedListener(new InputTextWatcher(main, okButton));
		Window dialogWindow = dialog.getWindow();
		AppHelper helper = AppHelper.getInstance(context);
		dialogWindow.getAttributes().width = helper.getScreen().getWidth();
		dialogWindow.getAttributes();
		return dialog;
	}

	/**
	 * Static version of the folder-load start for type 103, called with the instance; the SkyDrive
	 * local folder is created first, then the spinner and thread start.
	 */
	static void startSkyDriveTask(FCS_CloudMain main, String sourcePath, String destPath)
	{
		File cloudDir = new File(SKYDRIVE_DIR);
		if (!cloudDir.exists())
		{
			cloudDir.mkdirs();
		}
		main.progressDialog = new ProgressDialog(appContext);
		main.progressDialog.setMessage(appContext.getString(R.string.Launching_));
		main.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		main.progressDialog.setCancelable(false);
		main.progressDialog.setIndeterminate(false);
		main.progressDialog.show();
		new Thread(new TransferRunnable(main, sourcePath, destPath)).start();
	}

	/**
	 * Same pattern as startDropboxTask for type 102, with the KuaiPan local folder and a null
	 * second path.
	 */
	final void startKuaiPanTask(String destPath)
	{
		File cloudDir = new File(KUAIPAN_DIR);
		if (!cloudDir.exists())
		{
			cloudDir.mkdirs();
		}
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.Launching_));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		new Thread(new TransferRunnable(this, destPath, null)).start();
	}

	/**
	 * Builds a yes/no dialog with no text field; its listeners get main and the dialog.
	 */
	static Dialog createPromptDialog(FCS_CloudMain main, Context context)
	{
		Dialog dialog = new Dialog(context, 2131361799);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903047), null);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new PromptDismissListener(main));
		((Button) view.findViewById(R.id.dlg_yes)).setOnClickListener(new PromptConfirmListener(
				main, dialog));
		((Button) view.findViewById(R.id.dlg_no)).setOnClickListener(new PromptCancelListener(
				main, dialog));
		Window dialogWindow = dialog.getWindow();
		AppHelper helper = AppHelper.getInstance(context);
		dialogWindow.getAttributes().width = helper.getScreen().getWidth();
		dialogWindow.getAttributes();
		return dialog;
	}

	/**
	 * Same pattern as startSkyDriveTask for type 104 with the Google Drive local folder.
	 */
	static void startGoogleDriveTask(FCS_CloudMain main, String sourcePath, String destPath)
	{
		File cloudDir = new File(GOOGLEDRIVE_DIR);
		if (!cloudDir.exists())
		{
			cloudDir.mkdirs();
		}
		main.progressDialog = new ProgressDialog(appContext);
		main.progressDialog.setMessage(appContext.getString(R.string.Launching_));
		main.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		main.progressDialog.setCancelable(false);
		main.progressDialog.setIndeterminate(false);
		main.progressDialog.show();
		new Thread(new TransferRunnable(main, sourcePath, destPath)).start();
	}

	/**
	 * Resets the tab to the account list: leaves any folder, clears selection and check boxes,
	 * puts back only the add button, then rebuilds serverList from the account table.
	 */
	final void loadServers()
	{
		boolean flag = true;
		atRootLevel = flag;
		isSelectMode = false;
		isNormalMode = flag;
		selectedPositions.clear();
		checkBoxes.clear();
		setSelectMode(isSelectMode);
		if (mainCallback != null)
		{
			mainCallback.clearButtons();
			mainCallback.addItem(normalIcon);
		}
		titleText.setVisibility(View.GONE);
		java.util.List servers = new ArrayList(0);
		// Columns are read by position: 1 servername, 2 accesstoken, 3 accesssecret, 4 user_id, 5
		// lastlog, 6 refreshtoken, matching the order createView declares them.
		Cursor cursor = appHelper.getDatabase().query("cloudserver", null, null, null, null, null,
				null);
		for (int i = 0; i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			Map serverMap = new HashMap();
			// A server name outside the five known names gives a map with no cloudserver or img
			// entry.
			if (cursor.getString(1).equals("KuaiPan"))
			{
				serverMap.put("cloudserver", "KuaiPan");
				serverMap.put("img", R.drawable.kuaipan);
			} else if (cursor.getString(1).equals("Box"))
			{
				serverMap.put("cloudserver", "Box");
				serverMap.put("img", R.drawable.box);
			} else if (cursor.getString(1).equals("Dropbox"))
			{
				serverMap.put("cloudserver", "Dropbox");
				serverMap.put("img", R.drawable.dropbox);
			} else if (cursor.getString(1).equals("SkyDrive"))
			{
				serverMap.put("cloudserver", "SkyDrive");
				serverMap.put("img", R.drawable.skydrive);
			} else if (cursor.getString(1).equals("GoogleDrive"))
			{
				serverMap.put("cloudserver", "GoogleDrive");
				serverMap.put("img", R.drawable.googledrive);
			}
			serverMap.put("accesstoken", cursor.getString(2));
			serverMap.put("accesssecret", cursor.getString(3));
			serverMap.put("user_id", cursor.getString(4));
			serverMap.put("lastlog", cursor.getString(5));
			serverMap.put("refreshtoken", cursor.getString(6));
			servers.add(serverMap);
		}
		cursor.close();
		serverList = servers;
		// With no accounts the list is hidden and the empty layout with its add icon is shown in
		// its place.
		if (serverList.size() == 0)
		{
			serverListView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(appContext.getString(R.string.no_accounts));
		} else
		{
			serverListView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
		}
		ServerAdapter serverAdapter = new ServerAdapter(this, appContext);
		serverListView.setAdapter(serverAdapter);
		serverListView.setOnItemClickListener(new ServerItemClickListener(this));
	}

	/**
	 * Moves the stored task rows into taskItems and then empties the table, so until saveTasks or
	 * canClose runs the tasks exist only in memory. serverList must already be loaded, because
	 * rows are kept only when a registered account has the same server name (column 2) and user_id
	 * (column 11).
	 */
	private void loadTasks()
	{
		taskItems.clear();
		Cursor cursor = appHelper.getDatabase().query("cloudtask", null, null, null, null, null,
				null);
		if (cursor.getCount() == 0)
		{
			// With no rows the cursor is closed and nextTaskId is left as it was.
			cursor.close();
		} else
		{
			int i, j;
			int start = 0;
			int index = 0;
			for (i = 0; i < cursor.getCount(); i++)
			{
				cursor.moveToPosition(i);
				// only keep tasks whose account is still registered
				for (j = 0; j < serverList.size(); j++)
				{
					if (!((Map) serverList.get(j)).get("cloudserver").equals(
							cursor.getString(2))
							|| !((Map) serverList.get(j)).get("user_id").equals(
									cursor.getString(11)))
					{
						continue;
					}
					break;
				}

				// j reaching the end of serverList means no account matched, so the row is
				// skipped.
				if (j >= serverList.size())
				{
					continue;
				}
				// Column order follows the task table in createView: 1 isUpload, 2 serverName, 3
				// localPath, 4 serverPath, 5 modifyTime, 6 ID, 7 size, 8 ViewID, 9 to 12 token,
				// secret, user_id and refresh token.
				int upload = cursor.getInt(1);
				String server = cursor.getString(2);
				String localPath = cursor.getString(3);
				String serverPath = cursor.getString(4);
				String modifyTime = cursor.getString(5);
				String taskId = cursor.getString(6);
				int size = cursor.getInt(7);
				String token = cursor.getString(9);
				String secret = cursor.getString(10);
				String user = cursor.getString(11);
				String refresh = cursor.getString(12);
				CloudTaskItem taskItem = null;
				taskItem = new CloudTaskItem(upload, server, localPath, serverPath, modifyTime,
						taskId, size, token, secret, user, refresh);
				taskItem.viewId = cursor.getInt(8);
				if (taskItem.viewId > start)
				{
					start = taskItem.viewId;
				}
				// Restored tasks start stopped; request code 202 is what starts one.
				taskItem.isRunning = false;
				taskItem.setHandler(taskHandler);
				taskItems.add(taskItem);
			}
			// With kept ViewIDs 3, 7 and 5 the largest is 7, so nextTaskId becomes 8; if rows
			// existed but none were kept, start stays 0 and nextTaskId becomes 1.
			index = start;
			index++;
			nextTaskId = index;
			appHelper.getDatabase().clearTable("cloudtask");
			cursor.close();
		}
		return;
	}

	/**
	 * Rewrites the task table from taskItems: the table is emptied first, then one row per task is
	 * inserted with the same twelve columns createView declares, so the table ends up matching the
	 * in-memory queue.
	 */
	static void saveTasks()
	{
		int i = 0;
		DbColumn column = null;
		ArrayList dbcolumns = new ArrayList();
		appHelper.getDatabase().clearTable("cloudtask");
		for (i = 0; i < taskItems.size(); i++)
		{
			dbcolumns.clear();
			column = new DbColumn();
			column.setName("isUpload");
			column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).isUpload));
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("serverName");
			column.setValue(((CloudTaskItem) taskItems.get(i)).serverName);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("localPath");
			column.setValue(((CloudTaskItem) taskItems.get(i)).localPath);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("serverPath");
			column.setValue(((CloudTaskItem) taskItems.get(i)).serverPath);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("modifyTime");
			column.setValue(((CloudTaskItem) taskItems.get(i)).modifyTime);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("ID");
			column.setValue(((CloudTaskItem) taskItems.get(i)).id);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("size");
			column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).size));
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("ViewID");
			column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).viewId));
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("accesstoken");
			column.setValue(((CloudTaskItem) taskItems.get(i)).accessToken);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("accesssecret");
			column.setValue(((CloudTaskItem) taskItems.get(i)).accessSecret);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("user_id");
			column.setValue(((CloudTaskItem) taskItems.get(i)).userId);
			dbcolumns.add(column);
			column = new DbColumn();
			column.setName("refreshtoken");
			column.setValue(((CloudTaskItem) taskItems.get(i)).refreshToken);
			dbcolumns.add(column);
			appHelper.getDatabase().insert("cloudtask", dbcolumns);
		}

		return;
	}

	/**
	 * Called by the host on a tab switch; tabPage is the tab being shown.
	 */
	@Override
	public final void setCallback(MainCallback callback, TabPage tabPage)
	{
		mainCallback = callback;
		// When this tab is shown, its buttons are rebuilt and the toolbar plus the download,
		// rename and share panel items are added; when another tab is shown after this one was
		// active, those items are removed and the panel hidden.
		if (this == tabPage)
		{
			isActiveTab = true;
			if (!isNormalMode)
			{
				setSelectMode(isSelectMode);
			} else
			{
				mainCallback.clearButtons();
				if (isSelectMode)
				{
					mainCallback.addItem(selectedIcon);
				} else
				{
					mainCallback.addItem(normalIcon);
				}
				mainCallback.hidePanel();
			}
			mainCallback.addItem(toolbarLayout);
			mainCallback.addItem(downloadItem);
			mainCallback.addItem(renameItem);
			mainCallback.addItem(shareItem);
		} else if (isActiveTab)
		{
			isActiveTab = false;
			mainCallback.removeItems();
			mainCallback.clearButtons();
			mainCallback.hidePanel();
		}
	}

	/**
	 * Must run once before the tab is used: it builds the toolbar and content views, creates both
	 * tables, starts the native cloud memory and finally loads accounts and then tasks. Returns
	 * false on every call.
	 */
	@Override
	public final boolean createView()
	{
		LayoutInflater layoutInflater = null;
		DbColumn column = null;
		ArrayList dbcolumns = new ArrayList();
		layoutInflater = LayoutInflater.from(appContext);
		toolbarLayout = ((LinearLayout) layoutInflater.inflate(
				R.layout.cloud_toolbar_linearlayout, null));
		selectionLayout = (LinearLayout) toolbarLayout.findViewById(R.id.selectionLayout);
		normalLayout = (LinearLayout) toolbarLayout.findViewById(R.id.normalLayout);
		(selectionCloseIcon = (ImageView) toolbarLayout.findViewById(R.id.closeView))
				.setOnClickListener(new SelectionCloseListener(this));
		selectionCountText = ((TextView) toolbarLayout.findViewById(R.id.selectedText));

		// The account table's columns; loadServers reads them by position 1 to 6.
		dbcolumns.add(new DbColumn("servername", "VARCHAR"));
		dbcolumns.add(new DbColumn("accesstoken", "VARCHAR"));
		dbcolumns.add(new DbColumn("accesssecret", "VARCHAR"));
		dbcolumns.add(new DbColumn("user_id", "VARCHAR"));
		dbcolumns.add(new DbColumn("lastlog", "VARCHAR"));
		dbcolumns.add(new DbColumn("refreshtoken", "VARCHAR"));
		appHelper.getDatabase().createTable("cloudserver", dbcolumns);
		dbcolumns.clear();
		// For the task table each column's value holds its SQL type, set by setValue instead of
		// the two-argument constructor.
		column = new DbColumn();
		column.setName("isUpload");
		column.setValue("INTEGER");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("serverName");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("localPath");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("serverPath");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("modifyTime");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("ID");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("size");
		column.setValue("INTEGER");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("ViewID");
		column.setValue("INTEGER");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("accesstoken");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("accesssecret");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("user_id");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		column = new DbColumn();
		column.setName("refreshtoken");
		column.setValue("VARCHAR");
		dbcolumns.add(column);
		appHelper.getDatabase().createTable("cloudtask", dbcolumns);
		nativeCloud = FCS_NativeCloud.getInstance();
		nativeCloud.InitMemory();
		contentView = layoutInflater.inflate(R.layout.cloudservermain, null);
		serverListView = ((ListView) contentView.findViewById(R.id.cloudServers));
		titleText = (FM_MarqueeTextView) contentView.findViewById(R.id.title2);
		emptyText = ((TextView) contentView.findViewById(R.id.emptytext));
		emptyLayout = ((LinearLayout) contentView.findViewById(R.id.cloudEmptyLayout));
		emptyIcon = ((ImageView) emptyLayout.findViewById(R.id.emptyIcon));
		emptyIcon.setOnClickListener(new EmptyAddListener(this));
		addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		normalIcon = new ImageView(appContext);
		normalIcon.setBackgroundResource(R.drawable.btn_add);
		normalIcon.setOnClickListener(new NormalAddListener(this));
		renameItem = new PanelView(appContext);
		renameItem.setIcon(R.drawable.icon_rename);
		renameItem.setLabel("Rename");
		renameItem.setOnClickListener(new RenameClickListener(this));
		shareItem = new PanelView(appContext);
		shareItem.setIcon(R.drawable.icon_share);
		shareItem.setLabel("Share");
		shareItem.setOnClickListener(new ShareClickListener(this));
		downloadItem = new PanelView(appContext);
		downloadItem.setIcon(R.drawable.item_icon_download);
		downloadItem.setLabel("Download");
		downloadItem.setOnClickListener(new DownloadClickListener(this));
		backIcon = new ImageView(appContext);
		backIcon.setBackgroundResource(R.drawable.btn_back);
		backIcon.setOnClickListener(new BackClickListener(this));
		moveIcon = new ImageView(appContext);
		moveIcon.setBackgroundResource(R.drawable.iconfont);
		moveIcon.setOnClickListener(new MoveClickListener(this));
		selectedIcon = new ImageView(appContext);
		selectedIcon.setBackgroundResource(R.drawable.selected_title_icon);
		selectedIcon.setOnClickListener(new SelectedClickListener(this));
		checkIcon = new ImageView(appContext);
		checkIcon.setBackgroundResource(R.drawable.check_f);
		checkIcon.setOnClickListener(new CheckClickListener(this));
		// loadServers must come before loadTasks, since loadTasks filters tasks against
		// serverList.
		loadServers();
		loadTasks();
		return false;
	}

	/**
	 * Each request code from a finished login or sign-in activity starts a different action; the
	 * checks are separate ifs, but each code matches only one. Codes 200, 201 and 205 start
	 * CloudTaskRunnable for types 102, 100 and 101; 206 and 207 also pass the "code" extra for
	 * types 103 and 104. Returns false on every path.
	 */
	public final boolean handleActivityResult(int requestCode, Intent data)
	{
		String code = null;
		if (requestCode == 200)
		{
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(appContext.getString(R.string.Refresh_));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread(new CloudTaskRunnable(this, 102, null)).start();
		}
		if (requestCode == 201)
		{
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(appContext.getString(R.string.Refresh_));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread(new CloudTaskRunnable(this, 100, null)).start();
		}
		if (requestCode == 205)
		{
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(appContext.getString(R.string.Refresh_));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread(new CloudTaskRunnable(this, 101, null)).start();
		}
		if (requestCode == 206)
		{
			code = data.getStringExtra("code");
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(appContext.getString(R.string.Refresh_));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread(new CloudTaskRunnable(this, 103, code)).start();
		}
		if (requestCode == 207)
		{
			code = data.getStringExtra("code");
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(appContext.getString(R.string.Refresh_));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread(new CloudTaskRunnable(this, 104, code)).start();
		}
		// Code 203 carries token, secret and user_id extras; when a token is present the account
		// is saved, replacing any row with the same server name and user_id, and the list is
		// reloaded.
		if (requestCode == 203)
		{
			serverTypeDialog.cancel();
			String loginUserToken = data.getStringExtra("token");
			String loginUserSecret = data.getStringExtra("secret");
			String loginUserId = data.getStringExtra("user_id");
			if (loginUserToken != null)
			{
				accessToken = loginUserToken;
				accessSecret = loginUserSecret;
				userId = loginUserId;
				ArrayList dbcolumns = new ArrayList();
				dbcolumns.add(new DbColumn("servername", "Dropbox"));
				dbcolumns.add(new DbColumn("accesstoken", loginUserToken));
				dbcolumns.add(new DbColumn("accesssecret", loginUserSecret));
				dbcolumns.add(new DbColumn("user_id", loginUserId));
				Cursor cursor = appHelper.getDatabase().query("cloudserver", null,
						"servername = ? AND user_id = ?", new String[] { "Dropbox", loginUserId },
						null, null, null);
				// replace an existing entry of the same account
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					// The old row is found by its _id and deleted before the insert, so the same
					// account is never listed twice.
					int index = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
					DbColumn column = new DbColumn("_id", String.valueOf(index));
					ArrayList columns = new ArrayList();
					columns.add(column);
					appHelper.getDatabase().delete("cloudserver", columns);
				}
				appHelper.getDatabase().insert("cloudserver", dbcolumns);
				cursor.close();
				loadServers();
			}
		}
		// Code 202 starts the first queued task, but only when no task is already running.
		if (requestCode == 202)
		{
			if (currentTask == null)
			{
				if (taskItems != null)
				{
					if (taskItems.size() > 0)
					{
						currentTask = (CloudTaskItem) taskItems.get(0);
						currentTask.isRunning = true;
						currentTask.setHandler(taskHandler);
						// The stop flag is reset to 0 and passed to nativeCloud before execute, so
						// the new task does not start in a stopped state.
						forceStopTask = 0;
						nativeCloud.SetIsForceStopTask(forceStopTask);
						currentTask.execute(new Void[0]);
					}
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
		case R.id.menu_wifi:
			// Shows a short toast (duration 0) when Wi-Fi is off, and otherwise opens
			// WIFI_AWSActivity.
			WifiManager wifiManager = (WifiManager) appContext.getSystemService("wifi");
			if (!wifiManager.isWifiEnabled())
			{
				Toast.makeText(appContext.getApplicationContext(),
						appContext.getString(R.string.wifi_not_open), 0).show();
			} else
			{
				Intent intent = new Intent(appContext, WIFI_AWSActivity.class);
				appContext.startActivity(intent);
			}
			break;
		case R.id.menu_task:
			// An empty queue gives a long toast (duration 1) rather than opening FCS_TaskList.
			if (taskItems.size() == 0)
			{
				Toast.makeText(appContext.getApplicationContext(),
						appContext.getString(R.string.no_tasks), 1).show();
			} else
			{
				Intent i = new Intent(appContext, FCS_TaskList.class);
				appContext.startActivity(i);
			}
			break;
		}
		return true;
	}

	@Override
	public final String getTitle()
	{
		return appContext.getString(R.string.tab_clouddisk);
	}

	@Override
	public final void onHide()
	{
		return;
	}

	/**
	 * With a running task it shows a confirm dialog and returns needsSave unchanged; otherwise it
	 * writes the tasks, clears needsSave and returns false. The write happens when needsSave is
	 * false or saveChecked is still false, so it is skipped only on the first call without a
	 * running task after a call that showed the dialog, where both flags are still true.
	 */
	@Override
	public final boolean canClose()
	{
		if (currentTask != null)
		{
			Dialog alertDialog = new Dialog(appContext, 2131361799);
			LayoutInflater inflater = ((Activity) appContext).getLayoutInflater();
			View view = inflater.inflate(appContext.getResources().getLayout(R.layout.dialog),
					null);
			alertDialog.setContentView(view);
			Button yes = (Button) view.findViewById(R.id.dlg_yes);
			// ConfirmClickListener and CancelClickListener get this instance and the dialog.
			yes.setOnClickListener(new ConfirmClickListener(this, alertDialog));
			Button no = (Button) view.findViewById(R.id.dlg_no);
			no.setOnClickListener(new CancelClickListener(this, alertDialog));
			Window dialogWindow = alertDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			AppHelper appHelper = AppHelper.getInstance(appContext);
			lp.width = appHelper.getScreen().getWidth();
			lp = dialogWindow.getAttributes();
			alertDialog.show();
		} else
		{
			if (!needsSave || !saveChecked)
			{
				DbColumn column = null;
				// Same table rewrite as saveTasks, clearing the table and inserting one row per
				// task.
				appHelper.getDatabase().clearTable("cloudtask");
				ArrayList array = new ArrayList();
				for (int i = 0, size = taskItems.size(); i < size; i++)
				{
					array.clear();
					column = new DbColumn();
					column.setName("isUpload");
					column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).isUpload));
					array.add(column);
					column = new DbColumn();
					column.setName("serverName");
					column.setValue(((CloudTaskItem) taskItems.get(i)).serverName);
					array.add(column);
					column = new DbColumn();
					column.setName("localPath");
					column.setValue(((CloudTaskItem) taskItems.get(i)).localPath);
					array.add(column);
					column = new DbColumn();
					column.setName("serverPath");
					column.setValue(((CloudTaskItem) taskItems.get(i)).serverPath);
					array.add(column);
					column = new DbColumn();
					column.setName("modifyTime");
					column.setValue(((CloudTaskItem) taskItems.get(i)).modifyTime);
					array.add(column);
					column = new DbColumn();
					column.setName("ID");
					column.setValue(((CloudTaskItem) taskItems.get(i)).id);
					array.add(column);
					column = new DbColumn();
					column.setName("size");
					column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).size));
					array.add(column);
					column = new DbColumn();
					column.setName("ViewID");
					column.setValue(String.valueOf(((CloudTaskItem) taskItems.get(i)).viewId));
					array.add(column);
					column = new DbColumn();
					column.setName("accesstoken");
					column.setValue(((CloudTaskItem) taskItems.get(i)).accessToken);
					array.add(column);
					column = new DbColumn();
					column.setName("accesssecret");
					column.setValue(((CloudTaskItem) taskItems.get(i)).accessSecret);
					array.add(column);
					column = new DbColumn();
					column.setName("user_id");
					column.setValue(((CloudTaskItem) taskItems.get(i)).userId);
					array.add(column);
					column = new DbColumn();
					column.setName("refreshtoken");
					column.setValue(((CloudTaskItem) taskItems.get(i)).refreshToken);
					array.add(column);
					appHelper.getDatabase().insert("cloudtask", array);
				}
			}

			needsSave = false;
		}
		// Set on every call, so later calls know canClose has run before.
		saveChecked = true;
		return needsSave;
	}

	@Override
	public final void onPause()
	{
		// Writes the queue on every pause, because loadTasks emptied the table when it read it.
		saveTasks();
		return;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only the visible tab rebuilds its toolbar buttons after a rotation or other
		// configuration change.
		if (isActiveTab)
		{
			setSelectMode(isSelectMode);
		}
		return;
	}

	/**
	 * Handles back in three steps: leave select mode and uncheck every box; else go up one folder
	 * in the current cloud type; else return to the account list. Returns true when back was used,
	 * so the host handles it only when none of these applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean finish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isSelectMode)
			{
				isSelectMode = false;
				allChecked = false;
				selectedPositions.clear();
				for (int i = 0; i < checkBoxes.size(); i++)
				{
					((CheckBox) checkBoxes.get(i)).setChecked(false);
				}
				setSelectMode(isSelectMode);
				return true;
			}
			// go up one folder in the current cloud, or back to the account list
			if (currentType == 102 && !kuaiPanLocalPath.equals("/"))
			{
				kuaiPanParentLocal = kuaiPanLocalPath;
				kuaiPanParentServer = kuaiPanServerPath;
				kuaiPanParentLocal = kuaiPanParentLocal.substring(0, kuaiPanParentLocal
						.lastIndexOf("/") - 1);
				kuaiPanParentLocal = kuaiPanParentLocal.substring(0, kuaiPanParentLocal
						.lastIndexOf("/") + 1);
				kuaiPanParentServer = kuaiPanParentServer.substring(0, kuaiPanParentServer
						.lastIndexOf("/") - 1);
				kuaiPanParentServer = kuaiPanParentServer.substring(0, kuaiPanParentServer
						.lastIndexOf("/") + 1);
				startKuaiPanTask(kuaiPanParentServer);
				finish = true;
			} else if (currentType == 100 && !boxLocalPath.equals("/"))
			{
				boxParentLocal = boxServerPath;
				boxParentServer = boxLocalPath;
				// This variant first cuts at the last slash and then after the previous one:
				// "/a/bc/" becomes "/a/bc" and then "/a/".
				boxParentServer = boxParentServer.substring(0, boxParentServer
						.lastIndexOf("/"));
				boxParentServer = boxParentServer.substring(0, boxParentServer
						.lastIndexOf("/") + 1);
				boxParentLocal = boxParentLocal.substring(0, boxParentLocal.lastIndexOf("/"));
				boxParentLocal = boxParentLocal.substring(0, boxParentLocal.lastIndexOf("/") + 1);
				startBoxTask(boxParentServer, boxParentLocal);
				finish = true;
			} else if (currentType == 101 && !dropboxLocalPath.equals("/"))
			{
				dropboxParentLocal = dropboxLocalPath;
				dropboxParentServer = dropboxServerPath;
				dropboxParentLocal = dropboxParentLocal.substring(0, dropboxParentLocal
						.lastIndexOf("/") - 1);
				dropboxParentLocal = dropboxParentLocal.substring(0, dropboxParentLocal
						.lastIndexOf("/") + 1);
				dropboxParentServer = dropboxParentServer.substring(0, dropboxParentServer
						.lastIndexOf("/") - 1);
				dropboxParentServer = dropboxParentServer.substring(0, dropboxParentServer
						.lastIndexOf("/") + 1);
				startDropboxTask(dropboxParentServer);
				finish = true;
			} else if (currentType == 103 && !skyDriveLocalPath.equals("/"))
			{
				skyDriveParentServer = skyDriveServerPath;
				skyDriveParentLocal = skyDriveLocalPath;
				skyDriveParentLocal = skyDriveParentLocal.substring(0, skyDriveParentLocal
						.lastIndexOf("/"));
				skyDriveParentLocal = skyDriveParentLocal.substring(0, skyDriveParentLocal
						.lastIndexOf("/") + 1);
				skyDriveParentServer = skyDriveParentServer.substring(0, skyDriveParentServer
						.lastIndexOf("/"));
				skyDriveParentServer = skyDriveParentServer.substring(0, skyDriveParentServer
						.lastIndexOf("/") + 1);
				startSkyDriveTask(this, skyDriveParentLocal, skyDriveParentServer);
				finish = true;
			} else if (currentType == 104 && !googleLocalPath.equals("/"))
			{
				googleParentServer = googleServerPath;
				googleParentLocal = googleLocalPath;
				googleParentLocal = googleParentLocal.substring(0, googleParentLocal
						.lastIndexOf("/"));
				googleParentLocal = googleParentLocal.substring(0, googleParentLocal
						.lastIndexOf("/") + 1);
				googleParentServer = googleParentServer.substring(0, googleParentServer
						.lastIndexOf("/"));
				googleParentServer = googleParentServer.substring(0, googleParentServer
						.lastIndexOf("/") + 1);
				startGoogleDriveTask(this, googleParentLocal, googleParentServer);
				finish = true;
			} else if (!atRootLevel)
			{
				loadServers();
				finish = true;
			}
		}
		return finish;
	}
}

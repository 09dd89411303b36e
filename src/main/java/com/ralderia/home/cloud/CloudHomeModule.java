/*
 * Runs the cloud-storage page of the home screen: a list of saved accounts, a grid for adding a
 * service, a file browser for one account, and a full-screen list of upload and download tasks.
 * Accounts and tasks are kept in the session store's "cloudserver" and "cloudtask" tables; the
 * static taskList is the in-memory copy that loadTasks fills and saveTasks writes back. The host
 * calls onLoad first (toolbar items, tables, login check), then onActivated (bottom bar, task
 * reload), then getContentView, which needs the bottom bar onActivated built. setViewMode switches
 * the visible screen and toolbar, while the handler, listener and callback objects built with this
 * module carry background results and clicks back into its methods. The progressBars and
 * fileSizeViews lists are index-aligned with taskList, and onProgress depends on that.
 */
package com.ralderia.home.cloud;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.HomeModule;
import com.ralderia.home.cloud.auth.ZalteroCloudSync;
import com.ralderia.home.menu.PathBar;
import com.ralderia.home.menu.SelectAllView;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.dialog.fullscreen.FullScreenDialog;
import com.ralderia.view.dialog.picker.CloudPickerDialog;
import com.ralderia.view.filebrowser.adapter.FileBrowserView;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.item.BaseItem;
import com.ralderia.view.toolbar.item.ButtonBar;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Both a host page and a provider of accounts and task progress: its public methods serve the
 * menu, the service clients and the task callbacks, and its package fields are read and written by
 * the listener and handler objects it creates.
 */
public class CloudHomeModule implements AppModule, HomeModule, CloudMenuCallback, CloudManager {
    static {
        // Runs once when the class is first initialized. If the native library cannot be found,
        // Java throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("FxCloud");
    }

    /**
     * Local folders under the external storage root, one per service. Each ends in a slash, so a
     * file name can be appended directly.
     */
    public static final String kuaiPanDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/KuaiPan/";
    public static final String boxDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Box/";
    public static final String dropboxDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Dropbox/";
    public static final String oneDriveDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/OneDrive/";
    public static final String googleDriveDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Google Drive/";
    public static final String zalteroCloudDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Zaltero cloud/";
    public static final String oneDriveBusinessDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/OneDrive Business/";
    /**
     * Static and shared: it starts at -1, and onMenuItemSelected sets it to 1 when it drops a task
     * that was still running.
     */
    public static int taskState = -1;
    /**
     * Static, so every instance shares one task list. Its order is the order of the rows in
     * progressBars and fileSizeViews, so entries must be added or removed at matching indexes.
     */
    static ArrayList<TaskInfo> taskList = new ArrayList<>(0);
    /**
     * Next view id to hand out. loadTasks sets it to one past the largest stored ViewID, so
     * restored tasks keep their ids and new tasks do not collide with them.
     */
    static int nextTaskId = 1;
    public final int uploadRequestCode = 100;
    public final int downloadRequestCode = 101;
    /**
     * Preference keys. The first is read from the server preferences in onLoad, and haveNewTaskKey
     * drives the task-list icon in initToolbar and showTaskList.
     */
    public static String zalteroCloudStateKey = "foxitcloudstate";
    public static String cloudStateKey = "activated";
    public static String ipKey = "IP";
    public static String haveNewTaskKey = "havenewtask";
    private View uploadFab;
    BaseItem bottomToolbar;
    public ImageView animImage;
    FrameLayout decorView;
    LinearLayout uploadListLayout;
    LinearLayout downloadListLayout;
    TextView downloadEmptyText;
    TextView uploadEmptyText;
    ScrollView uploadScrollView;
    ScrollView downloadScrollView;
    List<CloudItem> cloudServers;
    ProgressDialog progressDialog;
    CloudItem currentServer;
    FullScreenDialog taskListDialog;
    NetworkCheckTask loginCallback;
    List<CloudClient> serverList = new ArrayList<>();
    TaskInfo exitCheckTask = null;
    /**
     * Filled by showTaskList in taskList order and trimmed by onMenuItemSelected, so index i in
     * each list belongs to taskList.get(i).
     */
    ArrayList<ProgressBar> progressBars = new ArrayList<>(0);
    ArrayList<TextView> fileSizeViews = new ArrayList<>(0);
    int viewMode = 0;
    boolean toolbarVisible = true;
    boolean canExit = true;
    /**
     * Each handler is built with this module, so messages posted to it from task or network code
     * are handled against this instance's fields.
     */
    Handler uploadHandler = new CloudCreateResultHandler(this);
    /**
     * File extension split off by createRenameDialog, or null when the name is edited whole.
     */
    String renameSuffix = null;
    Handler taskHandler = new CloudSaveResultHandler(this);
    Handler progressHandler = new CloudTaskHandler(this);
    ArrayList<CloudFile2> selectedItems = new ArrayList<>();
    private ArrayList<ImageView> deleteButtons = new ArrayList<>();
    boolean selectAllChecked = false;
    boolean taskListShown = false;
    boolean dialogShowing = false;
    boolean showCloudTips = false;
    boolean uploadPending = false;
    boolean downloadPending = false;
    private boolean exitChecked = false;
    private ActivityCallbacks pageListener;
    private ActivityLifecycleListener lifecycleListener;
    private ToolbarItem navToolbarItem;
    private ToolbarItem backItem;
    private ToolbarItem titleDivider;
    private ToolbarItem addServerItem;
    private ToolbarItem navigationItem;
    private ToolbarItem titleItem2;
    private ToolbarItem newFolderItem;
    private ToolbarItem syncItem;
    private ToolbarItem uploadItem;
    private ToolbarItem searchItem;
    private ToolbarItem moreItem;
    private BaseItem toolbarView;
    private RelativeLayout contentView;
    private RelativeLayout selectAllView;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout addView;
    private RelativeLayout addServerView;
    private RelativeLayout fileListView;
    private RelativeLayout filePathLayout;
    private ListView addListView;
    private FileListAdapter addAdapter;
    /**
     * Receives the Point messages from onProgress. The message's what is the row index into
     * fileSizeViews.
     */
    private Handler progressUiHandler = new ProgressTextHandler(this);
    CloudCallback2 taskCallback = new TaskLookup(this);
    CloudTaskCallback taskCallback2 = new LoadingDismissCallback(this);
    public Handler addServerHandler = new TipsHandler(this);
    RelativeLayout fileBrowserLayout;
    SelectAllView selectAllCheckbox;
    PathBar pathBar;
    FileBrowserView fileBrowserAdapter;
    CloudToolbarMenu moreMenu;
    ToolbarItem shareItem;
    ToolbarItem taskListItem;
    ToolbarItem deleteItem;
    ToolbarItem editItem;
    ToolbarItem downloadItem;
    CloudFile2 currentListener;
    Handler fileHandler = new CloudShareResultHandler(this);
    Handler serverHandler = new CloudDeleteResultHandler(this);
    Handler refreshHandler = new CloudMainHandler(this);
    ToolbarItem titleItem;

    /**
     * Shows a non-cancelable progress dialog, then runs the auth task for the current account and
     * listener through the settings thread runner. currentServer must already be set, because it
     * is handed to the task.
     */
    final void refreshServers() {
        showProgress(R.string.cloud_refresh);
        AppHub.getInstance().getSettings().runInThread(new CloudAuthTask(this, currentServer, currentListener), false);
    }

    /**
     * Opens the local picker for choosing files to upload to the current account. Only the service
     * whose name matches the check gets a filter object; every other service gets a null filter.
     * Selections go to CloudPickerSelectionListener, which holds both the module and the picker.
     */
    final void uploadFile() {
        CloudPickerDialog picker = new CloudPickerDialog(AppHub.getInstance().getHomeManager().getActivity());
        if (currentServer.service.getName().equals("Zaltero Cloud")) {
            picker.setFileFilter(new CloudPdfFileFilter(this), false);
        } else {
            picker.setFileFilter(null, false);
        }

        // The title, buttons and selection mode are set after showDialog, on the dialog that is
        // already built. The listener is attached last.
        picker.showDialog();
        picker.setTitleText(AppHub.getInstance().getContext().getResources().getString(R.string.cloud_uploadfile_title));
        picker.setButtons(129L);
        picker.setSelectionMode(false, 128L);
        picker.setListener(new CloudPickerSelectionListener(this, picker));
    }

    /**
     * Returns on the first task with isUpload equal to 1. An empty list gives false.
     */
    final boolean hasUploadTask() {
        boolean found = false;

        for (int i = 0; i < taskList.size(); ++i) {
            if (taskList.get(i).isUpload == 1) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Matches isUpload equal to 0 only. showTaskList sends every value other than 1 to the
     * download list, so a stored value outside 0 and 1 would show a row while this returns false.
     */
    final boolean hasDownloadTask() {
        boolean found = false;

        for (int i = 0; i < taskList.size(); ++i) {
            if (taskList.get(i).isUpload == 0) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Builds the task-list dialog from scratch on each call. It clears the new-task flag and icon,
     * rebuilds the per-task rows, splits them into upload and download tabs, and shows everything
     * in a full-screen dialog.
     */
    final void showTaskList() {
        int iconId = AppResource.getResourceId(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist);
        taskListItem.setIcon(iconId);
        AppHub.getInstance().getPrefs().putBoolean(CloudConfig.getPrefsName(), haveNewTaskKey, false);
        // The lists are rebuilt from the loop below in taskList order. Clearing them first keeps
        // index i matched to taskList index i, which onProgress depends on.
        progressBars.clear();
        fileSizeViews.clear();
        RelativeLayout taskListLayout = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_task_list, null);
        RelativeLayout uploadLayout = (RelativeLayout) taskListLayout.findViewById(R.id.upload_rl);
        RelativeLayout downloadLayout = (RelativeLayout) taskListLayout.findViewById(R.id.download_rl);
        TextView uploadButton = (TextView) taskListLayout.findViewById(R.id.tasklist_upload_btn);
        TextView downloadButton = (TextView) taskListLayout.findViewById(R.id.tasklist_download_btn);
        ImageView uploadLine = (ImageView) taskListLayout.findViewById(R.id.tasklist_upload_btn_line);
        ImageView downloadLine = (ImageView) taskListLayout.findViewById(R.id.tasklist_download_btn_line);
        // Both tab buttons get the two layouts and both underline images, so either listener can
        // show one tab and hide the other.
        uploadButton.setOnClickListener(new TabOnClickListener(this, uploadLayout, uploadLine, downloadLayout, downloadLine));
        downloadButton.setOnClickListener(new AltTabOnClickListener(this, uploadLayout, uploadLine, downloadLayout, downloadLine));
        uploadListLayout = (LinearLayout) taskListLayout.findViewById(R.id.upload_list);
        downloadListLayout = (LinearLayout) taskListLayout.findViewById(R.id.download_list);
        downloadEmptyText = (TextView) taskListLayout.findViewById(R.id.download_notask);
        uploadEmptyText = (TextView) taskListLayout.findViewById(R.id.upload_notask);
        downloadScrollView = (ScrollView) taskListLayout.findViewById(R.id.download_sv);
        uploadScrollView = (ScrollView) taskListLayout.findViewById(R.id.upload_sv);
        // Each tab shows either its scroll list or its empty-state text, chosen by whether any
        // task of that kind exists.
        if (hasDownloadTask()) {
            downloadScrollView.setVisibility(View.VISIBLE);
            downloadEmptyText.setVisibility(View.GONE);
        } else {
            downloadScrollView.setVisibility(View.GONE);
            downloadEmptyText.setVisibility(View.VISIBLE);
        }

        if (hasUploadTask()) {
            uploadScrollView.setVisibility(View.VISIBLE);
            uploadEmptyText.setVisibility(View.GONE);
        } else {
            uploadScrollView.setVisibility(View.GONE);
            uploadEmptyText.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < taskList.size(); i++) {
            int resId;
            if (AppHub.getInstance().getUtils().isPad()) {
                resId = R.layout._30500_cloud_task_list_item_pad;
            } else {
                resId = R.layout._30500_cloud_task_list_item_phone;
            }

            // Rows use the pad or phone layout, chosen per row by the same device check.
            View itemView = View.inflate(AppHub.getInstance().getContext(), resId, null);
            itemView.setOnClickListener(new OpenFileClickListener(this));
            // Tag offsets keep the item, delete and start/stop views of a task apart
            itemView.setTag(taskList.get(i).viewId + 20000);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.networkprogressbar);
            progressBars.add(progressBar);
            AppLogger.debug("Progress", "setProgress 0000");
            TextView sizeText = (TextView) itemView.findViewById(R.id.networkfilesize);
            // The size text starts at "0/" plus the formatted total. onProgress updates it through
            // progressUiHandler as bytes move.
            sizeText.setText("0/" + CloudUtils.formatSize(String.valueOf(taskList.get(i).size)));
            fileSizeViews.add(sizeText);
            TextView pathText = (TextView) itemView.findViewById(R.id.networkpath);
            pathText.setText(taskList.get(i).serverName);
            TextView userText = (TextView) itemView.findViewById(R.id.networkusername);
            userText.setText(taskList.get(i).userId);
            TextView pathText1 = (TextView) itemView.findViewById(R.id.networkfilename);
            // Keeps the text after the last slash. For "/sdcard/a/b.pdf" that is "b.pdf"; a path
            // with no slash gives lastIndexOf -1, so the whole path is kept.
            String path = taskList.get(i).localPath.substring(taskList.get(i).localPath.lastIndexOf("/") + 1);
            pathText1.setText(path);

            // Picks the icon from the extension, ignoring case. xls/xlsx, png, jpg, ppt/pptx, txt,
            // doc/docx, xml and pdf each have their own drawable, and any other extension gets the
            // generic one.
            ImageView fileIcon = (ImageView) itemView.findViewById(R.id.networkimg);
            if (!FileUtil.getExtension(path).equalsIgnoreCase("xls") && !FileUtil.getExtension(path).equalsIgnoreCase("xlsx")) {
                if (FileUtil.getExtension(path).equalsIgnoreCase("png")) {
                    fileIcon.setImageResource(R.drawable._30500_fb_file_png);
                } else if (FileUtil.getExtension(path).equalsIgnoreCase("jpg")) {
                    fileIcon.setImageResource(R.drawable._30500_fb_file_jpg);
                } else if (!FileUtil.getExtension(path).equalsIgnoreCase("ppt") && !FileUtil.getExtension(path).equalsIgnoreCase("pptx")) {
                    if (FileUtil.getExtension(path).equalsIgnoreCase("txt")) {
                        fileIcon.setImageResource(R.drawable._30500_fb_file_txt);
                    } else if (!FileUtil.getExtension(path).equalsIgnoreCase("doc") && !FileUtil.getExtension(path).equalsIgnoreCase("docx")) {
                        if (FileUtil.getExtension(path).equalsIgnoreCase("xml")) {
                            fileIcon.setImageResource(R.drawable._30500_fb_file_xml);
                        } else if (FileUtil.getExtension(path).equalsIgnoreCase("pdf")) {
                            fileIcon.setImageResource(R.drawable._30500_fb_file_pdf);
                        } else {
                            fileIcon.setImageResource(R.drawable._30500_fb_file_other);
                        }
                    } else {
                        fileIcon.setImageResource(R.drawable._30500_fb_file_doc);
                    }
                } else {
                    fileIcon.setImageResource(R.drawable._30500_fb_file_ppt);
                }
            } else {
                fileIcon.setImageResource(R.drawable._30500_fb_file_xls);
            }

            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.networkdelete);
            // With viewId 7, the row is tagged 20007, the delete icon 25007 and the start/stop
            // icon 7, so a click handler can tell the three apart and subtract the offset to find
            // the task.
            deleteIcon.setTag(taskList.get(i).viewId + 25000);
            deleteButtons.add(deleteIcon);
            deleteIcon.setOnClickListener(new RemoveTaskClickListener(this));
            ImageView controlIcon = (ImageView) itemView.findViewById(R.id.networkstartstop);
            controlIcon.setTag(taskList.get(i).viewId);
            ProgressBar progressBar2 = (ProgressBar) itemView.findViewById(R.id.networkprogressbar);
            TextView sizeText1 = (TextView) itemView.findViewById(R.id.networkfilesize);
            // A finished task keeps its row but hides the start/stop control, the progress bar and
            // the size text.
            if (taskList.get(i).finished == 1) {
                controlIcon.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
                sizeText1.setVisibility(View.GONE);
            }

            // Running tasks get the normal upload or download background, and paused ones get the
            // pressed variant.
            if (taskList.get(i).running) {
                if (taskList.get(i).isUpload == 1) {
                    controlIcon.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
                } else {
                    controlIcon.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
                }
            } else {
                if (taskList.get(i).isUpload == 1) {
                    controlIcon.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
                } else {
                    controlIcon.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
                }
            }

            controlIcon.setOnClickListener(new SelectTaskClickListener(this));
            // isUpload equal to 1 goes to the upload tab and any other value to the download tab.
            // The progress bar was already added to progressBars either way, so indexes still
            // follow taskList.
            if (taskList.get(i).isUpload == 1) {
                uploadListLayout.addView(itemView);
            } else {
                downloadListLayout.addView(itemView);
            }
        }

        // Back does not close the dialog (setBackCancelable(false)). DismissFlagListener receives
        // the dismiss.
        taskListDialog = new FullScreenDialog(AppHub.getInstance().getHomeManager().getActivity(), R.style.rd_dialog_fullscreen_style, false);
        taskListDialog.init();
        taskListDialog.setMode(1);
        taskListDialog.setTitleText(AppHub.getInstance().getContext().getResources().getString(R.string.fm_menu_tasklist));
        taskListDialog.setBackCancelable(false);
        taskListDialog.setTitleMode(0);
        taskListDialog.setOnDismissListener(new DismissFlagListener(this));
        taskListDialog.setContentView(taskListLayout);
        taskListDialog.showDialog();
    }

    /**
     * Writes the whole static taskList into "cloudtask", one row per task in list order.
     * remotePath is stored in the ID column and finished in isFinish; loadTasks reads them back by
     * position.
     */
    final void saveTasks() {
        // The table is rewritten as a full snapshot. Emptying it first keeps repeated saves from
        // adding duplicate rows. Numeric fields are written as strings.
        AppHub.getInstance().getSessionStore().getDatabase().delete("cloudtask", null, null);
        ContentValues taskValues = new ContentValues();

        for (int i = 0; i < taskList.size(); i++) {
            // Each row starts from empty values, so a key put for one task cannot carry over into
            // the next insert.
            taskValues.clear();
            taskValues.put("isUpload", String.valueOf(taskList.get(i).isUpload));
            taskValues.put("serverName", taskList.get(i).serverName);
            taskValues.put("localPath", taskList.get(i).localPath);
            taskValues.put("serverPath", taskList.get(i).serverPath);
            taskValues.put("modifyTime", taskList.get(i).modifyTime);
            taskValues.put("ID", taskList.get(i).remotePath);
            taskValues.put("size", String.valueOf(taskList.get(i).size));
            taskValues.put("ViewID", String.valueOf(taskList.get(i).viewId));
            taskValues.put("accesstoken", taskList.get(i).accessToken);
            taskValues.put("accesssecret", taskList.get(i).accessSecret);
            taskValues.put("user_id", taskList.get(i).userId);
            taskValues.put("refreshtoken", taskList.get(i).refreshToken);
            taskValues.put("eTag", taskList.get(i).eTag);
            taskValues.put("isFinish", String.valueOf(taskList.get(i).finished));
            AppHub.getInstance().getSessionStore().insert("cloudtask", taskValues);
        }

    }

    /**
     * Restores taskList from "cloudtask". Rows are read by position: 1 isUpload, 2 serverName
     * through 7 size, 8 ViewID, 9 to 13 tokens, user id and eTag, 14 isFinish. This matches the
     * column order in createTables, shifted by one. The account list is reloaded first, because
     * rows are matched against it.
     */
    private void loadTasks() {
        taskList.clear();
        cloudServers = loadServers();
        // The cursor is closed at the end of the method whether or not any row matched.
        Cursor tasks = AppHub.getInstance().getSessionStore().query("cloudtask", null, (String) null, (String[]) null, null, null, null);
        if (tasks.getCount() != 0) {
            int maxId = 0;

            for (int i = 0; i < tasks.getCount(); i++) {
                tasks.moveToPosition(i);
                int j = 0;

                // Only keep tasks whose account is still registered
                for (; j < cloudServers.size(); ++j) {
                    // A row is kept only when some account has both the same service name and a
                    // path equal to the row's user_id column. Tasks of removed accounts are
                    // skipped and are not restored.
                    if (cloudServers.get(j).service.getName().equals(tasks.getString(2))
                            && cloudServers.get(j).path.equals(tasks.getString(11))) {
                        break;
                    }
                }

                if (j < cloudServers.size()) {
                    tasks.getInt(14);
                    // The constructor gets every stored field except ViewID, which is set next so
                    // the largest id can be tracked.
                    TaskInfo task = new TaskInfo(tasks.getInt(1), tasks.getString(2), tasks.getString(3), tasks.getString(4), tasks.getString(5), tasks.getString(6), tasks.getInt(7), tasks.getString(9), tasks.getString(10), tasks.getString(11), tasks.getString(12), tasks.getString(13), tasks.getInt(14));
                    task.viewId = tasks.getInt(8);
                    if (task.viewId > maxId) {
                        maxId = task.viewId;
                    }

                    // Restored tasks start out not running and are handed the progress handler and
                    // the shared task callback through start before they are listed.
                    task.running = false;
                    task.start(progressHandler, taskCallback);
                    taskList.add(task);
                }
            }

            // Example: kept rows with ViewID 3 and 9 give nextTaskId 10. When rows exist but none
            // match an account, maxId stays 0 and nextTaskId becomes 1. An empty table leaves
            // nextTaskId as it was.
            nextTaskId = maxId;
            ++nextTaskId;
        }

        tasks.close();
    }

    /**
     * Builds, but does not show, the confirm dialog for downloading one file. The text input is
     * hidden. Confirm goes to TaskAddClickListener with the file and the tip view, and cancel
     * closes the dialog through its own listener.
     */
    final ActionDialog createDownloadDialog(Context context, CloudFile2 file, View tip) {
        ActionDialog taskDialog = new ActionDialog(context);
        taskDialog.setTitle(R.string.cloud_download_title);
        taskDialog.getMessageView().setText(R.string.cloud_download_tips);
        taskDialog.getInputView().setVisibility(View.GONE);
        taskDialog.setOnDismissListener(new PanelDismissListener(this));
        taskDialog.getPositiveButton().setOnClickListener(new TaskAddClickListener(this, taskDialog, file, tip));
        taskDialog.getNegativeButton().setOnClickListener(new DialogCloseClickListener(this, taskDialog));
        return taskDialog;
    }

    /**
     * Same pattern for deleting the given items. The list is passed to the confirm listener by
     * reference, so it should not change before the dialog is answered.
     */
    ActionDialog createDeleteDialog(List<CloudFile2> items) {
        ActionDialog deleteDialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        deleteDialog.setTitle(R.string.cloud_delete_tv);
        deleteDialog.getMessageView().setText(R.string.cloud_delete_tips);
        deleteDialog.getInputView().setVisibility(View.GONE);
        deleteDialog.setOnDismissListener(new CloudUploadDismissListener(this));
        deleteDialog.getPositiveButton().setOnClickListener(new CloudDeleteClickListener(this, deleteDialog, items));
        deleteDialog.getNegativeButton().setOnClickListener(new CloudCloseClickListener(this, deleteDialog));
        return deleteDialog;
    }

    /**
     * Animates a copy of the source view's icon from its window position into the task-list
     * toolbar button. The copy is added to the window's decor view at the source coordinates, then
     * moved by the offset between the two views. For example, a source at (100, 800) and a target
     * at (600, 50) move it by (500, -750).
     */
    void animateToTarget(View sourceView) {
        // toolbarVisible is cleared before any view work, so it ends up false even when the decor
        // view is null and nothing animates.
        toolbarVisible = false;
        int[] targetLocation = new int[2];
        taskListItem.getView().getLocationInWindow(targetLocation);
        decorView = (FrameLayout) AppHub.getInstance().getHomeManager().getActivity().getWindow().getDecorView();
        if (decorView != null) {
            int[] sourceLocation = new int[2];
            sourceView.getLocationInWindow(sourceLocation);
            int startX = sourceLocation[0];
            int startY = sourceLocation[1];
            int endX = targetLocation[0];
            int endY = targetLocation[1];
            animImage = new ImageView(AppHub.getInstance().getHomeManager().getActivity());
            // The image is wrap-content sized (-2) and placed at the source point through its left
            // and top margins, so translation 0 is the source location.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.leftMargin = startX;
            params.topMargin = startY;
            if (sourceView instanceof ImageView) {
                animImage.setImageDrawable(((ImageView) sourceView).getDrawable());
            } else {
                // A non-ImageView source has no drawable to copy, so the PDF file icon is used
                // instead.
                animImage.setImageDrawable(AppHub.getInstance().getContext().getResources().getDrawable(R.drawable._30500_fb_file_pdf));
            }

            decorView.addView(animImage, params);
            Animation translate = new TranslateAnimation(0.0f, (float) (endX - startX), 0.0f, (float) (endY - startY));
            translate.setDuration(600L);
            // Shrinks to 10% and spins twice (720 degrees) around its own center (pivot type 1 is
            // relative to self, at 0.5). All three animations last 600 ms.
            Animation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, 1, 0.5f, 1, 0.5f);
            scale.setDuration(600L);
            Animation rotate = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);
            rotate.setDuration(600L);
            // The true argument makes the set's decelerate interpolator, with factor 2, apply to
            // all three animations, so they slow down together.
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator(2.0f));
            animSet.addAnimation(rotate);
            animSet.addAnimation(scale);
            animSet.addAnimation(translate);
            animSet.setAnimationListener(new TaskIconAnimationListener(this));
            animImage.startAnimation(animSet);
            // The tag keeps the running AnimationSet reachable from the image view.
            // TaskIconAnimationListener is told when the animation ends.
            animImage.setTag(animSet);
        }

    }

    /**
     * Builds the rename dialog with the current name preselected. For items whose flags equal one
     * of the two values checked, the text after the last dot is split off into renameSuffix and
     * only the base name is edited. Example: "q1.final.pdf" sets renameSuffix to ".pdf" and shows
     * "q1.final". A name without a dot, or any other flags, sets renameSuffix to null and shows
     * the full name.
     */
    ActionDialog createRenameDialog(CloudFile2 item) {
        ActionDialog renameDialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        renameDialog.setTitle(R.string.fx_string_rename);
        renameDialog.getMessageView().setVisibility(View.GONE);
        EditText nameInput = renameDialog.getInputView();
        ClickThrottle.showSoftInput(nameInput);
        String fileName = item.name;
        if (item.flags != 4097 && item.flags != 69633) {
            renameSuffix = null;
        } else if (fileName.indexOf(".") != -1) {
            renameSuffix = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            renameSuffix = null;
        }

        nameInput.setText(fileName);
        CharSequence text = nameInput.getText();
        // Selecting the whole base name lets typing replace it at once. The check guards the cast,
        // since getText is declared as a CharSequence.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, 0, fileName.length());
        }

        renameDialog.setOnDismissListener(new CloudPopupDismissListener(this));
        renameDialog.getPositiveButton().setEnabled(true);
        // Confirm starts enabled because the field starts non-empty. CloudRenameTextWatcher gets
        // the same dialog, so it can change the button as the text is edited.
        renameDialog.getPositiveButton().setOnClickListener(new CloudRenameClickListener(this, nameInput, renameDialog, item));
        renameDialog.getNegativeButton().setOnClickListener(new CloudCancelClickListener(this, renameDialog));
        nameInput.addTextChangedListener(new CloudRenameTextWatcher(this, nameInput, renameDialog));
        return renameDialog;
    }

    /**
     * Builds and shows a new non-cancelable dialog on each call. The field keeps only the latest
     * one, and that is the dialog dismissProgress closes.
     */
    void showProgress(int resid) {
        progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(AppHub.getInstance().getContext().getString(resid));
        progressDialog.show();
    }

    /**
     * Linear search by view id. It returns the first match, or null when no task has that id.
     */
    TaskInfo findTaskByViewId(int viewId) {
        TaskInfo result = null;

        int index;
        for (index = 0; index < taskList.size(); index++) {
            if (taskList.get(index).viewId == viewId) {
                result = taskList.get(index);
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first unfinished task (finished equal to 0) at or after startIndex. It returns
     * null when there is none or when startIndex is at or past the end. Example: finished flags
     * [1, 0, 0] with startIndex 2 returns the third task.
     */
    TaskInfo findPendingTask(int startIndex) {
        TaskInfo result = null;
        if (taskList.size() > 0) {
            for (int i = startIndex; i < taskList.size(); ++i) {
                if (taskList.get(i).finished == 0) {
                    result = taskList.get(i);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Modes: 0 is the account list with the home toolbar, 1 starts the cloud connection, 2 is the
     * file browser, and 3 is multi-select in that browser. Mode 3 uses fileBrowserAdapter and
     * filePathLayout, which showFileListView creates in mode 2, so mode 2 must have been shown
     * first. Other values only store the mode.
     */
    final void setViewMode(int mode) {
        viewMode = mode;
        if (viewMode == 0) {
            showAddView();
            showHomeToolbar();
            AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(true);
        } else if (viewMode == 1) {
            connectCloud();
        } else if (viewMode == 2) {
            showFileListView();
            showFileToolbar();
            fileBrowserAdapter.setSelectionMode(false);
            filePathLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(true);
        } else if (viewMode == 3) {
            fileBrowserAdapter.setSelectionMode(true);
            AppHub.getInstance().getHomeManager().getHomeView().setDrawerLocked(false);
            showTaskToolbar();
            filePathLayout.setVisibility(View.GONE);
            selectAllView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates every toolbar item, the floating upload button on pads, and the more-menu, once per
     * module. onLoad calls this only while navToolbarItem is still null. Click handling is done by
     * listener classes that receive this module.
     */
    private void initToolbar() {
        navToolbarItem = new ToolbarItem(AppHub.getInstance().getContext());
        navToolbarItem.setTitle(AppResource.getString(AppHub.getInstance().getContext(), "cloud_modeltitle", R.string.cloud_modeltitle));
        navToolbarItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_navi_icon", R.drawable._30500_cloud_navi_icon));
        navToolbarItem.setOnClickListener(new OpenPopupClickListener(this));
        backItem = new ToolbarItem(AppHub.getInstance().getContext());
        backItem.setIcon(R.drawable._30500_cloud_back);
        backItem.setOnClickListener(new TabTwoClickListener(this));
        titleDivider = new ToolbarItem(AppHub.getInstance().getContext());
        View divider = new View(AppHub.getInstance().getContext());
        divider.setLayoutParams(new ViewGroup.LayoutParams(AppHub.getInstance().getUtils().dpToPx(1.0F), AppHub.getInstance().getUtils().dpToPx(24.0F)));
        divider.setBackgroundColor(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_white));
        titleDivider.setCustomView(divider);
        titleItem = new ToolbarItem(AppHub.getInstance().getContext());
        titleItem.setTextColor(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_white));
        titleItem.setHeight(AppHub.getInstance().getUtils().pxToDp(AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        addServerItem = new ToolbarItem(AppHub.getInstance().getContext());
        addServerItem.setTitle(AppResource.getString(AppHub.getInstance().getContext(), "cloud_add_server", R.string.cloud_add_server));
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        addServerItem.setTextColor(-1);
        addServerItem.setHeight(AppHub.getInstance().getUtils().pxToDp(AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        addServerItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_back", R.drawable._30500_cloud_back));
        addServerItem.setTextSize(12);
        addServerItem.setIconMargin(AppHub.getInstance().getUtils().dpToPx(20.0F));
        addServerItem.setOnClickListener(new TabOneClickListener(this));
        navigationItem = new ToolbarItem(AppHub.getInstance().getContext());
        navigationItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "hm_navigation_selector", R.drawable._30500_hm_navigation_selector));
        navigationItem.setOnClickListener(new ActionClickListener(this));
        titleItem2 = new ToolbarItem(AppHub.getInstance().getContext());
        titleItem2.setTitle(AppResource.getString(AppHub.getInstance().getContext(), "cloud_modeltitle", R.string.cloud_modeltitle));
        titleItem2.setTextColor(-1);
        titleItem2.setHeight(AppHub.getInstance().getUtils().pxToDp(AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        // The task-list icon starts in its "new task" look while the saved flag is true.
        // showTaskList clears the flag and resets the icon.
        boolean haveNewTask = AppHub.getInstance().getPrefs().getBoolean(CloudConfig.getPrefsName(), haveNewTaskKey, false);
        taskListItem = new ToolbarItem(AppHub.getInstance().getContext());
        if (haveNewTask) {
            taskListItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew));
        } else {
            taskListItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist));
        }

        taskListItem.setOnClickListener(new RefreshClickListener(this));
        shareItem = new ToolbarItem(AppHub.getInstance().getContext());
        shareItem.setIcon(R.drawable._30500_hm_share_selector);
        shareItem.setTitleResource(R.string.fx_string_share);
        shareItem.setTextSize(13);
        shareItem.setVisible(false);
        shareItem.setOnClickListener(new ShareClickListener(this));
        deleteItem = new ToolbarItem(AppHub.getInstance().getContext());
        deleteItem.setIcon(R.drawable._30500_fb_delete_selector);
        deleteItem.setTitleResource(R.string.fx_string_delete);
        deleteItem.setTextSize(13);
        deleteItem.setVisible(false);
        deleteItem.setOnClickListener(new ListClickListener(this));
        downloadItem = new ToolbarItem(AppHub.getInstance().getContext());
        downloadItem.setIcon(R.drawable._30500_cloud_download);
        downloadItem.setTitleResource(R.string.cloud_toolbar_download);
        downloadItem.setTextSize(13);
        downloadItem.setVisible(false);
        downloadItem.setOnClickListener(new UploadClickListener(this));
        editItem = new ToolbarItem(AppHub.getInstance().getContext());
        editItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "hm_edit_selector", R.drawable._30500_hm_edit_selector));
        editItem.setOnClickListener(new TabClickListener(this));
        newFolderItem = new ToolbarItem(AppHub.getInstance().getContext());
        newFolderItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_newfloder", R.drawable._30500_cloud_newfloder));
        newFolderItem.setOnClickListener(new ShowListClickListener(this));
        syncItem = new ToolbarItem(AppHub.getInstance().getContext());
        syncItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "cloud_sync", R.drawable._30500_cloud_sync));
        syncItem.setOnClickListener(new ActionClickListener2(this));
        uploadItem = new ToolbarItem(AppHub.getInstance().getContext());
        uploadItem.setTitleResource(R.string.cloud_uploadfile_title);
        uploadFab = new ImageView(AppHub.getInstance().getContext());
        uploadFab.setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "cloud_upload_pad", R.drawable._30500_cloud_upload_pad));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 12 and 11 are RelativeLayout's align-parent-bottom and align-parent-right. With
        // the 16 dp margins, this pins the button to the lower-right corner.
        layoutParams.addRule(12);
        layoutParams.addRule(11);
        layoutParams.rightMargin = AppHub.getInstance().getUtils().dpToPx(16.0F);
        layoutParams.bottomMargin = AppHub.getInstance().getUtils().dpToPx(16.0F);
        uploadFab.setLayoutParams(layoutParams);
        uploadFab.setOnClickListener(new SecondActionClickListener(this));
        searchItem = new ToolbarItem(AppHub.getInstance().getContext());
        searchItem.setIcon(AppResource.getResourceId(AppResource.R2.drawable, "hm_search_selector", R.drawable._30500_hm_search_selector));
        searchItem.setOnClickListener(new ExportClickListener(this));
        moreItem = new ToolbarItem(AppHub.getInstance().getContext());
        moreItem.setId(R.id.fb_local_item_more);
        moreItem.setIcon(R.drawable._30500_hm_more_selector);
        moreItem.setOnClickListener(new RefreshClickListener2(this));
        moreMenu = new CloudToolbarMenu(AppHub.getInstance().getContext());
    }

    /**
     * Menu entries depend on the current account's service name, so currentServer must be set.
     * Clicks go to MenuItemClickListener, and the menu drops down from the more button.
     */
    final void showServerMenu() {
        moreMenu.updateItems(currentServer.service.getName());
        moreMenu.setOnItemClickListener2(new MenuItemClickListener(this));
        moreMenu.showAsDropDown(moreItem.getView());
    }

    /**
     * Reads all "cloudserver" rows into account items, by column position in createTables order.
     * Rows whose service name matches no registered client are left out of the result.
     */
    final List<CloudItem> loadServers() {
        List<CloudItem> serverItems = new ArrayList<>(0);
        Cursor resultSet = AppHub.getInstance().getSessionStore().query("cloudserver", null, null, null, null, null, null);

        for (int i = 0; i < resultSet.getCount(); i++) {
            resultSet.moveToPosition(i);
            CloudItem item = new CloudItem();
            item.service = findServerByName(resultSet.getString(1));
            item.parentPath = resultSet.getString(2);
            item.ownerId = resultSet.getString(3);
            item.id = resultSet.getString(4);
            item.extra = resultSet.getString(5);
            item.size = resultSet.getString(6);
            item.path = resultSet.getString(7);
            // Rows without a stored unique_id fall back to the user_id column. The path is used
            // for matching in loadTasks and below, so it should not be null.
            if (item.path == null) {
                item.path = item.id;
            }

            // When the open account's path matches, currentServer is replaced with the freshly
            // read item, so later calls use the stored tokens. This happens before the
            // service-null filter, so currentServer can end up holding an item that is not in the
            // returned list.
            if (currentServer != null && currentServer.path.equals(item.path)) {
                currentServer = item;
            }

            if (item.service != null) {
                serverItems.add(item);
            }
        }

        resultSet.close();
        return serverItems;
    }

    /**
     * Inflates the account list once and reuses it. It is attached only when it has no parent, and
     * the browser area is emptied first so it is the only child. The adapter is refreshed on each
     * call so account changes appear.
     */
    final void showAddView() {
        if (addView == null) {
            addView = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_add_view, null);
            addListView = (ListView) addView.findViewById(R.id.cloud_add_list);
            addAdapter = new FileListAdapter(AppHub.getInstance().getContext(), this);
            addListView.setAdapter(addAdapter);
            addListView.setCacheColorHint(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_translucent));
            addListView.setDivider(new ColorDrawable(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_seperator_gray)));
            addListView.setDividerHeight(AppHub.getInstance().getUtils().dpToPx(1.0F));
            addListView.setOnItemClickListener(new ServerItemClickListener(this));
        }

        if (addView != null && addView.getParent() == null) {
            // removeAllViews would also detach addView, but this branch only runs when addView has
            // no parent.
            if (fileBrowserLayout.getChildCount() > 0) {
                fileBrowserLayout.removeAllViews();
            }

            fileBrowserLayout.addView(addView);
        }

        if (addAdapter != null) {
            addAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the browser area with a new list on each call. The adapter and click dispatcher are
     * both built around this module.
     */
    final void showServerListView() {
        fileBrowserLayout.removeAllViews();
        ListView listView = new ListView(AppHub.getInstance().getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        listView.setCacheColorHint(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_translucent));
        listView.setDivider(new ColorDrawable(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_color_seperator_gray)));
        listView.setDividerHeight(AppHub.getInstance().getUtils().dpToPx(1.0F));
        listView.setOnItemClickListener(new ItemCallbackDispatcher(this));
        listView.setAdapter(new ServerListAdapter(this));
        fileBrowserLayout.addView(listView);
    }

    /**
     * Shows the grid of services that can be added. The view is inflated and filled only on the
     * first call, in serverList order. The id arrays hold eight slots, so serverList must have at
     * most eight clients when the grid is first built.
     */
    final void showAddServerView() {
        fileBrowserLayout.removeAllViews();
        if (addServerView == null) {
            addServerView = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_add_server_view, null);
            int[] imageIds = new int[]{R.id.add_image_1_1, R.id.add_image_1_2, R.id.add_image_1_3, R.id.add_image_1_4, R.id.add_image_2_1, R.id.add_image_2_2, R.id.add_image_2_3, R.id.add_image_2_4};
            int[] textIds = new int[]{R.id.add_text_1_1, R.id.add_text_1_2, R.id.add_text_1_3, R.id.add_text_1_4, R.id.add_text_2_1, R.id.add_text_2_2, R.id.add_text_2_3, R.id.add_text_2_4};
            int[] imageTextIds = new int[]{R.id.add_1_1, R.id.add_1_2, R.id.add_1_3, R.id.add_1_4, R.id.add_2_1, R.id.add_2_2, R.id.add_2_3, R.id.add_2_4};

            int i;
            for (i = 0; i < serverList.size(); ++i) {
                ImageView serverImage = (ImageView) addServerView.findViewById(imageIds[i]);
                serverImage.setImageResource(serverList.get(i).getIconResource(true));
                TextView serverText = (TextView) addServerView.findViewById(textIds[i]);
                serverText.setText(serverList.get(i).getName());
                RelativeLayout serverLayout = (RelativeLayout) addServerView.findViewById(imageTextIds[i]);
                // Each slot's listener gets the client's index in serverList as it stood when the
                // grid was built.
                serverLayout.setOnClickListener(new ItemRetryClickListener(this, i));
            }

            // Hide the unused slots of the fixed 8-slot grid
            for (i = serverList.size(); i < 8; ++i) {
                RelativeLayout serverLayout = (RelativeLayout) addServerView.findViewById(imageTextIds[i]);
                serverLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Gravity value 1 is horizontal centering, so the fixed-width grid sits in the middle of
        // the browser area.
        fileBrowserLayout.setHorizontalGravity(1);
        fileBrowserLayout.addView(addServerView);
    }

    /**
     * Leaves only the add-server item on the top bar and hides the select-all strip and the bottom
     * action bar.
     */
    final void showFileBottomBar() {
        toolbarView.clear();
        toolbarView.addItem(addServerItem, ITB_BaseBar.TB_Position.Position_LT);
        if (selectAllView != null) {
            selectAllView.setVisibility(View.GONE);
        }

        bottomBarLayout.setVisibility(View.GONE);
    }

    /**
     * Reorders serverList into a fixed service order. A client whose name is not on the list is
     * dropped. Two clients with the same name stay in their original relative order. Example:
     * [Box, Dropbox, X] becomes [Dropbox, Box].
     */
    private void sortServers() {
        ArrayList<String> itemNames = new ArrayList<>();
        itemNames.add("Zaltero Cloud");
        itemNames.add("Google Drive");
        itemNames.add("OneDrive");
        itemNames.add("OneDrive Business");
        itemNames.add("Dropbox");
        itemNames.add("Box");
        itemNames.add("KuaiPan");
        List<CloudClient> servers = new ArrayList<>();

        for (int i = 0; i < itemNames.size(); ++i) {
            for (int j = 0; j < serverList.size(); ++j) {
                if (itemNames.get(i).equals(serverList.get(j).getName())) {
                    servers.add(serverList.get(j));
                }
            }
        }

        serverList.clear();
        serverList.addAll(servers);
    }

    /**
     * Declares both tables. loadServers and loadTasks read columns by position, shifted by one
     * from the order here (isUpload at 1, isFinish at 14), so reordering or inserting columns
     * breaks both readers. It runs on every onLoad.
     */
    private void createTables() {
        ArrayList<DbColumn> columns = new ArrayList<>();
        columns.add(new DbColumn("servername", "VARCHAR"));
        columns.add(new DbColumn("accesstoken", "VARCHAR"));
        columns.add(new DbColumn("accesssecret", "VARCHAR"));
        columns.add(new DbColumn("user_id", "VARCHAR"));
        columns.add(new DbColumn("lastlog", "VARCHAR"));
        columns.add(new DbColumn("refreshtoken", "VARCHAR"));
        columns.add(new DbColumn("unique_id", "VARCHAR"));
        AppHub.getInstance().getSessionStore().createTable("cloudserver", columns);
        columns.clear();
        columns.add(new DbColumn("isUpload", "INTEGER"));
        columns.add(new DbColumn("serverName", "VARCHAR"));
        columns.add(new DbColumn("localPath", "VARCHAR"));
        columns.add(new DbColumn("serverPath", "VARCHAR"));
        columns.add(new DbColumn("modifyTime", "VARCHAR"));
        columns.add(new DbColumn("ID", "VARCHAR"));
        columns.add(new DbColumn("size", "INTEGER"));
        columns.add(new DbColumn("ViewID", "INTEGER"));
        columns.add(new DbColumn("accesstoken", "VARCHAR"));
        columns.add(new DbColumn("accesssecret", "VARCHAR"));
        columns.add(new DbColumn("user_id", "VARCHAR"));
        columns.add(new DbColumn("refreshtoken", "VARCHAR"));
        columns.add(new DbColumn("eTag", "VARCHAR"));
        columns.add(new DbColumn("isFinish", "INTEGER"));
        AppHub.getInstance().getSessionStore().createTable("cloudtask", columns);
    }

    /**
     * Builds the browser screen once: the path bar on top, the file view below, and a select-all
     * checkbox strip. Later calls only reattach it. On pads the floating upload button is added
     * over the list if it is not already attached.
     */
    private void showFileListView() {
        fileBrowserLayout.removeAllViews();
        if (fileListView == null) {
            fileListView = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_filelist, null);
            filePathLayout = (RelativeLayout) fileListView.findViewById(R.id.file_path);
            RelativeLayout fileRlView = (RelativeLayout) fileListView.findViewById(R.id.file_list);
            selectAllView = (RelativeLayout) fileListView.findViewById(R.id.selecte_all_view);
            selectAllCheckbox = new SelectAllView(AppHub.getInstance().getContext());
            // The select-all checkbox, the path bar and the file view each get listeners built
            // around this module, which route taps back into its fields and methods.
            selectAllCheckbox.getView().setOnClickListener(new CloudActionClickListener(this));
            selectAllView.addView(selectAllCheckbox);
            pathBar = new PathBar(AppHub.getInstance().getContext());
            pathBar.setListener(new CloudPathChangeListener(this));
            fileBrowserAdapter = new FileBrowserView(AppHub.getInstance().getContext(), new CloudBrowserCallback(this));
            fileBrowserAdapter.setListener(new CloudItemMenuListener(this));
            filePathLayout.addView(pathBar.getView());
            fileRlView.addView(fileBrowserAdapter.getView());
        }

        fileBrowserLayout.addView(fileListView);
        if (AppHub.getInstance().getUtils().isPad()) {
            if (uploadFab.getParent() == null) {
                fileBrowserLayout.addView(uploadFab);
            }

            uploadFab.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dismisses only the dialog from the latest showProgress call. Before any call it does
     * nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Home layout: navigation and title on the left, task list on the right. The selection strip
     * and bottom bar are hidden, and selectAllView is only touched once the browser has been
     * built.
     */
    private void showHomeToolbar() {
        toolbarView.clear();
        toolbarView.addItem(navigationItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(titleItem2, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(taskListItem, ITB_BaseBar.TB_Position.Position_RB);
        if (selectAllView != null) {
            selectAllView.setVisibility(View.GONE);
        }

        bottomBarLayout.setVisibility(View.GONE);
    }

    /**
     * Browser toolbar. Pads get folder, sync, task-list, search and edit buttons on the bar;
     * phones get edit, task list, and a more button that opens showServerMenu. It uses
     * currentServer and selectAllView without null checks, so it is only for use after
     * showFileListView and once an account is open.
     */
    private void showFileToolbar() {
        toolbarView.clear();
        toolbarView.addItem(navigationItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(titleItem2, ITB_BaseBar.TB_Position.Position_LT);
        // On a pad, Zaltero Cloud gets search but no new-folder button. Other services get the
        // reverse.
        if (AppHub.getInstance().getUtils().isPad()) {
            if (!currentServer.service.getName().equals("Zaltero Cloud")) {
                toolbarView.addItem(newFolderItem, ITB_BaseBar.TB_Position.Position_RB);
            }

            toolbarView.addItem(syncItem, ITB_BaseBar.TB_Position.Position_RB);
            toolbarView.addItem(taskListItem, ITB_BaseBar.TB_Position.Position_RB);
            if (currentServer.service.getName().equals("Zaltero Cloud")) {
                toolbarView.addItem(searchItem, ITB_BaseBar.TB_Position.Position_RB);
            }

            toolbarView.addItem(editItem, ITB_BaseBar.TB_Position.Position_RB);
        } else {
            toolbarView.addItem(editItem, ITB_BaseBar.TB_Position.Position_RB);
            toolbarView.addItem(taskListItem, ITB_BaseBar.TB_Position.Position_RB);
            toolbarView.addItem(moreItem, ITB_BaseBar.TB_Position.Position_RB);
        }

        selectAllView.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
    }

    /**
     * Selection layout: a back button, a divider and a count title replace the normal bar, and the
     * select-all strip and bottom actions appear.
     */
    private void showTaskToolbar() {
        selectAllView.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        toolbarView.clear();
        toolbarView.addItem(backItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(titleDivider, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbarView.addItem(taskListItem, ITB_BaseBar.TB_Position.Position_RB);
        // The title is the selection count and starts at "0" each time the mode is entered.
        titleItem.setTitle("0");
        if (AppHub.getInstance().getUtils().isPad()) {
            uploadFab.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the new-folder dialog. Confirm starts disabled and only CloudNameTextWatcher, given
     * the same field and dialog, can enable it, so an empty name cannot be submitted as typed.
     */
    final ActionDialog createFolderDialog() {
        ActionDialog folderDialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        folderDialog.setTitle(R.string.cloud_createfolder_tv);
        folderDialog.getMessageView().setVisibility(View.GONE);
        EditText nameInput = folderDialog.getInputView();
        ClickThrottle.showSoftInput(nameInput);
        folderDialog.setOnDismissListener(new CloudDialogDismissListener(this));
        folderDialog.getPositiveButton().setEnabled(false);
        folderDialog.getPositiveButton().setOnClickListener(new CloudCreateFolderClickListener(this, nameInput, folderDialog));
        folderDialog.getNegativeButton().setOnClickListener(new CloudDismissClickListener(this, folderDialog));
        nameInput.addTextChangedListener(new CloudNameTextWatcher(this, nameInput, folderDialog));
        return folderDialog;
    }

    /**
     * Looks up the task's row by matching taskId against each task's viewId as text, then updates
     * that row's progress bar and posts the numbers to progressUiHandler. It indexes taskList with
     * the bound of progressBars, so both must have the same length, as showTaskList leaves them.
     * An unknown id or an empty list changes nothing, and the return value is always 0.
     */
    @Override
    public int onProgress(String taskId, double downloadTotal, double downloadNow, double uploadTotal, double uploadNow) {
        if (progressBars.size() > 0) {
            int i = 0;

            for (; i < progressBars.size(); ++i) {
                if (taskId.equals(String.valueOf(taskList.get(i).viewId))) {
                    break;
                }
            }

            if (i < progressBars.size()) {
                int totalSize = taskList.get(i).size;
                // The upload and download counts are added because a task moves bytes in one
                // direction, and the sum is cut down to the total. Example: total 1000,
                // downloadNow 1200, uploadNow 0 gives 1000. The cast to int truncates fractions.
                int progress = (int) (uploadNow + downloadNow);
                if (progress > totalSize) {
                    progress = totalSize;
                }

                progressBars.get(i).setMax(totalSize);
                progressBars.get(i).setProgress(progress);
                AppLogger.debug("Progress", "setProgress" + progress);
                // The Point carries the total in x and the current count in y. The message's what
                // carries the row index, for updating the size text.
                Message message = new Message();
                Point sizes = new Point();
                sizes.x = totalSize;
                sizes.y = progress;
                message.what = i;
                message.obj = sizes;
                progressUiHandler.sendMessage(message);
            }
        }

        return 0;
    }

    /**
     * Builds the top bar once with the home toolbar, then returns the same view on every call.
     */
    @Override
    public View getTopView(Context context) {
        if (toolbarView == null) {
            toolbarView = new BaseItem(AppHub.getInstance().getContext());
            toolbarView.setBackgroundColor(AppHub.getInstance().getContext().getResources().getColor(R.color.ux_text_color_subhead_colour));
            showHomeToolbar();
        }

        return toolbarView.getView();
    }

    /**
     * Linear search over the registered clients. It returns the first client with an exactly equal
     * name, or null.
     */
    @Override
    public CloudClient findServerByName(String name) {
        CloudClient result = null;

        for (CloudClient server : serverList) {
            if (server.getName().equals(name)) {
                result = server;
                break;
            }
        }

        return result;
    }

    @Override
    public String getName() {
        return "cloud";
    }

    /**
     * Removes the account at this menu position. It finds the account's row by service name and
     * user id, passes that row's _id to the store's update, and drops all tasks belonging to the
     * account from memory along with their progress rows. If no row is found, nothing changes.
     */
    @Override
    public void onMenuItemSelected(int position) {
        String serverName = cloudServers.get(position).service.getName();
        String userId = cloudServers.get(position).path;
        // For this one service the user id column holds the item's id rather than its path, so
        // that value is used both for the query and for matching tasks.
        if (cloudServers.get(position).service.getName().equals("OneDrive Business")) {
            userId = cloudServers.get(position).id;
        }

        Cursor account = AppHub.getInstance().getSessionStore().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{serverName, userId}, null, null, null);
        if (account.getCount() > 0) {
            account.moveToFirst();
            int id = account.getInt(account.getColumnIndexOrThrow("_id"));
            ContentValues values = new ContentValues();
            values.put("_id", String.valueOf(id));
            AppHub.getInstance().getSessionStore().update("cloudserver", values);

            for (int i = 0; i < taskList.size(); ++i) {
                if (taskList.get(i).userId.equals(userId) && taskList.get(i).serverName.equals(serverName)) {
                    if (taskList.get(i).running) {
                        // Removing a task that is still running sets the shared taskState flag to
                        // 1.
                        taskState = 1;
                    }

                    // The guard covers the case where the task list was never shown and
                    // progressBars is shorter. Removing at the same index keeps both lists aligned
                    // with taskList.
                    if (i < progressBars.size()) {
                        progressBars.remove(i);
                        fileSizeViews.remove(i);
                    }

                    taskList.remove(i);
                    // Stepping back after a removal checks the element that shifted into index i.
                    // Example: tasks [A, A, B] for account A are removed one after another,
                    // leaving [B].
                    i--;
                }
            }

            // The account list adapter is refreshed only when a row was found. addAdapter exists
            // only after showAddView has run.
            addAdapter.notifyDataSetChanged();
        }

        account.close();

    }

    /**
     * Hands the file and the current account to the account's own client. currentServer must be
     * set.
     */
    public void uploadToServer(CloudFile2 info) {
        currentServer.service.handleFileItem(info, currentServer);
    }

    /**
     * Adds the client and then sorts. The return value is that of the add, so a client whose name
     * is not in the fixed order returns true yet is dropped by sortServers.
     */
    @Override
    public boolean addServer(CloudClient server) {
        boolean result = serverList.add(server);
        sortServers();
        return result;
    }

    /**
     * Builds the page body once: the browser area, plus a bottom action bar whose height depends
     * on pad or phone. It then shows the account list.
     */
    @Override
    public View getContentView(Context context) {
        if (contentView == null) {
            contentView = (RelativeLayout) View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_contentview, null);
            fileBrowserLayout = (RelativeLayout) contentView.findViewById(R.id.filebrowser);
            bottomBarLayout = (RelativeLayout) contentView.findViewById(R.id.bottom_toolbar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBarLayout.getLayoutParams();
            if (AppHub.getInstance().getUtils().isPad()) {
                layoutParams.height = (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_list_item_height_2l_pad);
            } else {
                layoutParams.height = (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_list_item_height_2l_phone);
            }

            bottomBarLayout.setLayoutParams(layoutParams);
            // bottomToolbar is created in onActivated, so onActivated must run before the first call
            // here.
            bottomBarLayout.addView(bottomToolbar.getView());
            showAddView();
        }

        return contentView;
    }

    /**
     * Only registers the page with the home manager and always reports success. Setup happens in
     * onLoad and onActivated.
     */
    @Override
    public boolean loadModule() {
        AppHub.getInstance().getHomeManager().addPage(this);
        return true;
    }

    /**
     * Marks this page's navigation item as selected, builds the bottom action bar once with
     * download, share and delete, and reloads tasks. loadTasks clears taskList first, so
     * activating again does not duplicate tasks.
     */
    @Override
    public void onActivated() {
        if (navToolbarItem != null) {
            AppHub.getInstance().getHomeManager().getHomeView().getToolbar().setSelectedItem(navToolbarItem);
        }

        if (bottomToolbar == null) {
            bottomToolbar = new ButtonBar(AppHub.getInstance().getContext());
            if (AppHub.getInstance().getUtils().isPad()) {
                bottomToolbar.setFullWidth(true);
            } else {
                bottomToolbar.setSpace(AppHub.getInstance().getContext().getResources().getDimensionPixelSize(AppResource.getResourceId(AppResource.R2.dimen, "rd_bottombar_button_space", R.dimen.rd_bottombar_button_space)));
            }

            bottomToolbar.addItem(downloadItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomToolbar.addItem(shareItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomToolbar.addItem(deleteItem, ITB_BaseBar.TB_Position.Position_CENTER);
        }

        loadTasks();
    }

    /**
     * Prepares the module when the host loads it: toolbar items once, an open session store, both
     * tables, then the login state. It also copies the certificate bundle, adds the navigation
     * item when the feature flag is on, and registers the lifecycle and interaction listeners that
     * onUnload removes.
     */
    @Override
    public void onLoad(Context context) {
        if (navToolbarItem == null) {
            initToolbar();
        }

        if (!AppHub.getInstance().getSessionStore().isOpen()) {
            AppHub.getInstance().getSessionStore().open();
        }

        createTables();
        // A saved login flag skips the background check; the state is read from the server
        // preferences.
        boolean fcLogin = AppHub.getInstance().getPrefs().getBoolean(CloudConfig.getServerPrefsName(), zalteroCloudStateKey, false);
        loginCallback = new NetworkCheckTask(this);
        // Without a saved Zaltero Cloud login, the network check runs. Otherwise it is marked ready
        // at once and the sync module is registered only if it is not already present.
        if (!fcLogin) {
            AppHub.getInstance().getSettings().runInThread(loginCallback, true);
        } else {
            loginCallback.ready = true;
            CloudConfig.zalteroCloudActive = fcLogin;
            if (AppHub.getInstance().findModule("Zaltero Cloud") == null) {
                AppModule zalteroCloudModule = new ZalteroCloudSync();
                AppHub.getInstance().registerModule(zalteroCloudModule);
                zalteroCloudModule.loadModule();
            }
        }

        // Runs on every load, but copies only when the bundle file is not yet in the data
        // directory.
        copyCertBundle();
        if (AppHub.getInstance().getFeatureFlags().isEnabled()) {
            AppHub.getInstance().getHomeManager().getHomeView().getToolbar().addItem(navToolbarItem, ITB_BaseBar.TB_Position.Position_LT);
        }

        // Both listeners are kept in fields because onUnload must pass the same objects to the
        // remove calls.
        AppHub.getInstance().getHomeManager().addLifecycleListener(lifecycleListener = new DialogDismissListener(this));
        AppHub.getInstance().getHomeManager().addInteractionListener(pageListener = new BackKeyListener(this));
    }

    @Override
    public void onDeactivated() {
    }

    @Override
    public void onUnload(Context context) {
        // Undoes what onLoad registered.
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().detachItem(navToolbarItem);
        AppHub.getInstance().getHomeManager().removeInteractionListener(pageListener);
        AppHub.getInstance().getHomeManager().removeLifecycleListener(lifecycleListener);
    }

    /**
     * Decides whether back may leave the page. With an exit-check task set, it shows a quit
     * confirmation and returns canExit as it stands; the dialog's listeners handle the answer.
     * Otherwise tasks are saved whenever canExit is false or no earlier back press was seen,
     * canExit becomes false and false is returned. Example: the first press with no check task
     * saves and returns false.
     */
    @Override
    public boolean handleBack() {
        if (exitCheckTask != null) {
            ActionDialog quit = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
            quit.setTitle(R.string.cloud_exit_title);
            quit.getMessageView().setText(R.string.cloud_exit_tips);
            quit.getInputView().setVisibility(View.GONE);
            quit.getPositiveButton().setOnClickListener(new CloudExitClickListener(this, quit));
            quit.getNegativeButton().setOnClickListener(new CloudEnableSyncClickListener(this, quit));
            quit.show();
        } else {
            if (!canExit || !exitChecked) {
                saveTasks();
            }

            canExit = false;
        }

        // Set on every path, so the next press knows a back press was already handled.
        exitChecked = true;
        return canExit;
    }

    /**
     * Reloads from the table on each call. It also replaces cloudServers, which onMenuItemSelected
     * indexes by menu position.
     */
    @Override
    public List<CloudItem> getAccounts() {
        cloudServers = loadServers();
        return cloudServers;
    }

    // Copies the bundled CA certificates into the data directory if not present yet
    void copyCertBundle() {
        // Streams the asset into the data directory in 8 KB chunks. A read or write error, or a
        // failed close of the output, deletes the partly written file so a later call tries again.
        // An existing file is never checked or replaced.
        InputStream ins = null;
        FileOutputStream fos = null;
        File dataDir = AppHub.getInstance().getUiHelper().getDataDir();
        File bundleFile = new File(dataDir.getAbsolutePath() + "/ca-bundle.crt");
        if (!bundleFile.exists()) {
            int count;
            try {
                ins = AppHub.getInstance().getContext().getAssets().open("ca-bundle.crt");
                fos = new FileOutputStream(bundleFile);
                byte[] temp = new byte[8192];

                for (count = ins.read(temp); count != -1; count = ins.read(temp)) {
                    fos.write(temp, 0, count);
                }

                // The return still runs the finally block, so both streams are closed after a
                // successful copy.
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                bundleFile.delete();
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        bundleFile.delete();
                    }
                }

                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException ioe) {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * Registers taskCallback2 to run once the login check is ready. The wait dialog is shown only
     * while the check is still pending; when onLoad found a saved login, ready is already true and
     * no dialog appears.
     */
    void connectCloud() {
        loginCallback.whenReady(taskCallback2);
        if (!loginCallback.ready) {
            showProgress(R.string.cloud_foxitcloud_wait);
        }

    }

    public CloudItem getCurrentServer() {
        return currentServer;
    }

}

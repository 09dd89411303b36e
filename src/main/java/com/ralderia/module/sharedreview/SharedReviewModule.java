/*
 * Plugs the shared-review feature into the reader. loadModule creates the review controller,
 * builds a replacement toolbar and a custom offline toast, prepares the ShareReviewModule database
 * table, and registers listeners with the reader and its document manager. When a shared-review
 * document opens, the review toolbar takes the place of the reader's toolbar and the UI starts
 * online; when it closes, the swap is undone. The click listeners in this package read and change
 * the package-private fields and call showOffline, so loadModule must run before any toolbar
 * click.
 */
package com.ralderia.module.sharedreview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.storage.SessionStore;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadModule;
import com.ralderia.read.ReadPageListener;

import java.util.ArrayList;

public class SharedReviewModule implements AppModule {

	/**
	 * Static, so it is shared by all instances: the last initToolbar call decides which TextView
	 * the count observer writes to.
	 */
	private static TextView countText;
	private static SharedReviewListener listener;
	public static void setListener(SharedReviewListener listener){
		SharedReviewModule.listener =  listener;
	}
	ReadModule reader;
	ReviewController reviewController;
	ImageView publishIcon;
	private ImageView onlineIcon;
	ImageView checkIcon;

	private LinearLayout toastView;
	private ImageView toastIcon;
	private TextView toastTitle;
	private TextView toastContents;
	private Toast toast;

	private View toolbar;
	private ViewGroup toolbarParent;
	/**
	 * True while the review is offline. showOffline sets it, a newly opened shared-review document
	 * clears it, and the online icon's listener toggles it.
	 */
	boolean hasPendingRequest;
	private ActivityLifecycleListener lifecycleListener;
	private DocumentLoadListener documentLoadListener;
	private CountListener stateObserver;
	private ReadPageListener pageListener;
	/**
	 * Bound to the main looper so posted work runs on the UI thread. showOffline removes any
	 * pending timeoutTask so it cannot fire again once the review is offline.
	 */
	private Handler handler;
	private Runnable timeoutTask;
	private RelativeLayout statusLayout;
	private ReviewConfig reviewConfig;

	@Override
	public String getName() {
		return "ShareReviewModule";
	}

	@Override
	public boolean loadModule() {

		// reader must be set first, since initToolbar and initToast read its main frame. Listeners
		// are registered only at the end, once the toolbar, toast and controller config they touch
		// exist.
		reader = AppHub.getInstance().getReaderManager();
		reviewController = new ReviewController();
		reviewConfig = new ReviewConfig(this);
		handler = new Handler(Looper.getMainLooper());
		// a request that gets no answer in time leaves the review offline
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				showOffline();
			}
		};
		stateObserver = new CountListener() {
			@Override
			public void onCountChanged(int unreadcount, int uneditcount, int otherscount) {
				// Shows the sum of the three counts; for example, 3 unread, 1 unedited and 2
				// others display as 6.
				countText.setText(String.valueOf(unreadcount + uneditcount + otherscount));
			}
		};
		// the review toolbar follows no page or state change; the defaults ignore them
		pageListener = new ReadPageListener() {
		};
		lifecycleListener = new ActivityLifecycleListener() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			// the offline toast does not outlive the reader
			public void onActivityDestroyed(Activity activity) {
				toast.cancel();
			}
		};
		// Only a shared-review document shows the review toolbar, in place of the reader's.
		documentLoadListener = new DocumentLoadListener() {
			@Override
			public void onDocOpened(DM_Document document, int errorCode, int code) {
				// A nonzero errorCode, a null document or an ordinary file leaves the reader's own
				// toolbar in place.
				if (errorCode == 0 && document != null && document.isShareReviewFile()) {
					toolbarParent.setVisibility(View.GONE);
					// The parent check stops a second open from adding a view that already has a
					// parent, which Android rejects. The toolbar is full width and 48 dp tall,
					// converted to pixels.
					if (toolbar.getParent() == null)
						reader.getMainFrame().getRootLayout().addView(toolbar, new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, AppHub.getInstance().getUtils().dp2px(48)));
					// Each newly opened shared-review document starts online, whatever state a
					// previous one ended in.
					hasPendingRequest = false;
					showOnline();
				}
			}

			@Override
			public void onDocWillClose(DM_Document document) {
				// Only an attached toolbar is removed, so closing a document that never showed it
				// leaves the reader's toolbar visibility alone.
				if (toolbar.getParent() != null) {
					((ViewGroup) toolbar.getParent()).removeView(toolbar);
					toolbarParent.setVisibility(View.VISIBLE);
				}
			}
		};

		initToolbar();
		initToast();
		SessionStore sessionStore = AppHub.getInstance().getSessionStore();
		if (!sessionStore
				.tableExists("ShareReviewModule")) {
			// A new table gets seven text columns, reviewID among them, so it needs no upgrade.
			ArrayList<DbColumn> columns = new ArrayList<DbColumn>();
			columns.add(new DbColumn("docName", "VARCHAR"));
			columns.add(new DbColumn("email", "VARCHAR"));
			columns.add(new DbColumn("reviewID", "VARCHAR"));
			columns.add(new DbColumn("name", "VARCHAR"));
			columns.add(new DbColumn("jobTitle", "VARCHAR"));
			columns.add(new DbColumn("type", "VARCHAR"));
			columns.add(new DbColumn("count", "VARCHAR"));
			sessionStore.createTable(
					"ShareReviewModule", columns);
		} else {
			// Older tables lack the reviewID column
			if (!sessionStore.columnExists(
					"ShareReviewModule", "reviewID")) {
				// Adds the column in place through raw SQL and keeps the rows already stored.
				sessionStore
						.getDatabase()
						.execSQL(
								"alter table ShareReviewModule add reviewID varchar(36)");
			}
		}
		reviewController.setConfig(reviewConfig);

		reader.registerPageListener(pageListener);
		reader.registerLifecycleListener(lifecycleListener);
		ReviewStateManager.getInstance().setCountListener(stateObserver);
		reader.getDocumentManager().registerDocumentListener(documentLoadListener);
		reader.getDocumentManager().registerListener(reviewController);
		return true;
	}

	/**
	 * Builds one reusable toast around a custom layout; showOffline fills in its icon and text
	 * each time before showing it.
	 */
	private void initToast() {
		toastView = (LinearLayout) View.inflate(reader.getMainFrame().getContext(), AppResource
				.getId(AppResource.R2.layout,
						"", R.layout._30500_rv_sharereview_toast),
				null);
		toastIcon = (ImageView) toastView.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sharereview_toast_icon", R.id.rv_sharereview_toast_icon));
		toastTitle = (TextView) toastView.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sharereview_toast_title", R.id.rv_sharereview_toast_title));
		toastContents = (TextView) toastView.findViewById(AppResource.getId(
				AppResource.R2.id,
				"rv_sharereview_toast_contents", R.id.rv_sharereview_toast_contents));
		toast = new Toast(reader.getMainFrame().getContext());

		toast.setGravity(Gravity.CENTER, 0, 0);
		int screenWidth = AppHub.getInstance().getUtils().getScreenWidth();
		int screenHeight = AppHub.getInstance().getUtils().getScreenHeight();
		// The toast content is four sixths of the shorter screen side, using integer division. A
		// 1080 by 1920 screen gives 1080 * 4 / 6 = 720 px, in portrait or landscape alike.
		int screenMin = screenWidth <= screenHeight ? screenWidth : screenHeight;
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				screenMin * 4 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Wrapping the content in a LinearLayout lets the computed width apply through its child's
		// layout params.
		LinearLayout linearLayout = new LinearLayout(reader.getMainFrame().getContext());
		linearLayout.addView(toastView, layoutParam);
		toast.setView(linearLayout);
	}

	/**
	 * Inflates the shared-review toolbar and binds its icons; a shared-review document shows it
	 * in place of the main frame's toolbar parent.
	 */
	private void initToolbar() {

		// Kept so onDocOpened can hide it and onDocWillClose can show it again.
		toolbarParent = reader.getMainFrame().getToolbarParent();
		toolbar = View.inflate(reader.getMainFrame().getContext(), AppResource
						.getId(AppResource.R2.layout,
								"sharereview_srtoolbar", R.layout._30500_sharereview_srtoolbar),
				null);

		publishIcon = (ImageView) toolbar.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sr_tool_publish_iv",
						R.id.rv_sr_tool_publish_iv));
		checkIcon = (ImageView) toolbar.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sr_tool_check_iv",
						R.id.rv_sr_tool_check_iv));
		onlineIcon = (ImageView) toolbar.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sr_tool_online_iv",
						R.id.rv_sr_tool_online_iv));
		countText = (TextView) toolbar.findViewById(AppResource
				.getId(AppResource.R2.id,
						"rv_sr_tool_count_tv",
						R.id.rv_sr_tool_count_tv));
		statusLayout = (RelativeLayout) toolbar.findViewById(AppResource.getId(
				AppResource.R2.id,
				"rv_sr_tool_status_ly", R.id.rv_sr_tool_status_ly));
		// Each listener holds this module to reach its reader, controller, icons and offline flag.
		statusLayout.setOnClickListener(new StatusClickListener(this));
		checkIcon.setOnClickListener(new CheckClickListener(this));
		onlineIcon.setOnClickListener(new OnlineClickListener(this));
		publishIcon.setOnClickListener(new PublishClickListener(this));
	}

	/**
	 * Switches the UI to online: check and publish work again.
	 */
	final void showOnline() {
		onlineIcon.setImageResource(R.drawable._30500_rv_sharereview_online);
		checkIcon.setEnabled(true);
		publishIcon.setEnabled(true);
	}

	/**
	 * Callers such as the click listeners rely on this also setting hasPendingRequest and
	 * disabling check and publish.
	 */
	final void showOffline() {
		hasPendingRequest = true;
		handler.removeCallbacks(timeoutTask);
		onlineIcon
				.setImageResource(AppResource
						.getId(AppResource.R2.drawable,
								"rv_sharereview_offline", R.drawable._30500_rv_sharereview_offline));
		checkIcon.setEnabled(false);
		publishIcon.setEnabled(false);
		// An ended review still switches its icons to offline but shows no popup.
		if (!reviewController.isReviewEnded()) {
			toastIcon.setImageResource(AppResource
					.getId(AppResource.R2.drawable,
							"rv_sharereview_offline",
							R.drawable._30500_rv_sharereview_offline));
			toastTitle
					.setText(AppResource
							.getId(AppResource.R2.string,
									"rv_sharereview_offlinepopup",
									R.string.rv_sharereview_offlinepopup));
			toastContents.setText(AppResource.getId(
					AppResource.R2.string,
					"rv_sharereview_offlinepopup_content", R.string.rv_sharereview_offlinepopup_content));
			toastContents.setVisibility(View.VISIBLE);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}

/*
 * Activity that opens the document named by its launching intent and hosts the document view, four
 * overlay layers and a list of reader modules. The intent's URI becomes filePath, either directly
 * for file URIs or through a local copy for other schemes, before docManager.load() is called;
 * onNewIntent repeats this for a new document in the same activity. The display and zoom setters
 * store a value and call refreshViews, which refreshes every module and layer. Keys, menu
 * preparation, configuration changes and stop events go to modules in list order. onStop records
 * file history and saves changes before the activity stops.
 */
package com.Zaltero.readerview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.Zaltero.app.AppHelper;
import com.Zaltero.config.SettingsStore;
import com.Zaltero.filemanager.FM_About;
import com.Zaltero.filemanager.FM_Settings;
import com.Zaltero.filemanager.record.FileRecord;
import com.Zaltero.pdfviewer.DocumentController;
import com.Zaltero.pdfviewer.DocumentControllerFactory;
import com.Zaltero.pdfviewer.DocumentListener;
import com.Zaltero.pdfviewer.PageChangeListener;
import com.Zaltero.pdfviewer.pdfcore.FPV_Structs;
import com.Zaltero.plugin.SearchPlugin;
import com.Zaltero.plugin.TextPlugin;
import com.Zaltero.plugin.ToolsPlugin;
import com.Zaltero.slidingdoor.SlidingDoorPanel;
import com.Zaltero.slidingdoor.SlidingDoorView;
import com.Zaltero.zoom.ZoomPlugin;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RV_ReaderViewAct extends Activity implements ReaderView
{
	Context context;
	AppHelper appInstance;
	private SettingsStore preferences;

	/**
	 * ReaderModule instances in registration order; key, menu, configuration and stop events are
	 * dispatched in this order.
	 */
	public ArrayList modules;
	/**
	 * ReaderLayer instances added through addPageView; getLayer searches them by layer id.
	 */
	private ArrayList pageViews;

	private NavigationLayer navController;
	private DocControlLayer docController;
	private TextPlugin textPlugin;
	private ToolsPlugin toolsPlugin;

	String filePath;
	boolean isContentUri;

	DocumentController docManager;
	RelativeLayout rootLayout;

	private boolean continuous = true;
	/**
	 * onNewIntent resets displayMode to 1 and zoomMode to 100, matching these defaults; isFitZoom
	 * and isFixedZoom interpret zoomMode ranges.
	 */
	private int displayMode = 1;
	private int zoomMode = 100;

	ProgressDialog loadingDialog;
	String pendingPath = null;
	SlidingDoorView hintView;
	
	boolean isLoading = false;
	/**
	 * Set true only in onNewIntent; onCreate clears it.
	 */
	boolean isReopening = false;

	/**
	 * For ACTION_VIEW, a file URI yields its path directly, and any other scheme is opened
	 * read-only and copied to a local file by getPathFromDescriptor. If the action is not
	 * ACTION_VIEW, or the copy gives null, the URI's own path is returned.
	 */
	private String getPathFromIntent(Intent intent)
	{
		String path = null;
		if (Intent.ACTION_VIEW.equals(intent.getAction()))
		{
			Uri uri = intent.getData();
			if (uri.getScheme().equals("file"))
			{
				path = uri.getPath();
			} else
			{
				try
				{
					ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "r");
					FileDescriptor fd = descriptor.getFileDescriptor();
					path = getPathFromDescriptor(fd);
					// The copy reads from fd, which belongs to this descriptor, so it is closed
					// only after getPathFromDescriptor returns.
					descriptor.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		if (path == null)
			path = intent.getData().getPath();

		return path;
	}

	// Copies the content behind the descriptor into a local file and returns its path.
	private String getPathFromDescriptor(FileDescriptor fd)
	{
		File mfile = null;
		String path = null;

		String sdStatus = Environment.getExternalStorageState();
		// When external storage is not mounted, the target comes from getDir("contentFile", 0)
		// instead of the Zaltero folder.
		if (!sdStatus.equals("mounted"))
		{
			mfile = getDir("contentFile", 0);
		} else
		{
			String sPath = Environment.getExternalStorageDirectory() + "/Zaltero";
			File file = new File(sPath);
			// The Zaltero folder is not created here; without it null is returned and the caller
			// falls back.
			if (!file.exists() || !file.isDirectory())
			{
				return null;
			}

			sPath += "/contentFile";

			mfile = new File(sPath);
		}
		if (mfile != null)
		{
			FileInputStream in = null;
			FileOutputStream out = null;
			try
			{
				// The target name is fixed, so each content document opened replaces the previous
				// copy.
				if (mfile.exists())
					mfile.delete();
				mfile.createNewFile();

				in = new FileInputStream(fd);
				out = new FileOutputStream(mfile);
				// Copies in 8192-byte chunks until read returns no more bytes; only the filled
				// part of buf, len bytes, is written.
				byte[] buf = new byte[1024 * 8];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();

				out.flush();
				out.close();

				// path is set only after both streams close without error, so any exception leaves
				// null for the caller.
				path = mfile.getAbsolutePath();
			} catch (FileNotFoundException e)
			{
				// FileNotFoundException is a subclass of IOException, so it must be caught first;
				// this branch keeps the file, and the next one deletes a partial copy.
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
				mfile.delete();
			} finally
			{
				// closeStream skips null, which covers a failure before a stream was opened; the
				// streams already closed in the try block are closed again here.
				closeStream(in);
				closeStream(out);
			}
		}

		return path;
	}

	/**
	 * Closes c when it is not null, and logs any IOException instead of throwing it, so cleanup
	 * inside a finally block cannot throw.
	 */
	private static void closeStream(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the layer's view to rootLayout and records the layer for getLayer. Views added later
	 * are drawn above earlier ones.
	 */
	private boolean addPageView(ReaderLayer pageView)
	{
		rootLayout.addView(pageView.getView());
		pageViews.add(pageView);
		return true;
	}

	/**
	 * Any scheme other than "file" counts as content; onStop uses this flag to keep such documents
	 * out of file history.
	 */
	private static boolean isContentUri(Intent intent)
	{
		return !intent.getData().getScheme().equals("file");
	}

	// Shows the hint view if it is hidden but not gone, and starts its worker thread.
	void showHintView()
	{
		// Only INVISIBLE passes this test, and that is the state onCreate gives a new hintView;
		// once shown, the hint cannot restart until it is hidden again.
		if (hintView != null && hintView.getVisibility() != View.VISIBLE && hintView.getVisibility() != View.GONE)
		{
			hintView.setHintImage(2130837834);
			hintView.setVisibility(View.VISIBLE);
			HintHandler handler = new HintHandler(this);
			new Thread(new HintAnimationRunnable(this, handler)).start();
		}
	}

	/**
	 * Refreshes modules in list order, then the four layers by field. It needs those layers to
	 * exist, which is why onCreate calls setDisplayMode last.
	 */
	private void refreshViews()
	{
		for (int i = 0; i < modules.size(); i++)
		{
			ReaderModule m = (ReaderModule) modules.get(i);
			m.refresh();
		}
		docController.refresh();
		navController.refresh();
		textPlugin.refresh();
		toolsPlugin.refresh();
	}

	/**
	 * Linear search that returns the first module whose getModuleId equals id, or null. If two
	 * modules share an id, the later one is never returned.
	 */
	public final ReaderModule findModuleById(int id)
	{
		for (int i = 0; i < modules.size(); i++)
		{
			if (((ReaderModule) modules.get(i)).getModuleId() == id)
				return (ReaderModule) (modules.get(i));
		}
		return null;
	}

	@Override
	public final boolean addModule(ReaderModule module)
	{
		return modules.add(module);
	}
	
	@Override
	public final boolean removeModule(ReaderModule module)
	{
		// Returns true even when the module was not in the list.
		modules.remove(module);
		return true;
	}

	@Override
	public final DocumentController getDocumentController()
	{
		return docManager;
	}

	/**
	 * index is compared with each layer's getLayerId, not used as a position in pageViews; returns
	 * null when no layer matches.
	 */
	@Override
	public final ReaderLayer getLayer(int index)
	{
		for (int i = 0; i < pageViews.size(); i++)
		{
			if (((ReaderLayer) pageViews.get(i)).getLayerId() == index)
				return ((ReaderLayer) pageViews.get(i));
		}
		return null;
	}

	@Override
	public final Context getReaderContext()
	{
		return context;
	}

	/**
	 * Reapplies the current displayMode only so that refreshViews runs and every module sees the
	 * new continuous value.
	 */
	public final void setContinuous(boolean continuous)
	{
		this.continuous = continuous;
		setDisplayMode(displayMode);
	}

	@Override
	public final boolean isContinuous()
	{
		return continuous;
	}

	@Override
	public final void setDisplayMode(int displayMode)
	{
		this.displayMode = displayMode;
		refreshViews();
	}

	@Override
	public final int getDisplayMode()
	{
		return displayMode;
	}

	@Override
	public final void setZoomMode(int zoomMode)
	{
		this.zoomMode = zoomMode;
		refreshViews();
	}

	@Override
	public final int getZoomMode()
	{
		return zoomMode;
	}

	@Override
	public final void setScreenOrientation(int orientation)
	{
		setRequestedOrientation(orientation);
	}

	@Override
	public final Window getReaderWindow()
	{
		return getWindow();
	}

	@Override
	public final void closeDocument()
	{
		if (hintView != null)
		{
			rootLayout.removeView(hintView);
			hintView = null;
		}
		
		docManager.closeDocument(false, false);
		// setCancelable(false) keeps the back key from dismissing this spinner while the close
		// runs.
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(getString(2131165307));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setIndeterminate(false);
		loadingDialog.show();
	}
	
	/**
	 * Both bounds are exclusive, so only 101–198 count as fit; 100, 199 and 200 count as neither
	 * fit nor fixed. For example, 150 gives true here and false in isFixedZoom.
	 */
	@Override
	public final boolean isFitZoom()
	{
		return (zoomMode > 100) && (zoomMode < 199);
	}

	@Override
	public final boolean isFixedZoom()
	{
		// Likewise, only 201–298 count as fixed.
		return (zoomMode > 200) && (zoomMode < 299);
	}

	/**
	 * Field initializers run at construction, before onCreate, so both listeners exist when
	 * onCreate registers them with docManager.
	 */
	private DocumentListener docListener = new DocumentEventHandler(this);
	private PageChangeListener pageListener = new PageChangeHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only modules are told; layers in pageViews get no configuration callback here.
		for (int i = 0; i < modules.size(); i++)
			((ReaderModule) modules.get(i)).onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		AppHelper.getInstance(this).getActivityTracker().register();
		AppHelper.getInstance(this).setReaderView(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		appInstance = AppHelper.getInstance(context);
		preferences = AppHelper.getInstance(context).getSettings();
		// filePath and isContentUri come from the launch intent before docManager is created and
		// loaded.
		filePath = getPathFromIntent(getIntent());
		isContentUri = isContentUri(getIntent());

		isReopening = false;
		modules = new ArrayList();
		pageViews = new ArrayList();

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(0xff888888);

		setContentView(rootLayout);

		docManager = DocumentControllerFactory.create(this);
		// Listeners are attached before load() so that events from the load reach them.
		docManager.setDocumentListener(docListener);
		docManager.setPageChangeListener(pageListener);

		isLoading = false;
		
		docManager.load();

		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(getResources().getString(R.string.open_file_text));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setIndeterminate(false);
		loadingDialog.show();

		// The document and overlay views are added first, so the layers added after them are drawn
		// on top in that order.
		rootLayout.addView(docManager.getDocumentView());
		rootLayout.addView(docManager.getOverlayView());

		docController = new DocControlLayer();
		docController.init(this, this);
		addPageView(docController);

		navController = new NavigationLayer();
		navController.init(this, this);
		addPageView(navController);
		
		textPlugin = new TextPlugin();
		textPlugin.init(this, this);
		addPageView(textPlugin);

		toolsPlugin = new ToolsPlugin();
		toolsPlugin.init(this, this);
		addPageView(toolsPlugin);

		// Modules join the list in this order, and that order decides which module gets keys
		// first; ZoomPlugin is initialized before the door panel but added after it, as the last
		// module.
		OverlayModule t1;
		t1 = new OverlayModule();
		t1.init(this, this, rootLayout);
		modules.add(t1);
		
		InputModule t2 = new InputModule();
		t2.init(this, this);
		modules.add(t2);
		
		StateModule t3 = new StateModule();
		t3.init(this, this);
		modules.add(t3);

		PanelModule t4 = new PanelModule();
		t4.init(this, this, rootLayout);
		modules.add(t4);

		ThumbnailModule thumbnailController = new ThumbnailModule();
		thumbnailController.init(this, this, rootLayout);
		modules.add(thumbnailController);

		// The hint is shown only during the first few openings.
		boolean showHint = true;
		// The counter is incremented only while it is below 5, so the hint is prepared on openings
		// until the stored count reaches 5 and then never again.
		int times = preferences.getInt("opentimes", "number");
		if (times < 5)
			showHint = true;
		else
			showHint = false;
		if (showHint)
		{
			hintView = new SlidingDoorView(this);
			// Starts INVISIBLE, the one state in which showHintView will display it.
			hintView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			hintView.setLayoutParams(lp);
			hintView.setOnTouchListener(new HintTouchListener(this));
			preferences.putInt("opentimes", "number", ++times);
		}  
		
		if( hintView != null )
			rootLayout.addView(hintView);

		SearchPlugin search = new SearchPlugin();
		search.init(this, this);
		modules.add(search);
		
		ZoomPlugin zoom = new ZoomPlugin();
		zoom.init(this, this, rootLayout);

		SlidingDoorPanel docManagerDoor = new SlidingDoorPanel();
		docManagerDoor.init(this, this, rootLayout);
		modules.add(docManagerDoor);

		modules.add(zoom);

		// Runs last because refreshViews touches every module and all four layers, which now
		// exist.
		setDisplayMode(displayMode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.readerview_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		// Closes only when isOpened reports true, then unregisters from the activity tracker that
		// onCreate registered with.
		if (docManager != null)
		{
			if (docManager.isOpened())
				docManager.closeDocument(false, true);
		}

		AppHelper.getInstance(this).getActivityTracker().unregister();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Modules see the key in list order, and the first to return true consumes it.
		for (int i = 0; i < modules.size(); i++)
		{
			if (((ReaderModule) modules.get(i)).onKeyDown(keyCode, event))
			{
				ret = true;
				break;
			}
		}
		if (!ret)
		{
			// Otherwise a first Back press (repeat count 0) closes the document through
			// closeDocument, and other keys get default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
			{
				closeDocument();
				ret = true;
			} else
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}

		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Reuses this activity for a new document: the hint is dropped, the current document is
		// closed, the new path is read, the display and zoom defaults are restored, then load()
		// and a refresh through setDisplayMode follow.
		if (hintView != null)
		{
			rootLayout.removeView(hintView);
			hintView = null;
		}
		
		isReopening = true;
		docManager.closeDocument(false, true);

		filePath = getPathFromIntent(intent);
		isContentUri = isContentUri(intent);

		displayMode = 1;
		zoomMode = 100;

		isLoading = false;

		
		docManager.load();
		setDisplayMode(displayMode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_docthumb_list:
		{
			// The result for id 3 is cast to ThumbnailModule. setContinuous(true) then also
			// refreshes all views through setDisplayMode.
			ThumbnailModule thumbnailController = (ThumbnailModule) this
					.findModuleById(3);
			thumbnailController.showThumbnailList();
			this.setContinuous(true);
			
			break;
		}
		case R.id.menu_share:
		{
			AppHelper appHelper = AppHelper.getInstance(this);
			appHelper.getShareHelper().share(this, this.filePath);
			break;
		}
		case R.id.menu_settings:
		{
			Intent intent= new Intent();
			intent.setClass(this, FM_Settings.class);
			startActivity(intent);
			break;
		}
		case R.id.menu_about:
		{
			Intent intent = new Intent();
			intent.setClass(this, FM_About.class);
			startActivity(intent);
			break;
		}
		}
		// Every branch still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	// Any module can suppress the options menu.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean ret = false;
		for (int i = 0; i < modules.size(); i++)
		{
			if (!((ReaderModule) modules.get(i)).allowsOptionsMenu())
			{
				// ret is still false here, so returning it hides the menu.
				return ret;
			}
		}
		ret = super.onPrepareOptionsMenu(menu);
		return ret;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// Modules are told of the stop before any history or save work.
		for (int i = 0; i < modules.size(); i++)
		{
			((ReaderModule) modules.get(i)).onActivityStop();
		}

		if (docManager.isOpened())
		{
			FPV_Structs.DocumentInfo docInfo = docManager.getDocumentInfo();
			// Skipped for content URIs, whose filePath is a local copy or the URI path rather than
			// the original file.
			if (docInfo != null && !isContentUri)
			{
				AppHelper appHelper = AppHelper.getInstance(context);
				FileRecord favorFile = new FileRecord(this.filePath, docInfo.mAuthor,
						docInfo.mSubject, docInfo.mCreateTime, docInfo.mModTime,
						docManager.getCurrentPageIndex());
				appHelper.getFileHistory().add(favorFile);
			}
		}

		// Saves only an open document that reports changes, before super.onStop.
		if (docManager.isOpened() && docManager.isModified())
		{
			docManager.save();
		}
		super.onStop();
	}
}

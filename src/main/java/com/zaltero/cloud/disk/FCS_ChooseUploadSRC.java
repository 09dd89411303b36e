/*
 * Activity that lets the user browse external storage and pick a file to upload, with server name,
 * path and tokens arriving as intent extras. onCreate stores those extras, wires the upload and
 * cancel buttons, and lists the storage root when storage is mounted. loadFileList rebuilds the
 * list for one directory: a '..' row first, then visible folders, then visible files. It then
 * binds a fresh adapter and click listener to that list, leaving the upload button disabled after
 * each listing.
 */
package com.Zaltero.cloud.disk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.FileUtil;
import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.filemanager.view.FM_MarqueeTextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FCS_ChooseUploadSRC extends Activity {
	String serverPath;
	String serverName;
	String userId;
	String accessToken;
	String accessSecret;
	String itemId;
	String refreshToken;
	com.Zaltero.common.AppHelper manager;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = com.Zaltero.common.AppHelper.getInstance(this);
		Intent intent = new Intent();
		intent = getIntent();
		// Missing extras come back as null; in this file the values are only stored in fields.
		serverPath = intent.getStringExtra("serverpath");
		serverName = intent.getStringExtra("servername");
		userId = intent.getStringExtra("user_id");
		accessToken = intent.getStringExtra("accesstoken");
		accessSecret = intent.getStringExtra("accesssecret");
		itemId = intent.getStringExtra("id");
		refreshToken = intent.getStringExtra("refreshtoken");

		setContentView(R.layout.folder);
		pathText = (FM_MarqueeTextView) findViewById(R.id.path);
		// The path label starts at the storage root, the same directory first handed to
		// loadFileList below.
		pathText.setText(Environment.getExternalStorageDirectory().getPath());

		ListView listView = (ListView) findViewById(R.id.filelist);
		uploadButton=(Button)findViewById(R.id.upload);
		// Upload starts disabled, and loadFileList disables it again on each directory change.
		uploadButton.setEnabled(false);
		Button cancle=(Button) findViewById(R.id.cancle);

		uploadButton.setOnClickListener(new UploadClickListener(this));
		cancle.setOnClickListener(new CancelClickListener(this));
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// If external storage is not mounted, no list is loaded and nothing is shown.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			loadFileList(Environment.getExternalStorageDirectory().getPath(),
					listView);
		}
	}
	 /**
	  * fileItems holds the rows most recently bound to the list, and folderCount counts the folder
	  * rows among them. With '..', 2 folders and 3 files, the folders sit at positions 1 and 2 and
	  * the files start at position 3, which is folderCount + 1.
	  */
	 ArrayList  fileItems;
	 int folderCount=0;
	 FM_MarqueeTextView pathText;
	 ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>(0);
     Button uploadButton;

	final void loadFileList(String filelistpath,ListView listView) {
		listItems.clear();
		uploadButton.setEnabled(false);
		// listFiles returns null when the path is not a readable directory; then only the '..' row
		// is shown and folderCount keeps its previous value.
		File[] files = new File(filelistpath).listFiles();
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The '..' row is always first and carries the current directory, not its parent, under
		// the path key.
		Map<String, Object> bigKey = new HashMap<String, Object>();
		bigKey.put("fileimage", android.R.drawable.btn_star_big_on);
		bigKey.put("filename", "..");
		bigKey.put("createdate", "");
		bigKey.put("path",
				filelistpath);
		listItems.add(bigKey);
		if (files != null) {
			folderCount = 0;
			// Two passes over the same array put every visible folder ahead of every file, each
			// group in the order listFiles returned.
			for (File indexFile : files) {
				Map<String, Object> showItem = new HashMap<String, Object>();
				if (indexFile.isDirectory() && (!(indexFile.isHidden()))) {
					showItem.put("fileimage", R.drawable.folderimage);
					showItem.put("filename", indexFile.getName());
					Long da = indexFile.lastModified(); // 文件的最后修改时间
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					try {
						Date d = df.parse(da.toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The shown date uses the 24-hour HH pattern, giving year-month-day then
					// hour:minute:second in the default time zone.
					Date filedate = new Date(indexFile.lastModified());
					SimpleDateFormat df1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					showItem.put("createdate", df1.format(filedate));
					// Folders get empty dircount and filesize strings and 8 under islike; files
					// below get their byte length and 0.
					showItem.put("dircount", "");
					showItem.put("filesize", "");
					showItem.put("path", indexFile.getPath());
					showItem.put("islike", 8);
					listItems.add(showItem);
					folderCount++;
				}
			}
			for (File indexFile : files) {
				if (indexFile.isFile() && (!(indexFile.isHidden()))) {
					Map<String, Object> showItem = new HashMap<String, Object>();
					// Extensions are compared ignoring case, so an extension that comes back as
					// PDF still gets the pdf icon; anything unmatched gets the unknow drawable.
					if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase("xls")
							|| FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase("xlsx")) {
						showItem.put("fileimage", R.drawable.excellogo);
					} else if (FileUtil.getExtension(indexFile.getName())
							.equalsIgnoreCase("png")) {
						showItem.put("fileimage", R.drawable.pnglogo);
					} else if (FileUtil.getExtension(indexFile.getName())
							.equalsIgnoreCase("jpg")) {
						showItem.put("fileimage", R.drawable.jpglogo);
					} else if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
							"ppt")
							|| FileUtil.getExtension(indexFile.getName())
									.equalsIgnoreCase("pptx")) {
						showItem.put("fileimage", R.drawable.pptlogo);
					} else if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
							"txt")) {
						showItem.put("fileimage", R.drawable.txtlogo);
					} else if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
							"doc")
							|| FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
									"docx")) {
						showItem.put("fileimage", R.drawable.doclogo);
					} else if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
							"xml")) {
						showItem.put("fileimage", R.drawable.xmllogo);
					} else if (FileUtil.getExtension(indexFile.getName()).equalsIgnoreCase(
							"pdf")) {
						showItem.put("fileimage", R.drawable.pdflogo);
					} else {
						showItem.put("fileimage", R.drawable.unknow);
					}
					showItem.put("filename", indexFile.getName());
					Date date = new Date(indexFile.lastModified());
					Date filedate = new Date(indexFile.lastModified());
					SimpleDateFormat df1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					showItem.put("createdate", df1.format(filedate));
					showItem.put("filesize",
							String.valueOf(indexFile.length()));
					showItem.put("dircount", "");
					showItem.put("islike", 0);
					showItem.put("path", indexFile.getPath());
					listItems.add(showItem);
				}

			}
		}
		// A new adapter and click listener are built over this same list on each call, replacing
		// the previous ones.
		fileItems = listItems;
		listView.setAdapter(new FileListAdapter(this, this,listItems));
		listView.setOnItemClickListener(new FileListItemClickListener(this, listItems,listView));
	}
	
	
}

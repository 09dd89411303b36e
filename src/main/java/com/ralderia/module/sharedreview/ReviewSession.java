package com.ralderia.module.sharedreview;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;

import org.apache.pdfbox.cos.COSDictionary;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The review of the open shared-review document. Its Collab dictionary names the review: /Server
 * (an "http..." review service or an "smb://host/share" root), /ID and /Deadline
 * (yyyyMMddHHmmss, absent when none). The session applies the changes a sync brings to the
 * document's pages and keeps the reviewers in the module's table, one row a reviewer.
 */
public class ReviewSession {
	private static final String TABLE = "ShareReviewModule";
	/** The session of the open document, or null. */
	static ReviewSession current;

	final ReviewController owner;
	final DM_Document document;
	final XfdfConverter converter = new XfdfConverter();
	final ShareReviewUrls urls = new ShareReviewUrls(this);
	final String path;
	final String server;
	final String reviewId;
	String deadline;
	final String received;

	ReviewSession(ReviewController owner, DM_Document document) {
		this.owner = owner;
		this.document = document;
		path = document.getDocumentInfo().filePath;
		COSDictionary collab = document.getCollab();
		server = collab.getString("Server");
		reviewId = collab.getString("ID");
		deadline = collab.getString("Deadline", "");
		// the first time this review is opened here is its received date
		String key = "Received_" + reviewId;
		String date = AppHub.getInstance().getPrefs().getString(TABLE, key, "");
		if (date.length() == 0) {
			date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
			AppHub.getInstance().getPrefs().putString(TABLE, key, date);
		}
		received = date;
	}

	/** 0 active without a deadline, 1 active before its deadline, 2 over. */
	int status() {
		if (deadline == null || deadline.length() == 0)
			return 0;
		String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
		return now.compareTo(deadline) < 0 ? 1 : 2;
	}

	/** 0 file name, 1 path, 2 received date, 3 deadline, 4 status, as DocInfoDialog reads them. */
	static ArrayList<String> getDocInfo() {
		ArrayList<String> info = new ArrayList<String>();
		info.add(new File(current.path).getName());
		info.add(current.path);
		info.add(current.received);
		info.add(current.deadline == null ? "" : current.deadline);
		info.add(String.valueOf(current.status()));
		return info;
	}

	/**
	 * The reviewers of the open document. ReviewerAdapter shows docName in its email line, email
	 * in its name line, reviewId in its job line and jobTitle in its history line, so the row's
	 * values go in that order.
	 */
	static ArrayList<ReviewInfo> getReviewers() {
		ArrayList<ReviewInfo> list = new ArrayList<ReviewInfo>();
		Cursor c = AppHub.getInstance().getSessionStore().query(TABLE, new String[] {"email", "name", "jobTitle", "type", "count"},
				"docName = ?", new String[] {current.path}, null, null, null);
		while (c.moveToNext()) {
			ReviewInfo info = new ReviewInfo();
			info.docName = c.getString(0);
			info.email = c.getString(1);
			info.reviewId = c.getString(2);
			info.online = "publisher".equals(c.getString(3));
			info.jobTitle = c.getString(4);
			list.add(info);
		}
		c.close();
		return list;
	}

	/** Replaces the rows of the given reviewers with what the sync found. */
	void saveReviewers(ArrayList<ReviewerEntry> reviewers) {
		for (ReviewerEntry r : reviewers) {
			AppHub.getInstance().getSessionStore().getDatabase().delete(TABLE, "docName = ? and email = ?", new String[] {path, r.email});
			ContentValues values = new ContentValues();
			values.put("docName", path);
			values.put("email", r.email);
			values.put("reviewID", reviewId);
			values.put("name", r.name);
			values.put("jobTitle", r.jobTitle);
			values.put("type", r.admin ? "publisher" : "reviewer");
			values.put("count", String.valueOf(r.count));
			AppHub.getInstance().getSessionStore().insert(TABLE, values);
		}
	}

	/**
	 * Adds, changes or removes each annotation on its page. One that fails is queued, so the next
	 * sync tries it again.
	 */
	void apply(ArrayList<AnnotConfig> changes) {
		for (final AnnotConfig config : changes) {
			ResultCallback callback = new ResultCallback() {
				@Override
				public void onResult(boolean success, boolean completed) {
					if (!success)
						owner.queue(config);
				}
			};
			if (config.action == AnnotConfig.ADD)
				document.getPage(config.page, new AddAnnotTask(this, callback, config));
			else if (config.action == AnnotConfig.MODIFY)
				document.getPage(config.page, new ModifyAnnotTask(this, callback, config));
			else
				document.getPage(config.page, new AnnotRemoveCallback(this, callback, config.name));
		}
	}
}

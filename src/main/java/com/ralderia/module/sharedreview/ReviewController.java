package com.ralderia.module.sharedreview;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.annot.textmarkup.underline.UNL_Annot;
import com.ralderia.annot.tm.strikeout.STO_Annot;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the review of a shared-review document while it is open: the identity it needs, the
 * toolbar's actions (check for changes, publish, online and offline) and the sync state that
 * ReviewSyncTask works with. Syncs and publishes run one at a time off the main thread; their
 * results come back through handler.
 */
public class ReviewController implements DocumentLoadListener {
	private static final String MODULE = "ShareReviewModule";
	private static final int MSG_READING = 2;
	private static final int MSG_SYNCED = 3;
	private static final int MSG_OFFLINE = 4;
	private static final int MSG_PUBLISHED = 5;

	/** The sync generation a task claimed, and the newest one asked for; they differ when stale. */
	String activeToken = "";
	String expectedToken = "";
	boolean loading;
	final ReviewXml xmlHelper = new ReviewXml(this);
	/** Queued changes that the running sync applies with the reviewers' ones. */
	final ArrayList<AnnotConfig> pendingAnnots = new ArrayList<AnnotConfig>();
	/** SMB reviews read the share with the saved login (primary) or as a guest (secondary). */
	boolean usePrimary;
	boolean useSecondary;
	SmbFileHelper primaryStorage;
	SmbFileHelper secondaryStorage;
	String remoteRoot = "";
	String currentUser;
	/** Holds the account (the server config and its token) that getAccount gives. */
	final ReviewController accountManager = this;
	ReviewConfig serverConfig;
	final ArrayList<ReviewInfo2> reviewItems = new ArrayList<ReviewInfo2>();
	Date lastDeleted;
	final ArrayList<ReviewerEntry> reviewerList = new ArrayList<ReviewerEntry>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
	};
	ReviewSession session;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public void setConfig(ReviewConfig config) {
		serverConfig = config;
	}

	ReviewConfig getAccount() {
		return serverConfig;
	}

	@Override
	public void onDocOpened(DM_Document document, int errorCode, int code) {
		if (errorCode != 0 || document == null || !document.isShareReviewFile())
			return;
		try {
			session = new ReviewSession(this, document);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		ReviewSession.current = session;
		lastDeleted = null;
		xmlHelper.setDeadline("");
		serverConfig.serverUrl = session.urls.notationsUrl + session.reviewId + "/notations";
		serverConfig.serverToken = null;
		usePrimary = false;
		useSecondary = false;
		if (isSmbReview()) {
			remoteRoot = session.reviewId;
			String user = AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kSmbUser, "");
			String passwd = AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kSmbPasswd, "");
			if (passwd.length() > 0) {
				primaryStorage = new SmbFileHelper(session.server, user, passwd);
				usePrimary = true;
				serverConfig.serverToken = user;
			} else {
				secondaryStorage = new SmbFileHelper(session.server, "guest", "");
				useSecondary = true;
				serverConfig.serverToken = "guest";
			}
		}
		currentUser = AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kReviewEmail, "");
		if (currentUser.length() == 0)
			requestIdentity();
		else
			refresh(1);
	}

	@Override
	public void onDocWillClose(DM_Document document) {
		if (session != null && session.document == document) {
			session = null;
			ReviewSession.current = null;
			// a sync still running sees a stale generation and stops
			expectedToken = "";
		}
	}

	boolean isSmbReview() {
		return session != null && session.server.startsWith("smb://");
	}

	boolean isServerReview() {
		return session != null && session.server.startsWith("http");
	}

	boolean isReviewEnded() {
		return session != null && session.status() == 2;
	}

	/** Asks for the reviewer's name and e-mail; a sync follows once they are given. */
	void requestIdentity() {
		SharedReviewDialog dialog = new SharedReviewDialog(activity(), 0);
		dialog.init(SharedReviewDialog.MODE_IDENTITY, null, null);
		dialog.setResultListener(new ReviewResultListener() {
			@Override
			public void onResult(int res) {
				currentUser = AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kReviewEmail, "");
				refresh(1);
			}
		});
		dialog.showDialog();
	}

	/** Asks for the SMB login; once it works the review goes online on the share. */
	void requestPassword() {
		SharedReviewDialog dialog = new SharedReviewDialog(activity(), 0);
		dialog.init(SharedReviewDialog.MODE_SR, session.server, new SmbFileHelper(session.server, "", ""));
		dialog.setResultListener(new ReviewResultListener() {
			@Override
			public void onResult(int res) {
				goOnlineSmb();
			}
		});
		dialog.showDialog();
	}

	void goOnlineSmb() {
		String user = AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kSmbUser, "");
		primaryStorage = new SmbFileHelper(session.server, user,
				AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kSmbPasswd, ""));
		usePrimary = true;
		useSecondary = false;
		serverConfig.serverToken = user;
		goOnlineDefault();
	}

	void goOnlineServer() {
		usePrimary = false;
		useSecondary = false;
		goOnlineDefault();
	}

	void goOnlineDefault() {
		serverConfig.module.showOnline();
		refresh(1);
	}

	/**
	 * Starts a sync; a newer one makes a running one stale. Without a session or an identity there
	 * is nothing to sync and the check button comes back at once.
	 */
	void refresh(int reason) {
		if (session == null || currentUser == null || currentUser.length() == 0) {
			serverConfig.module.checkIcon.setEnabled(true);
			return;
		}
		expectedToken = UUID.randomUUID().toString();
		loading = true;
		reviewerList.clear();
		final ReviewSyncTask task = new ReviewSyncTask(this, sourcePath(), reviewPath(), session.reviewId, session.path);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (isServerReview() && serverConfig.serverToken == null)
					serverConfig.serverToken = login();
				task.run();
				if (getAccount().getToken() == null)
					handler.sendEmptyMessage(MSG_OFFLINE);
			}
		});
	}

	/** Called by the sync for each reviewer it has read: the check stays busy until it ends. */
	void refreshView() {
		handler.sendEmptyMessage(MSG_READING);
	}

	/**
	 * Sends this reviewer's annotations (those not received from other reviewers) to the review:
	 * the server's notations, or the reviewer's XFDF file on the share.
	 */
	void publish() {
		if (session == null)
			return;
		final HashSet<String> others = new HashSet<String>();
		for (Object reviewer : xmlHelper.loadReview(reviewPath()).getRootElement().elements("reviewer")) {
			if (!currentUser.equalsIgnoreCase(((Element) reviewer).attributeValue("email"))) {
				Element annots = ((Element) reviewer).element("annots");
				for (Object annot : annots.elements())
					others.add(((Element) annot).attributeValue("name"));
			}
		}
		final Document mine = DocumentHelper.createDocument();
		final Element annots = mine.addElement("xfdf").addElement("annots");
		collect(session.document, 0, others, annots, mine);
	}

	/** Adds the page's own annotations to annots, then goes on with the next page or uploads. */
	private void collect(final DM_Document document, final int index, final HashSet<String> others, final Element annots, final Document mine) {
		if (index >= document.getPageCount()) {
			final String path = session != null ? sourcePath() : null;
			worker.execute(new Runnable() {
				@Override
				public void run() {
					int result = path != null ? upload(mine) : 1;
					if (result == 0)
						xmlHelper.write(mine, path);
					handler.sendMessage(handler.obtainMessage(MSG_PUBLISHED, result, 0));
				}
			});
			return;
		}
		document.getPage(index, new ResultListener<DM_Page, Void, Void>() {
			@Override
			public void onProgress(long progress) {
			}

			@Override
			public void onResult(boolean success, DM_Page page, Void reason, Void info) {
				for (int i = 0; success && i < page.getAnnotCount(); i++) {
					DM_Annot annot = page.getAnnot(i);
					if (!others.contains(annot.getNM()))
						annots.add(toElement(annot, index));
				}
				collect(document, index + 1, others, annots, mine);
			}
		});
	}

	/** 0 when the review has the annotations, else nonzero. */
	private int upload(Document mine) {
		ReviewSession s = session;
		if (s == null)
			return 1;
		if (s.server.startsWith("http")) {
			if (serverConfig.serverToken == null)
				serverConfig.serverToken = login();
			if (serverConfig.serverToken == null)
				return 1;
			JSONArray notations = new JSONArray();
			try {
				for (Object o : mine.getRootElement().element("annots").elements()) {
					Element e = (Element) o;
					notations.put(new JSONObject().put("name", e.attributeValue("name")).put("delFlag", "0")
							.put("updateTime", String.valueOf(System.currentTimeMillis())).put("content", e.asXML()));
				}
			} catch (Exception e) {
				return 1;
			}
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("email", currentUser));
			pairs.add(new BasicNameValuePair("token", serverConfig.serverToken));
			pairs.add(new BasicNameValuePair("name", AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kReviewerID, currentUser)));
			pairs.add(new BasicNameValuePair("jobTitle", AppHub.getInstance().getPrefs().getString(MODULE, SharedReviewDialog.kReviewTitle, "")));
			String answer = new HttpRequestClient().put(s.urls.updateReviewUrl + s.reviewId + "/notations", pairs, notations.toString());
			return answer.length() > 0 ? 0 : 1;
		}
		SmbFileHelper storage = usePrimary ? primaryStorage : secondaryStorage;
		try {
			File local = File.createTempFile("review", ".xml");
			xmlHelper.write(mine, local.getPath());
			int result = storage.uploadFile(remoteRoot + "/" + currentUser.replace("@", ".at.") + ".xml", local.getPath());
			local.delete();
			return result;
		} catch (Exception e) {
			return 1;
		}
	}

	/** The guest token the review server gives this reviewer, or null. */
	private String login() {
		ReviewSession s = session;
		if (s == null)
			return null;
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("email", currentUser));
		String answer = new HttpRequestClient().post(s.urls.guestLoginUrl, pairs, "");
		try {
			return new JSONObject(answer).getString("token");
		} catch (Exception e) {
			return null;
		}
	}

	private static Element toElement(DM_Annot annot, int page) {
		Element e = DocumentHelper.createElement(annot.getType().toLowerCase());
		DM_RectF r = annot.getBBox();
		String color = String.format("#%06X", RectConverter.convertColor(annot.getColor()) & 0xFFFFFF);
		e.addAttribute("name", annot.getNM());
		e.addAttribute("page", String.valueOf(page));
		e.addAttribute("rect", r.left + "," + r.bottom + "," + r.right + "," + r.top);
		e.addAttribute("color", color);
		e.addAttribute("opacity", String.valueOf(annot.getOpacity() / 255f));
		e.addAttribute("width", String.valueOf(annot.getLineWidth()));
		e.addAttribute("title", annot.getAuthor());
		e.addAttribute("subject", annot.getSubject());
		e.addAttribute("date", annot.getModifiedDate());
		e.addAttribute("inreplyto", annot.getReplyTo());
		// each type's own values, in the form its receiving class reads them: a markup's quads (four
		// points a line), a line's ends, their styles and caption, an ink's strokes, a note's icon, a
		// callout's leader line (end, knee, start), text box fringe and style, a free text's appearance
		List<?> points = annot instanceof UNL_Annot ? ((UNL_Annot) annot).getCoords() : annot instanceof STO_Annot
				? ((STO_Annot) annot).getCoords() : (List<?>) annot.getDatas().getValue(DM_Annot.DATA_POINTS);
		String type = annot.getType();
		Object data = annot.getDatas().getValue(DM_Annot.DATA_ENTRIES);
		Map<?, ?> entries = data instanceof Map ? (Map<?, ?>) data : new HashMap<String, Object>();
		if (points != null && (type.equals("Underline") || type.equals("StrikeOut") || type.equals("Squiggly") || type.equals("Highlight")))
			e.addAttribute("coords", coords(points));
		if (points != null && type.equals("Line") && points.size() >= 2) {
			e.addAttribute("start", coords(points.subList(0, 1)));
			e.addAttribute("end", coords(points.subList(1, 2)));
			String[] ends = (String[]) entries.get("LE");
			e.addAttribute("head", ends != null ? ends[0] : null);
			e.addAttribute("tail", ends != null ? ends[1] : null);
			e.addAttribute("caption", Boolean.TRUE.equals(entries.get("Cap")) ? "yes" : "no");
		}
		if (points != null && type.equals("Ink"))
			e.addElement("inklist").setText(coords(points));
		e.addAttribute("icon", (String) annot.getDatas().getValue(DM_Annot.DATA_ICON));
		if (annot instanceof CO_Annot) {
			CO_Annot callout = (CO_Annot) annot;
			DM_PointF end = callout.getEndingPt(), knee = callout.getKneePt(), start = callout.getStartingPt();
			e.addAttribute("callout", end.x + "," + end.y + "," + knee.x + "," + knee.y + "," + start.x + "," + start.y);
			DM_RectF fringe = callout.getRdRect();
			e.addAttribute("fringe", fringe.left + "," + fringe.bottom + "," + fringe.right + "," + fringe.top);
			e.addElement("defaultstyle").setText("font: " + callout.getFont() + " " + callout.getFontSize() + "pt; color: " + color);
		} else if (type.equals("FreeText")) {
			Object appearance = entries.get("DA");
			if (appearance instanceof String)
				e.addElement("defaultappearance").setText((String) appearance);
		}
		if (annot.getContents() != null)
			e.addElement("contents").setText(annot.getContents());
		return e;
	}

	/** "x,y,x,y" of the points; point lists (an ink's strokes) are split by ';'. */
	private static String coords(List<?> points) {
		StringBuilder text = new StringBuilder();
		for (Object p : points) {
			if (text.length() > 0)
				text.append(p instanceof List ? ";" : ",");
			text.append(p instanceof PointF ? ((PointF) p).x + "," + ((PointF) p).y : coords((List<?>) p));
		}
		return text.toString();
	}

	/** Shows the review's document information and its reviewers. */
	void showDocInfo() {
		if (session == null)
			return;
		DocInfoDialog dialog = new DocInfoDialog(activity());
		dialog.setOptions(0, session.deadline.length() == 0);
		dialog.showDialog();
	}

	/** Queues a change that could not be applied, for the next sync. */
	void queue(AnnotConfig config) {
		if (session == null)
			return;
		ArrayList<AnnotConfig> one = new ArrayList<AnnotConfig>();
		one.add(config);
		xmlHelper.prepareAnnotFile(xmlHelper.loadAnnotFile(session.reviewId), true, one);
	}

	private void onMessage(Message msg) {
		SharedReviewModule module = serverConfig.module;
		if (msg.what == MSG_READING) {
			module.checkIcon.setEnabled(false);
		} else if (msg.what == MSG_SYNCED) {
			loading = false;
			module.checkIcon.setEnabled(true);
			ArrayList<Object> args = (ArrayList<Object>) msg.obj;
			if (msg.arg1 != 0) {
				module.showOffline();
			} else if (session != null && args.size() > 0) {
				session.saveReviewers((ArrayList<ReviewerEntry>) args.get(1));
				if (((String) args.get(2)).length() > 0)
					session.deadline = (String) args.get(2);
				session.apply((ArrayList<AnnotConfig>) args.get(0));
			}
		} else if (msg.what == MSG_OFFLINE) {
			module.checkIcon.setEnabled(true);
			module.showOffline();
		} else if (msg.what == MSG_PUBLISHED) {
			module.publishIcon.setEnabled(true);
			if (msg.arg1 == 0)
				AppHub.getInstance().getDialogManager().showToast(R.string.rv_sharereview_toast_published, Toast.LENGTH_SHORT);
			else
				module.showOffline();
		}
	}

	private File dir() {
		return new File(AppHub.getInstance().getContext().getFilesDir(), "sharereview");
	}

	String reviewPath() {
		return new File(dir(), session.reviewId + ".xml").getPath();
	}

	String sourcePath() {
		return new File(dir(), session.reviewId + ".mine.xml").getPath();
	}

	String queuePath(String reviewId) {
		return new File(dir(), reviewId + ".queue.xml").getPath();
	}

	private static Activity activity() {
		return AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
	}
}

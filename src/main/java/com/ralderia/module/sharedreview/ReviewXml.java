package com.ralderia.module.sharedreview;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The XML side of a sync, on dom4j. A reviewer's annotations are XFDF elements (underline,
 * text, ink, ...) under an annots element. The review record (one file a review) keeps each
 * reviewer as last seen: <review updated deadline><reviewer email name title admin time>
 * <annots/></reviewer></review>; comparing a reviewer's new annotations with it gives the changes
 * to make in the document. The queue file holds received changes not applied yet.
 */
class ReviewXml {
	final ReviewController owner;
	/** The deadline the review's initiator set, as the last sync read it; "" for none. */
	private String deadline = "";

	ReviewXml(ReviewController owner) {
		this.owner = owner;
	}

	/** The annotations this user published last, or null before the first publish. */
	Document loadSource(String sourceUrl) {
		return new File(sourceUrl).exists() ? load(sourceUrl, null) : null;
	}

	Document loadReview(String reviewPath) {
		return load(reviewPath, "review");
	}

	Document loadAnnotFile(String reviewId) {
		Document doc = load(owner.queuePath(reviewId), "annots");
		doc.getRootElement().addAttribute("path", owner.queuePath(reviewId));
		return doc;
	}

	int countAnnots(String reviewId, ReviewController controller) {
		return load(controller.queuePath(reviewId), "annots").getRootElement().elements().size();
	}

	/**
	 * Adds the first count queued changes to pending, leaving out annotations of this user's own
	 * (those in sourceDoc). annotPath is the document they belong to; each change keeps its page.
	 */
	void mergeAnnots(String annotPath, Document sourceDoc, ArrayList<AnnotConfig> pending, int count, Document annotsDoc, ReviewController controller) {
		HashMap<String, Element> own = sourceDoc == null ? new HashMap<String, Element>() : byName(sourceDoc.getRootElement());
		List<Element> queued = annotsDoc.getRootElement().elements();
		for (int i = 0; i < count && i < queued.size(); i++) {
			Element e = queued.get(i);
			if (!own.containsKey(e.attributeValue("name")))
				pending.add(toConfig(e, Integer.parseInt(e.attributeValue("action", "0"))));
		}
	}

	/** Empties the queue file (keep false) once its changes are taken into pending. */
	void prepareAnnotFile(Document annotsDoc, boolean keep, ArrayList<AnnotConfig> add) {
		if (!keep)
			annotsDoc.getRootElement().clearContent();
		if (add != null) {
			for (AnnotConfig c : add) {
				Element e = parseDocument(c.xml).getRootElement().createCopy();
				e.addAttribute("action", String.valueOf(c.action));
				annotsDoc.getRootElement().add(e);
			}
		}
		write(annotsDoc, annotsDoc.getRootElement().attributeValue("path"));
	}

	Document parseDocument(String xml) {
		try {
			return DocumentHelper.parseText(xml);
		} catch (Exception e) {
			return null;
		}
	}

	/** Element names in lower case, as AnnotConfig.type expects ("Underline" to "underline"). */
	void normalizeDocument(Document doc) {
		Element annots = annots(doc.getRootElement());
		for (Object o : annots.elements())
			((Element) o).setName(((Element) o).getName().toLowerCase(Locale.ROOT));
	}

	/**
	 * Adds the reviewer to list with the changes from its entry in reviewDoc to userDoc: new names
	 * are added, names with a later date modified, missing names removed. The entry in reviewDoc
	 * becomes userDoc's. A date shorter than "D:yyyyMMddHHmmss" counts as none; a longer one
	 * that is not of that form throws.
	 */
	void addReviewer(boolean online, ArrayList<ReviewerEntry> list, Document userDoc, String email, Document reviewDoc) throws ParseException {
		Element user = userDoc.getRootElement();
		Element old = null;
		for (Object o : reviewDoc.getRootElement().elements("reviewer")) {
			if (email.equalsIgnoreCase(((Element) o).attributeValue("email")))
				old = (Element) o;
		}
		HashMap<String, Element> before = old == null ? new HashMap<String, Element>() : byName(old);
		HashMap<String, Element> after = byName(user);
		ReviewerEntry entry = new ReviewerEntry();
		entry.email = email;
		entry.name = user.attributeValue("name", email);
		entry.jobTitle = user.attributeValue("title", "");
		entry.time = user.attributeValue("time", "");
		entry.admin = "true".equalsIgnoreCase(user.attributeValue("admin"));
		entry.count = after.size();
		for (Element e : after.values()) {
			Element was = before.get(e.attributeValue("name"));
			if (was == null)
				entry.changes.add(toConfig(e, AnnotConfig.ADD));
			else if (date(e).after(date(was)))
				entry.changes.add(toConfig(e, AnnotConfig.MODIFY));
		}
		for (Element e : before.values()) {
			if (!after.containsKey(e.attributeValue("name")))
				entry.changes.add(toConfig(e, AnnotConfig.REMOVE));
		}
		if (old != null)
			reviewDoc.getRootElement().remove(old);
		Element copy = reviewDoc.getRootElement().addElement("reviewer");
		copy.addAttribute("email", email);
		for (String key : new String[] {"name", "title", "admin", "time"})
			copy.addAttribute(key, user.attributeValue(key));
		copy.add(annots(user).createCopy());
		if (online)
			list.add(entry);
	}

	/** reviewData gets: 0 all reviewers' changes, 1 the reviewers, 2 the deadline. */
	void collectAnnots(Document reviewDoc, ArrayList<ReviewerEntry> reviewers, ArrayList reviewData) {
		if (deadline.length() > 0)
			reviewDoc.getRootElement().addAttribute("deadline", deadline);
		ArrayList<AnnotConfig> changes = new ArrayList<AnnotConfig>();
		for (ReviewerEntry r : reviewers)
			changes.addAll(r.changes);
		reviewData.add(changes);
		reviewData.add(new ArrayList<ReviewerEntry>(reviewers));
		reviewData.add(reviewDoc.getRootElement().attributeValue("deadline", ""));
		reviewDoc.getRootElement().addAttribute("updated", String.valueOf(System.currentTimeMillis()));
	}

	void writeReview(Document reviewDoc, String reviewPath) {
		write(reviewDoc, reviewPath);
	}

	Date parseLastModified(Document reviewDoc) {
		String updated = reviewDoc.getRootElement().attributeValue("updated");
		return updated == null ? null : new Date(Long.parseLong(updated));
	}

	/**
	 * The members of the review with their notations, as the server at notationsUrl answers (""
	 * on failure); since asks for the members changed after the last sync.
	 */
	String fetchNotations(String notationsUrl, String token, Date lastUpdate) {
		return new HttpRequestClient().get(notationsUrl, "?token=" + token + (lastUpdate == null ? "" : "&since=" + lastUpdate.getTime()));
	}

	void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	/**
	 * A reviewer document from a member's entry: its attributes, and the content of each notation
	 * named in items (the ones not deleted). lastDeleted is kept as the reviewer's "deleted" time.
	 */
	Document buildNotationDocument(JSONObject member, ArrayList<ReviewInfo2> items, Date lastDeleted) throws Exception {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("reviewer");
		root.addAttribute("name", member.optString("name", member.getString("email")));
		root.addAttribute("title", member.optString("jobTitle", ""));
		root.addAttribute("admin", member.getString("isAdmin"));
		Element annots = root.addElement("annots");
		String latest = "";
		JSONArray notations = new JSONArray(member.getString("notations"));
		for (ReviewInfo2 item : items) {
			for (int i = 0; i < notations.length(); i++) {
				JSONObject n = notations.getJSONObject(i);
				if (n.getString("name").equals(item.title) && !n.getString("delFlag").equals("1")) {
					annots.add(DocumentHelper.parseText(n.getString("content")).getRootElement().createCopy());
					if (item.author.compareTo(latest) > 0)
						latest = item.author;
				}
			}
		}
		root.addAttribute("time", latest);
		if (lastDeleted != null)
			root.addAttribute("deleted", String.valueOf(lastDeleted.getTime()));
		return doc;
	}

	AnnotConfig toConfig(Element e, int action) {
		AnnotConfig c = new AnnotConfig();
		c.action = action;
		c.type = e.getName();
		c.page = Integer.parseInt(e.attributeValue("page", "0"));
		c.id = c.name = c.annotId = e.attributeValue("name");
		c.rect = e.attributeValue("rect");
		c.color = e.attributeValue("color");
		c.opacity = e.attributeValue("opacity");
		c.width = e.attributeValue("width");
		c.fillColor = e.attributeValue("interior-color");
		c.subject = e.attributeValue("subject");
		c.author = e.attributeValue("title");
		c.modified = e.attributeValue("date");
		c.contents = c.text = e.elementText("contents");
		c.iconName = e.attributeValue("icon");
		c.fontFamily = e.attributeValue("font-family");
		c.dashPattern = e.attributeValue("dashes");
		c.parentId = e.attributeValue("parent");
		c.replyTo = e.attributeValue("inreplyto");
		c.rotation = e.attributeValue("rotation");
		c.quadPoints = e.attributeValue("coords");
		c.inkPaths = e.elementText("inklist");
		c.startPoint = e.attributeValue("start");
		c.endPoint = e.attributeValue("end");
		c.startEnding = e.attributeValue("head");
		c.endEnding = e.attributeValue("tail");
		c.captionFlag = e.attributeValue("caption", "no");
		c.defaultAppearance = e.elementText("defaultappearance");
		c.richAppearance = e.elementText("defaultstyle");
		c.callout = c.calloutPoints = e.attributeValue("callout");
		c.rectDifferences = e.attributeValue("fringe");
		c.xml = e.asXML();
		return c;
	}

	void write(Document doc, String path) {
		try {
			new File(path).getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(path)) {
				out.write(doc.asXML().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The file's document, or a new one with the given root when it is missing or unreadable. */
	private Document load(String path, String root) {
		Document doc = null;
		try {
			doc = DocumentHelper.parseText(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			// none yet
		}
		if (doc == null && root != null) {
			doc = DocumentHelper.createDocument();
			doc.addElement(root);
		}
		return doc;
	}

	/** The annots element of an XFDF or reviewer root, or the root itself when it is one. */
	private static Element annots(Element root) {
		if (root.getName().equals("annots"))
			return root;
		Element annots = root.element("annots");
		return annots == null ? root.addElement("annots") : annots;
	}

	private static HashMap<String, Element> byName(Element root) {
		HashMap<String, Element> map = new HashMap<String, Element>();
		for (Object o : annots(root).elements())
			map.put(((Element) o).attributeValue("name"), (Element) o);
		return map;
	}

	private static Date date(Element e) throws ParseException {
		String d = e.attributeValue("date", "");
		// an empty or short date reads like a missing one
		if (d.length() < 16)
			d = "D:19700101000000";
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).parse(d.substring(2, 16));
	}
}

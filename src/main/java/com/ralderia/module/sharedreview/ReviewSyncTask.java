/*
 * Rebuilds the merged review and posts the result to the controller's handler as a Message. It
 * loads the source, review and annotation documents and passes a cleared owner.pendingAnnots to
 * mergeAnnots. It then gathers the other reviewers' annotations from primary storage, from
 * secondary storage, or from the review server's JSON notations, in that order of preference. The
 * gathered list, with the pending annotations appended, is written back to reviewPath before
 * posting. The run reads and writes many owner fields. It returns without posting whenever the
 * account token is null or activeToken no longer equals expectedToken.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.json.JSONArray;
import org.json.JSONObject;

class ReviewSyncTask implements Runnable {
	final ReviewController owner;
	
	final String sourceUrl;
    final String reviewPath;
    final String reviewId;
    final String annotPath;
    
	ReviewSyncTask(ReviewController owner, String sourceUrl, String reviewPath, String reviewId, String annotPath) {
		this.owner = owner;
		
		this.sourceUrl = sourceUrl;
		this.reviewPath = reviewPath;
		this.reviewId = reviewId;
		this.annotPath = annotPath;
	}

	@Override
	public void run() {
		// activeToken is copied from expectedToken first. Every later check compares the two, so
		// if either field changes while this runs, the task stops at its next check.
		owner.activeToken = owner.expectedToken;
		owner.loading = false;
		
		Document sourceDoc = owner.xmlHelper.loadSource(sourceUrl);
		Document reviewDoc = owner.xmlHelper.loadReview(reviewPath);
		Document annotsDoc = owner.xmlHelper.loadAnnotFile(reviewId);
        int annotsStart = owner.xmlHelper.countAnnots(reviewId, owner);
        ArrayList<AnnotConfig> noteList = new ArrayList<AnnotConfig>();
        ArrayList<ReviewerEntry> reviewerList = new ArrayList<ReviewerEntry>();
        ArrayList reviewData = new ArrayList();
        // pendingAnnots is cleared before mergeAnnots, because its entries are appended to the
        // note list below and would otherwise carry over from an earlier run.
        owner.pendingAnnots.clear();
        owner.xmlHelper.mergeAnnots(annotPath, sourceDoc, owner.pendingAnnots, annotsStart, annotsDoc, owner);
        owner.xmlHelper.prepareAnnotFile(annotsDoc, false, null);
        
        // In the storage branches this holds the listFiles status; in the server branch it is 0.
        // It reaches the handler as arg1.
        int result;
        // Reviewers' files from primary storage
        if (owner.usePrimary) {
	        ArrayList<String> files = new ArrayList<String>();
	        result = owner.primaryStorage.listFiles(
	        		owner.remoteRoot, true, "xml", files);
	        // A non-zero listing status skips all reviewer work. reviewData then stays empty and
	        // the posted args list is empty.
	        if (result == 0) {
	        	for (String remotePath : files) {
	        		// File names carry the reviewer's e-mail with ".at." in place of "@"
	        		String fileName = remotePath.substring(remotePath.lastIndexOf('/') + 1, remotePath.lastIndexOf('.'));
	        		// For example, the path "a/b/user.at.host.xml" gives the file name
	        		// "user.at.host" and the reviewer "user@host".
	        		String userEmail = fileName.replace(".at.", "@");
	        		// The current user's own file is skipped. The comparison ignores case.
	        		if (userEmail.equalsIgnoreCase(owner.currentUser))
	        			continue;
	        		// This check runs before each remote read, so a stale or signed-out run stops
	        		// before doing more network work.
	        		if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                        return;
                    }
	        		String reviewXml = owner.primaryStorage.read(remotePath);
	        		Document userDoc = owner.xmlHelper.parseDocument(reviewXml);
	        		if (userDoc != null) {
	        			owner.xmlHelper.normalizeDocument(userDoc);
	        			// If one reviewer's data throws ParseException, it is logged and the loop
	        			// goes on with the next file.
	        			try {
							owner.xmlHelper.addReviewer(true, reviewerList, userDoc, userEmail, reviewDoc);
						} catch (ParseException e) {
							e.printStackTrace();
						}
	        		}
	        	}
	        	if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                    return;
                }
	        	// collectAnnots fills reviewData. Slot 0 is the note list; slots 1 and 2 are
	        	// passed on unchanged in the message.
	        	owner.xmlHelper.collectAnnots(reviewDoc, reviewerList, reviewData);
                noteList = (ArrayList<AnnotConfig>) reviewData.get(0);
                // Pending annotations are appended after the reviewers' annotations, so they sit
                // at the end of the posted list.
                Iterator<AnnotConfig> itr = owner.pendingAnnots.iterator();
	        	while (itr.hasNext()) {
	        		AnnotConfig annot = itr.next();
	        		noteList.add(annot);
	        	}
	        	// The review is written back to reviewPath, the same path loadReview reads at the
	        	// start of a run.
	        	owner.xmlHelper.writeReview(reviewDoc, reviewPath);
	        }
        // Reviewers' files listed from secondary storage
        } else if (owner.useSecondary) {
	        // Follows the same steps as the primary branch but reads from secondary storage. It
	        // runs only when usePrimary is false.
	        ArrayList<String> files = new ArrayList<String>();
	        result = owner.secondaryStorage.listFiles(
	        		owner.remoteRoot, true, "xml", files);
	        if (result == 0) {
	        	for (String remotePath : files) {
	        		String fileName = remotePath.substring(remotePath.lastIndexOf('/') + 1, remotePath.lastIndexOf('.'));
	        		String userEmail = fileName.replace(".at.", "@");
	        		if (userEmail.equalsIgnoreCase(owner.currentUser))
	        			continue;
	        		if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                        return;
                    }
	        		String reviewXml = owner.secondaryStorage.read(remotePath);
	        		Document userDoc = owner.xmlHelper.parseDocument(reviewXml);
	        		if (userDoc != null) {
	        			owner.xmlHelper.normalizeDocument(userDoc);
	        			try {
							owner.xmlHelper.addReviewer(true, reviewerList, userDoc, userEmail, reviewDoc);
						} catch (ParseException e) {
							e.printStackTrace();
						}
	        		}
	        	}
	        	if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                    return;
                }
	        	owner.xmlHelper.collectAnnots(reviewDoc, reviewerList, reviewData);
                noteList = (ArrayList<AnnotConfig>) reviewData.get(0);
                Iterator<AnnotConfig> itr = owner.pendingAnnots.iterator();
	        	while (itr.hasNext()) {
	        		AnnotConfig annot = itr.next();
	        		noteList.add(annot);
	        	}
	        	owner.xmlHelper.writeReview(reviewDoc, reviewPath);
	        }
        // Notations fetched from the review server
        } else {
            // The review document's last-modified time is sent with the notation request.
            Date lastUpdate = owner.xmlHelper.parseLastModified(reviewDoc);

            result = 0;
            JSONArray collaArray = null;
            String responseStr = owner.xmlHelper.fetchNotations(owner.serverConfig.serverUrl, owner.serverConfig.serverToken, lastUpdate);
            // An empty response skips all parsing. The handler still gets a message with result 0
            // and an empty args list.
            if (responseStr.length() > 0) {
                try {
                    collaArray = new JSONArray(responseStr);
                    for (int i = 0; i < collaArray.length(); i++) {
                        JSONObject memInfo = collaArray.getJSONObject(i);
                        String memName = memInfo.getString("email");
                        String isAdmin = memInfo.getString("isAdmin");
                        // A member whose isAdmin is "true", in any case, supplies the review
                        // deadline.
                        if (isAdmin.equalsIgnoreCase("true")) {
                            String deadline = memInfo.getString("deadline");
                            owner.xmlHelper.setDeadline(deadline);
                        }
                        String record = memInfo.getString("notations");
                        // The notations field can hold the literal text "null". Such a member is
                        // skipped entirely, including addReviewer.
                        if (!record.equals("null")) {
                            JSONArray reviewArray = new JSONArray(record);
                            if (reviewArray != null) {
                                if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                                    return;
                                }
                                // reviewItems is cleared for each member, so after the loop it
                                // holds only the last processed member's items.
                                owner.reviewItems.clear();
                                for (int j = 0; j < reviewArray.length(); j++) {
                                    JSONObject reviewInfo = reviewArray.getJSONObject(j);
                                    String delFlag = reviewInfo.getString("delFlag");
                                    // An entry with delFlag "1" only moves lastDeleted forward to
                                    // its updateTime, read as epoch milliseconds. For example,
                                    // times 1000 then 500 leave lastDeleted at 1000. Every other
                                    // entry becomes an item.
                                    if (delFlag.equals("1")) {
                                        Date temp = new Date(Long.valueOf(reviewInfo.getString("updateTime")).longValue());
                                        if (owner.lastDeleted == null || owner.lastDeleted.before(temp))
                                            owner.lastDeleted = temp;
                                    } else {
                                        ReviewInfo2 info = new ReviewInfo2();
                                        info.title = reviewInfo.getString("name");
                                        info.author = reviewInfo.getString("updateTime");
                                        owner.reviewItems.add(info);
                                    }
                                }
                            }
                            if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                                return;
                            }
                            owner.refreshView();
                            // The member's JSON, the items just collected and lastDeleted are
                            // built into a document, which is added as that member's reviewer
                            // data.
                            Document userDoc = owner.xmlHelper.buildNotationDocument(memInfo, owner.reviewItems, owner.lastDeleted);
                            owner.xmlHelper.addReviewer(true, owner.reviewerList, userDoc, memName, reviewDoc);
                        }
                    }
                    if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
                        return;
                    }
                    // This branch collects from owner.reviewerList, which this method never
                    // clears. The storage branches use a fresh local list instead.
                    owner.xmlHelper.collectAnnots(reviewDoc, owner.reviewerList, reviewData);
                    noteList = (ArrayList<AnnotConfig>) reviewData.get(0);
                    Iterator<AnnotConfig> itr = owner.pendingAnnots.iterator();
                    while (itr.hasNext()) {
                        AnnotConfig annot = itr.next();
                        noteList.add(annot);
                    }
                    owner.xmlHelper.writeReview(reviewDoc, reviewPath);
                } catch (Exception e) {
                    // Any JSON, number or reviewer failure abandons the remaining members. The run
                    // still reaches the final check below and posts a message.
                    e.printStackTrace();
                }
            }
        }
		
		// This is the final check: a run that went stale or lost its token posts nothing.
		if (owner.accountManager.getAccount().getToken() == null || !owner.activeToken.equals(owner.expectedToken)) {
            return;
        }
		// args holds the note list followed by reviewData slots 1 and 2, or stays empty when
		// nothing was collected.
		ArrayList<Object> args = new ArrayList<Object>();
		if (reviewData.size() > 0) {
			args.add(noteList);
			args.add(reviewData.get(1));
			args.add(reviewData.get(2));
		}
		
		Message msg = new Message();
		msg.arg1 = result;
		msg.what = 3;
		msg.obj = args;
		owner.handler.sendMessage(msg);
	}
}

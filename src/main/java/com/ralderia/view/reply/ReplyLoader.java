/*
 * A result callback for a loaded page. On success it turns each reply-type annotation, except the
 * fragment's own annotation, into a comment item and adds it to the adapter. It then builds an
 * item for the fragment's annotation, sets the reply button from the document's permissions and
 * rebuilds the adapter with that item as root. On failure it returns without touching the adapter.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class ReplyLoader extends BaseListener<DM_Page, Void, Void> {
    final CommentsFragment owner;
    final int level;

    ReplyLoader(CommentsFragment owner, int level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public void onResult(boolean success, DM_Page dmPage, Void v1, Void v2) {
        if (!success)
            return;
        int annotCount = dmPage.getAnnotCount();
        for (int i = 0; i < annotCount; i++) {
            DM_Annot dmAnnot = dmPage.getAnnot(i);
            // The name check skips the annotation being replied to, which is built separately
            // below as the root; getNM() on each page annotation must not return null, or this
            // line throws.
            if (AnnotSettings.isReplyType(dmAnnot.getType()) && !dmAnnot.getNM().equals(owner.annot.getNM())) {
                CommentItem item = new CommentItem(owner, level, dmAnnot.getNM(), dmAnnot.getReplyTo());
                item.setAuthor(dmAnnot.getAuthor());
                item.setContents(dmAnnot.getContents());
                String date = RectConverter.formatDate(dmAnnot.getModifiedDate());
                // Falls back to the creation date when the modified date formats to null or to an
                // empty string.
                if (date == null || date.equals("")) {
                    date = RectConverter.formatDate(dmAnnot.getCreationDate());
                }
                item.setDate(date);
                item.setType(dmAnnot.getType());
                // An item is editable only if the annotation is not read-only and the document
                // allows adding annotations.
                item.setEditable(!RectConverter.isReadOnly(AppHub.getInstance().getReaderManager().getUtils().getDocument(), dmAnnot) && AppHub.getInstance().getReaderManager().getUtils().getDocument().canAddAnnot());
                owner.adapter.addItem(item);
            }
        }
        owner.replyItem = new CommentItem(owner, level, owner.annot.getNM(), owner.annot.getReplyTo());
        owner.replyItem.setAuthor(owner.annot.getAuthor());
        owner.replyItem.setContents(owner.annot.getContents());
        AppLogger.info("==/UIAnnotReply/CommentsFragment/init()", "Content:" + owner.annot.getContents());
        String date = RectConverter.formatDate(owner.annot.getModifiedDate());
        if (date == null || date.equals("")) {
            date = RectConverter.formatDate(owner.annot.getCreationDate());
        }
        AppLogger.info("==/UIAnnotReply/CommentsAdapter/getView()", "Date1:" + date);
        owner.replyItem.setDate(date);
        owner.replyItem.setEditable(!RectConverter.isReadOnly(AppHub.getInstance().getReaderManager().getUtils().getDocument(), owner.annot) && AppHub.getInstance().getReaderManager().getUtils().getDocument().canAddAnnot());
        owner.replyItem.setType(owner.annot.getType());
        // The root item is added and then removed again; after that the adapter gets it only as
        // the root passed to rebuild.
        owner.adapter.addItem(owner.replyItem);
        owner.adapter.removeItem(owner.replyItem);
        // With no document the button keeps its previous state; otherwise it is enabled only when
        // annotations can be added and this annotation is not read-only.
        if (AppHub.getInstance().getReaderManager().getUtils().getDocument() != null) {
            if (AppHub.getInstance().getReaderManager().getUtils().getDocument().canAddAnnot()) {
                if (RectConverter.isReadOnly(AppHub.getInstance().getReaderManager().getUtils().getDocument(), owner.annot)) {
                    owner.replyButton.setEnabled(false);
                } else {
                    owner.replyButton.setEnabled(true);
                }
            } else {
                owner.replyButton.setEnabled(false);
            }
        }
        owner.replyRoot = owner.replyItem;
        owner.adapter.rebuild(owner.replyRoot);
        owner.adapter.notifyDataSetChanged();
    }
}

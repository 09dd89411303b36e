/*
 * Opens the reply, comment-edit and comments screens for an annotation, and starts the creation of
 * a new comment. Each show method reuses a fragment already registered under its tag, or creates
 * one. It then initialises the fragment and shows it through the app's command hub under that same
 * tag. Adding a comment first requests a name, and the page is fetched only from that name
 * callback.
 */
package com.ralderia.view.reply;

import android.support.v4.app.FragmentActivity;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

public class AnnotDialogs 
{
	/**
	 * Both ids are resolved once, when the class loads.
	 */
	public static final int replyStringId = AppResource.getIdentifier(AppResource.R2.string, "fx_string_reply", R.string.fx_string_reply);
	public static final int commentStringId = AppResource.getIdentifier(AppResource.R2.string, "fx_string_comment", R.string.fx_string_comment);
	public static void showReplyDialog(DM_Annot annot)
	{
		// A null annotation shows nothing.
		if(annot != null)
		{
			FragmentActivity activity = (FragmentActivity)AppHub.getInstance().getReaderManager().getFrame().getActivity();
			ReplyDialog dialog = (ReplyDialog)activity.getSupportFragmentManager().findFragmentByTag("ReplyDialog");
			if(dialog == null)
			{
				dialog = new ReplyDialog();
			}
			// The reply dialog is always editable. Its ReplySubmitter turns the saved text into a
			// new comment on the same page and box.
			dialog.init(true, replyStringId, new ReplySubmitter(annot));
			AppHub.getInstance().getCommands().show(dialog, activity.getSupportFragmentManager(), "ReplyDialog", null);
		}
	}
	/**
	 * author is stored as the new annotation's name and dateString as its subject. Nothing is
	 * added until onNameChosen runs on the AnnotCreateCallback.
	 */
	public static void addComment(DM_RectF bbox, int pageIndex, String author, String dateString, String contents, AnnotResultCallback cb)
	{
		AnnotSettings.requestName(AppHub.getInstance().getReaderManager().getFrame().getActivity(), 
				new AnnotCreateCallback(pageIndex, bbox, author, dateString, contents, cb));
	}
	public static void showReplyDialogWith(boolean isEditable, int titleId, ReplyText dc)
	{
		// A null ReplyText shows nothing.
		if(dc != null)
		{
			FragmentActivity activity = (FragmentActivity)AppHub.getInstance().getReaderManager().getFrame().getActivity();
			ReplyDialog dialog = (ReplyDialog)activity.getSupportFragmentManager().findFragmentByTag("ReplyDialog");
			if(dialog == null)
			{
				dialog = new ReplyDialog();
			}
			dialog.init(isEditable, titleId, dc);
			AppHub.getInstance().getCommands().show(dialog, activity.getSupportFragmentManager(), "ReplyDialog", null);
		}
	}
	/**
	 * The annotation's own text in the comment dialog, editable unless the annotation is read-only;
	 * saved text replaces it, with an undo item.
	 */
	public static void editContents(final DM_Annot annot)
	{
		// annot must not be null, because its page and document are read before any dialog is
		// shown.
		showReplyDialogWith(!RectConverter.isReadOnly(annot.getPage().getDocument(), annot), commentStringId, new ReplyText()
		{
			@Override
			public String getText()
			{
				return annot.getContents();
			}

			@Override
			public void setText(String text)
			{
				annot.getAnnotHandler().modifyAnnot(annot, new ReplyModifyAnnot(null, annot, text), true, null);
			}
		});
	}
	public static void showCommentsDialog(DM_Annot annot)
	{
		if(annot != null)
		{
			FragmentActivity activity = (FragmentActivity)AppHub.getInstance().getReaderManager().getFrame().getActivity();
			CommentsFragment fragment = (CommentsFragment)activity.getSupportFragmentManager().findFragmentByTag("CommentsFragment");
			if(fragment == null)
			{
				fragment = new CommentsFragment();
			}
			// The annotation is set on a reused fragment as well, so showing it again switches it
			// to the given annotation.
			fragment.setAnnot(annot);
			AppHub.getInstance().getCommands().show(fragment, activity.getSupportFragmentManager(), "CommentsFragment", null);
		}
	}
}

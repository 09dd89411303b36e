package com.ralderia.view.reply;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of an annotation: the annotation and its replies, loaded once the list is
 * shown. Reply adds a reply to the annotation; a reply picked for deletion is deleted with its own
 * replies; Clear deletes every reply.
 */
public class CommentsFragment extends DialogFragment {
    DM_Annot annot;
    final List<Boolean> selected = new ArrayList<Boolean>();
    final List<CommentItem> selectedItems = new ArrayList<CommentItem>();
    /** The items to delete on the next reloadComments. */
    List<CommentItem> items = new ArrayList<CommentItem>();
    final ReplyPanel adapter = new ReplyPanel(this);
    CommentItem replyItem;
    CommentItem replyRoot;
    Button replyButton;
    Button deleteButton;
    ActionDialog actionDialog;
    ActionDialog clearDialog;
    ProgressDialog progressDialog;
    boolean selectionTouched;

    public void setAnnot(DM_Annot annot) {
        this.annot = annot;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnTouchListener(new ConsumeTouchListener(this));
        LinearLayout bar = new LinearLayout(getActivity());
        Button back = new Button(getActivity());
        back.setText(android.R.string.cancel);
        back.setOnClickListener(new BackClickListener(this));
        bar.addView(back);
        replyButton = new Button(getActivity());
        replyButton.setText(R.string.fx_string_reply);
        replyButton.setOnClickListener(new ReplyClickListener());
        bar.addView(replyButton);
        deleteButton = new Button(getActivity());
        deleteButton.setText(R.string.fx_string_delete);
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        bar.addView(deleteButton);
        Button clear = new Button(getActivity());
        clear.setText(R.string.hm_clear);
        clear.setOnClickListener(new ClearClickListener());
        bar.addView(clear);
        root.addView(bar);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnTouchListener(new SelectionTouchListener(this));
        root.addView(list);
        selectedItems.clear();
        items.clear();
        Looper.myQueue().addIdleHandler(new ReplyIdleHandler(this));
        return root;
    }

    void onIdle() {
        reloadComments();
    }

    /**
     * Deletes the items waiting for deletion one after another, then lists the annotation's
     * comments anew from its page.
     */
    void reloadComments() {
        if (annot == null || annot.getPage() == null)
            return;
        DM_Page page = annot.getPage();
        if (!items.isEmpty()) {
            CommentItem item = items.remove(0);
            page.removeAnnot(item.getAnnotName(), true, new DeleteDoneCallback(item));
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        selectedItems.clear();
        deleteButton.setEnabled(false);
        adapter.clear();
        AppHub.getInstance().getReaderManager().getUtils().getDocument().getPage(page.getPageIndex(),
                new ReplyLoader(this, page.getPageIndex()));
    }

    /**
     * The selected replies and all replies below them become the items to delete; Delete is
     * enabled when there are any.
     */
    void handleSelectedItems() {
        items = new ArrayList<CommentItem>();
        for (CommentItem item : selectedItems)
            addWithReplies(item);
        deleteButton.setEnabled(!items.isEmpty());
    }

    private void addWithReplies(CommentItem item) {
        if (!items.contains(item))
            items.add(item);
        if (item.getChildren() != null) {
            for (CommentItem child : item.getChildren())
                addWithReplies(child);
        }
    }

    /** Once a reply is deleted, it leaves the list and the next one is deleted. */
    class DeleteDoneCallback implements AnnotResultCallback {
        final CommentItem item;

        DeleteDoneCallback(CommentItem item) {
            this.item = item;
        }

        @Override
        public void onResult(DM_Event event, boolean success, DM_Page page) {
            if (success)
                adapter.removeItem(item);
            reloadComments();
        }
    }

    /** Closes the list and asks for a reply to the annotation. */
    class ReplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AppHub.getInstance().getCommands().dismiss(CommentsFragment.this);
            AnnotDialogs.showReplyDialog(annot);
        }
    }

    /** Asks whether to delete every reply; DeleteAllClickListener deletes them. */
    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (replyRoot == null || replyRoot.isLeaf())
                return;
            items = new ArrayList<CommentItem>();
            for (CommentItem child : replyRoot.getChildren())
                addWithReplies(child);
            clearDialog = new ActionDialog(getActivity());
            clearDialog.setTitle(getString(R.string.hm_clear));
            clearDialog.getMessageView().setText(R.string.rv_panel_annot_delete_tips);
            clearDialog.getHintView().setVisibility(View.GONE);
            clearDialog.getConfirmButton().setOnClickListener(new DeleteAllClickListener(CommentsFragment.this));
            clearDialog.show();
        }
    }
}

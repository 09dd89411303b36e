package com.ralderia.read;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

/**
 * The reader's main frame: the root layout that RD_ReadActivity shows, holding the document
 * view and the page number. The reader builds it once; each reader activity attaches to it.
 */
public class MainFrame {
	private final Context context;
	private final DocumentView documentView;
	private final RelativeLayout rootLayout;
	private final TextView pageNumberView;
	private Activity activity;

	MainFrame(Context context, DocumentView documentView) {
		this.context = context;
		this.documentView = documentView;
		rootLayout = (RelativeLayout) View.inflate(context, R.layout._30500_rd_main_frame, null);
		pageNumberView = (TextView) rootLayout.findViewById(R.id.rd_main_page_number);
		((FrameLayout) rootLayout.findViewById(R.id.rd_main_docview)).addView(documentView.getContainer(),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The frame moves to the given activity, leaving the one it was shown in before; null
	 * detaches it.
	 */
	void attach(Activity activity) {
		this.activity = activity;
		if (rootLayout.getParent() != null) {
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		}
	}

	/**
	 * The reader activity the frame is shown in, or null while none is.
	 */
	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity != null ? activity : context;
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * The frame's root view; getView returns it too.
	 */
	public View getContentView() {
		return rootLayout;
	}

	public View getView() {
		return rootLayout;
	}

	/**
	 * Brings the frame in line with the reader: the page number shows the current page of the
	 * open document and hides without one.
	 */
	public void update() {
		DM_Document document = documentView.getDocument();
		if (document == null) {
			pageNumberView.setVisibility(View.GONE);
			return;
		}
		pageNumberView.setText(getContext().getString(R.string.rd_page_number, documentView.getCurrentPage() + 1, document.getPageCount()));
		pageNumberView.setVisibility(View.VISIBLE);
	}
}

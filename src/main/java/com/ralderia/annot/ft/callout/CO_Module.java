package com.ralderia.annot.ft.callout;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.read.ReadModule;
import com.ralderia.view.dialog.ActionDialog;

import java.util.function.Consumer;

/**
 * The callout module: registers the callout tool (creation) and the handler of callouts on the
 * pages (selection, text edits, restyling, deletion). It keeps the tool's settings, read at the
 * start and saved when the reader stops, under the "FreeTextCalloutModule" group.
 */
public class CO_Module implements AppModule {
	AppHub appHub;
	ReadModule reader;
	CalloutTool calloutTool;
	CalloutAnnotHandler freeTextTool;
	/** Text colour as 0x00BBGGRR. */
	int color;
	int opacity;
	String fontName;
	float fontSize;
	int borderType;

	@Override
	public String getName() {
		return "FreeTextCalloutModule";
	}

	@Override
	public boolean release() {
		appHub = AppHub.getInstance();
		reader = appHub.getReaderManager();
		color = AnnotSettings.getValue("FreeTextCalloutModule", "Color", 0x0000FF);
		opacity = AnnotSettings.getValue("FreeTextCalloutModule", "Opacity", 255);
		fontName = AnnotSettings.getString("FreeTextCalloutModule", "FontName", "Courier");
		fontSize = AnnotSettings.getValue("FreeTextCalloutModule", "FontSize", 24f);
		borderType = AnnotSettings.getValue("FreeTextCalloutModule", "BorderType", 1);
		calloutTool = new CalloutTool(this);
		calloutTool.setColor(color);
		calloutTool.setOpacity(opacity);
		calloutTool.setFontName(fontName);
		calloutTool.setFontSize(fontSize);
		freeTextTool = new CalloutAnnotHandler(this);
		reader.getToolManager().registerTool(calloutTool);
		reader.getAnnotManager().registerAnnotHandler(freeTextTool);
		reader.registerLifecycleListener(new CalloutLifecycleListener(this));
		return true;
	}

	/**
	 * Asks for the callout's text in a dialog that starts with text; OK hands the typed text to
	 * done, Cancel drops it.
	 */
	void askText(String text, final Consumer<String> done) {
		final ActionDialog dialog = new ActionDialog(reader.getMainFrame().getActivity());
		dialog.setTitle(R.string.rd_callout_text_title);
		dialog.getPromptView().setVisibility(View.GONE);
		dialog.getEditText().setText(text);
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				done.accept(dialog.getEditText().getText().toString());
			}
		});
		dialog.show();
	}
}

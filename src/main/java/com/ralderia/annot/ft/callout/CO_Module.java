package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.RectConverter;
import com.ralderia.read.ReadModule;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.toolbar.item.BaseItem;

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
	/** The font the property bar last gave the selected callout. */
	float pendingFontSize;
	String pendingFontName;
	CalloutPropertyChangeListener propertyListener;
	/** The tool's bar, over the reader's toolbar while the tool is on; the property bar opens below it. */
	BaseItem anchorView;
	/** Where the callout's text is typed on the page. */
	CalloutTextEditor textEditor;

	@Override
	public String getName() {
		return "FreeTextCalloutModule";
	}

	@Override
	public boolean loadModule() {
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
		textEditor = new CalloutTextEditor(this);
		propertyListener = new CalloutPropertyChangeListener(this);
		reader.getToolManager().registerTool(calloutTool);
		reader.getAnnotManager().registerAnnotHandler(freeTextTool);
		// shared review adds a callout under the type its properties give
		reader.getAnnotManager().registerAnnotHandler(new CalloutAnnotHandler(this) {
			@Override
			public String getName() {
				return "FreeTextCallout";
			}
		});
		reader.registerLifecycleListener(new CalloutLifecycleListener(this));
		reader.getToolManager().addListener(new CalloutViewSwapListener(this));
		reader.getReaderView().getPropertyBar().addListener(new CalloutItemClickListener(this));
		return true;
	}

	/**
	 * Readies the property bar's colour (given as 0x00BBGGRR), opacity (0..255) and font size
	 * rows; their changes go to the callout listener.
	 */
	void setupPropertyBar(int color, int opacity, float fontSize) {
		PropertyBar bar = reader.getMainFrame().getPropertyBar();
		bar.setPropertyChangeListener(propertyListener);
		bar.setProperty(1L, RectConverter.convertColor(color) | 0xFF000000);
		bar.setProperty(2L, RectConverter.toPercentOpacity(opacity));
		bar.setProperty(16L, fontSize);
		bar.setSupportedProperties(1L | 2L | 16L);
	}

	/**
	 * A property bar still open when the tool is chosen (left by another tool's style item) shows
	 * and edits the tool's own style from then on.
	 */
	void applyCalloutStyle() {
		if (reader.getMainFrame().getPropertyBar().isShowing())
			setupPropertyBar(color, opacity, fontSize);
	}

	/** Moves a shown property bar below the tool's bar. */
	void updateBoundsToAnchor() {
		Rect rect = new Rect();
		anchorView.getContentView().getGlobalVisibleRect(rect);
		reader.getMainFrame().getPropertyBar().update(new RectF(rect));
	}
}

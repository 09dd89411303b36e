package com.ralderia.doc.model;

import android.graphics.RectF;

import com.ralderia.annot.formfiller.FF_Annot;
import com.ralderia.app.common.AppParams;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.form.PDVariableText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The engine's "Widget" handler: form fields of the document's AcroForm, each reached through the
 * NM of one of its widgets on mPageIndex.
 *
 * Event types: SET_VALUE sets the field to the String under key 1 (a check box or radio button
 * with no value switches); INFO puts the value under key 1 and a choice field's options (String[])
 * under key 4; CLEAR gives the field its default value; ENABLE turns filling on or off with the
 * Boolean under key 1; IMPORT and EXPORT read and write the FDF file at the path under key 1;
 * ACTIVATE runs the widget's JavaScript action, handing its app.alert and app.response calls to
 * the ScriptHost under key 5; 20 to 29 undo (even) and redo (odd) a change.
 *
 * A change made with an undo item in the event records, in the item's mDatas: 0 whether the value
 * changed, 11 the old and 12 the new value, 8 the widget rects (RectF, PDF page space) and 10 their
 * page indexes.
 */
public class DM_Form {
	public static final int ENABLE = 46;
	public static final int IMPORT = 47;
	public static final int EXPORT = 48;
	public static final int CLEAR = 49;
	public static final int SET_VALUE = 50;
	public static final int INFO = 51;
	public static final int ACTIVATE = 52;
	public static final int KEY_OLD_VALUE = 11;
	public static final int KEY_NEW_VALUE = 12;

	/**
	 * The app side of a field's script. Both calls come from a worker thread and return when the
	 * user has answered.
	 */
	public interface ScriptHost {
		/** params: 29 message, 30 title, 41 buttons (nType); the pressed button goes to result key 42. */
		void alert(AppParams params, AppParams result);

		/** params: 29 question, 30 title, 31 default, 32 password (Boolean), 33 label; result 35 is 1 with the text under 34 for OK, 0 for cancel. */
		void response(AppParams params, AppParams result);

		/** The script of the event's widget has run; changed when it gave a field an answer. */
		void scriptDone(DM_Event event, boolean changed);
	}

	private static final Pattern CALL = Pattern.compile(
			"(?:this\\.getField\\(\\s*(\"[^\"]*\"|'[^']*')\\s*\\)\\.value\\s*=\\s*)?app\\.(alert|response)\\s*\\(");
	private static final String[] ALERT_ARGS = { "cMsg", "nIcon", "nType", "cTitle" };
	private static final String[] RESPONSE_ARGS = { "cQuestion", "cTitle", "cDefault", "bPassword", "cLabel" };

	private boolean mEnabled = true;
	private PDAcroForm mFieldsForm;
	private final Map<COSDictionary, PDField> mFields = new HashMap<COSDictionary, PDField>();

	boolean onEvent(DM_Document document, PDDocument pdf, DM_Event event) {
		PDAcroForm form = pdf.getDocumentCatalog().getAcroForm(null);
		if (form == null)
			return false;
		Object path = event.mDatas.getValue(1);
		try {
			switch (event.mType) {
			case ENABLE:
				mEnabled = Boolean.TRUE.equals(event.mDatas.getValue(1));
				return true;
			case EXPORT:
				try (FDFDocument fdf = form.exportFDF()) {
					fdf.save(new File((String) path));
				}
				return true;
			case IMPORT:
				if (!mEnabled)
					return false;
				// each imported value gets its appearance as it is set (a list box keeps all its
				// selections); a field that fails stops the import, the values set before it kept
				try (FDFDocument fdf = Loader.loadFDF(new File((String) path))) {
					document.setModified(true);
					form.importFDF(fdf);
				}
				return true;
			default:
				break;
			}
			DM_UndoItem item = event.mUndoItem;
			String nm = event.mNM != null ? event.mNM : item != null ? item.mNM : null;
			PDAnnotationWidget widget = findWidget(pdf, form, event.mPageIndex, nm);
			PDField field = widget != null ? fieldOf(form, widget) : null;
			if (field == null)
				return false;
			if (event.mType == INFO) {
				event.mDatas.setValue(1, valueOf(field));
				if (field instanceof PDChoice)
					event.mDatas.setValue(4, ((PDChoice) field).getOptionsDisplayValues().toArray(new String[0]));
				return true;
			}
			if (event.mType == ACTIVATE) {
				runScript(document, form, event, scriptOf(widget));
				return true;
			}
			if (!mEnabled || field.isReadOnly())
				return false;
			String value;
			if (event.mType == SET_VALUE) {
				value = (String) event.mDatas.getValue(1);
				if (value == null && field instanceof PDButton)
					value = onState(widget).equals(widget.getCOSObject().getNameAsString(COSName.AS)) ? "Off" : onState(widget);
			} else if (event.mType == CLEAR) {
				COSBase dv = field.getCOSObject().getDictionaryObject(COSName.DV);
				value = field instanceof PDButton ? "Off" : "";
				if (dv instanceof COSName)
					value = ((COSName) dv).getName();
				else if (dv instanceof COSString)
					value = ((COSString) dv).getString();
			} else if (event.mType >= 20 && event.mType <= 29 && item != null) {
				value = (String) item.mDatas.getValue(event.mType % 2 == 0 ? KEY_OLD_VALUE : KEY_NEW_VALUE);
			} else {
				return false;
			}
			String old = valueOf(field);
			setValue(field, value == null ? "" : value);
			if (item != null) {
				if (event.mType < 20 || event.mType > 29) {
					item.mDatas.setValue(0, !old.equals(valueOf(field)));
					item.mDatas.setValue(KEY_OLD_VALUE, old);
					item.mDatas.setValue(KEY_NEW_VALUE, valueOf(field));
				}
				ArrayList<RectF> rects = new ArrayList<RectF>();
				ArrayList<Integer> pages = new ArrayList<Integer>();
				for (PDAnnotationWidget w : ((PDTerminalField) field).getWidgets()) {
					PDRectangle r = w.getRectangle();
					rects.add(new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()));
					pages.add(pageOf(pdf, w));
				}
				item.mDatas.setValue(8, rects);
				item.mDatas.setValue(10, pages);
			}
			document.setModified(true);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** The widget's annotation as the page shows it: an FF_Annot with its field's properties. */
	DM_Annot newWidget(DM_Page page, PDDocument pdf, PDAnnotation annotation) {
		PDAcroForm form = pdf.getDocumentCatalog().getAcroForm(null);
		PDField field = form != null && annotation instanceof PDAnnotationWidget ? fieldOf(form, (PDAnnotationWidget) annotation) : null;
		int type = field instanceof PDPushButton ? 1 : field instanceof PDCheckBox ? 2 : field instanceof PDRadioButton ? 3
				: field instanceof PDComboBox ? 4 : field instanceof PDListBox ? 5 : field instanceof PDTextField ? 6
						: field instanceof PDSignatureField ? 7 : 0;
		int fontSize = 0;
		if (field instanceof PDVariableText && ((PDVariableText) field).getDefaultAppearance() != null) {
			Matcher m = Pattern.compile("([0-9.]+)\\s+Tf").matcher(((PDVariableText) field).getDefaultAppearance());
			if (m.find())
				fontSize = (int) Float.parseFloat(m.group(1));
		}
		COSDictionary mk = annotation.getCOSObject().getCOSDictionary(COSName.MK);
		PDRectangle r = annotation.getRectangle();
		DM_RectF rect = r != null ? new DM_RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()) : new DM_RectF();
		return new FF_Annot(page, annotation.getAnnotationName(), rect, type,
				field instanceof PDChoice ? ((PDChoice) field).getOptions().size() : 0,
				field instanceof PDComboBox && ((PDComboBox) field).isEdit(), fontSize, mk != null ? mk.getInt(COSName.R, 0) : 0,
				field == null || field.isReadOnly(), !annotation.isHidden() && !annotation.isInvisible() && !annotation.isNoView());
	}

	/** A choice field's value is its first selected option. */
	private static String valueOf(PDField field) {
		if (!(field instanceof PDChoice))
			return field.getValueAsString();
		List<String> values = ((PDChoice) field).getValue();
		return values.isEmpty() ? "" : values.get(0);
	}

	private static void setValue(PDField field, String value) throws IOException {
		if (field instanceof PDChoice && ((PDChoice) field).isMultiSelect())
			((PDChoice) field).setValue(value.isEmpty() ? new ArrayList<String>() : List.of(value));
		else
			field.setValue(value);
	}

	private static String onState(PDAnnotationWidget widget) {
		PDAppearanceDictionary appearance = widget.getAppearance();
		if (appearance == null || !appearance.getNormalAppearance().isSubDictionary())
			return "Yes";
		for (COSName name : appearance.getNormalAppearance().getSubDictionary().keySet()) {
			if (!name.getName().equals("Off"))
				return name.getName();
		}
		return "Yes";
	}

	private static PDAnnotationWidget findWidget(PDDocument pdf, PDAcroForm form, int pageIndex, String nm) throws IOException {
		if (nm == null || pageIndex < 0 || pageIndex >= pdf.getNumberOfPages())
			return null;
		for (PDAnnotation annotation : pdf.getPage(pageIndex).getAnnotations()) {
			if (annotation instanceof PDAnnotationWidget && nm.equals(annotation.getAnnotationName()))
				return (PDAnnotationWidget) annotation;
		}
		return null;
	}

	/** The widget's field, from a map of the form's widgets made anew for another form or an unknown widget. */
	private synchronized PDField fieldOf(PDAcroForm form, PDAnnotationWidget widget) {
		if (form != mFieldsForm || !mFields.containsKey(widget.getCOSObject())) {
			mFieldsForm = form;
			mFields.clear();
			for (PDField field : form.getFieldTree()) {
				if (field instanceof PDTerminalField) {
					for (PDAnnotationWidget w : ((PDTerminalField) field).getWidgets())
						mFields.put(w.getCOSObject(), field);
				}
			}
		}
		return mFields.get(widget.getCOSObject());
	}

	private static int pageOf(PDDocument pdf, PDAnnotationWidget widget) throws IOException {
		if (widget.getPage() != null)
			return pdf.getPages().indexOf(widget.getPage());
		for (int i = 0; i < pdf.getNumberOfPages(); i++) {
			for (PDAnnotation annotation : pdf.getPage(i).getAnnotations()) {
				if (annotation.getCOSObject() == widget.getCOSObject())
					return i;
			}
		}
		return -1;
	}

	/** The JavaScript of the widget's action, or of its mouse-up action. */
	private static String scriptOf(PDAnnotationWidget widget) {
		PDAction action = widget.getAction();
		if (!(action instanceof PDActionJavaScript) && widget.getActions() != null)
			action = widget.getActions().getU();
		return action instanceof PDActionJavaScript ? ((PDActionJavaScript) action).getAction() : null;
	}

	/**
	 * Runs the script's app.alert and app.response calls in order on a worker thread; a call
	 * assigned to this.getField(name).value gives that field the answer (the button number, or
	 * the text unless cancelled).
	 */
	private void runScript(final DM_Document document, final PDAcroForm form, final DM_Event event, final String script) {
		final ScriptHost host = (ScriptHost) event.mDatas.getValue(5);
		if (script == null || host == null)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Matcher m = CALL.matcher(script);
				boolean changed = false;
				while (m.find()) {
					boolean alert = m.group(2).equals("alert");
					AppParams params = new AppParams();
					AppParams result = new AppParams();
					String[] names = alert ? ALERT_ARGS : RESPONSE_ARGS;
					List<String[]> args = arguments(script, m.end());
					for (int i = 0; i < args.size(); i++) {
						String name = args.get(i)[0] != null ? args.get(i)[0] : i < names.length ? names[i] : "";
						String v = args.get(i)[1];
						int key = name.equals("cMsg") || name.equals("cQuestion") ? 29 : name.equals("cTitle") ? 30
								: name.equals("cDefault") ? 31 : name.equals("bPassword") ? 32 : name.equals("cLabel") ? 33 : name.equals("nType") ? 41 : 0;
						if (key == 41)
							params.setValue(key, v.matches("[0-9]+") ? Integer.valueOf(v) : 0);
						else if (key == 32)
							params.setValue(key, Boolean.valueOf(v));
						else if (key != 0)
							params.setValue(key, v);
					}
					String answer;
					if (alert) {
						if (params.getValue(41) == null)
							params.setValue(41, 0);
						host.alert(params, result);
						answer = String.valueOf(result.getValue(42));
					} else {
						if (params.getValue(32) == null)
							params.setValue(32, false);
						host.response(params, result);
						answer = Integer.valueOf(1).equals(result.getValue(35)) ? (String) result.getValue(34) : null;
					}
					if (m.group(1) != null && answer != null) {
						synchronized (document) {
							try {
								String name = m.group(1).substring(1, m.group(1).length() - 1);
								PDField target = form.getField(name);
								if (mEnabled && target != null && !target.isReadOnly()) {
									setValue(target, answer);
									document.setModified(true);
									changed = true;
								}
							} catch (IOException | RuntimeException e) {
								// a field that can't take the answer keeps its value
							}
						}
					}
				}
				host.scriptDone(event, changed);
			}
		}).start();
	}

	/**
	 * The arguments of the call whose text starts at from: {name, value} pairs, the name null for
	 * positional ones, strings unquoted.
	 */
	private static List<String[]> arguments(String script, int from) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		int depth = 0;
		boolean object = false;
		char quote = 0;
		for (int i = from; i < script.length(); i++) {
			char c = script.charAt(i);
			if (quote != 0) {
				if (c == '\\' && i + 1 < script.length()) {
					char n = script.charAt(++i);
					part.append(n == 'n' ? '\n' : n);
					continue;
				}
				if (c == quote)
					quote = 0;
				part.append(c);
			} else if (c == '"' || c == '\'') {
				quote = c;
				part.append(c);
			} else if (c == '{' && depth == 0 && part.toString().trim().isEmpty()) {
				object = true;
			} else if (c == '}' && depth == 0 && object) {
				continue;
			} else if (c == '(' || c == '[') {
				depth++;
				part.append(c);
			} else if (c == ')' || c == ']') {
				if (depth-- == 0)
					break;
				part.append(c);
			} else if (c == ',' && depth == 0) {
				parts.add(part.toString());
				part.setLength(0);
			} else if (c == ':' && depth == 0 && object) {
				part.append('\u0000');
			} else {
				part.append(c);
			}
		}
		if (part.toString().trim().length() > 0)
			parts.add(part.toString());
		List<String[]> args = new ArrayList<String[]>();
		for (String p : parts) {
			int colon = p.indexOf('\u0000');
			String name = colon >= 0 ? p.substring(0, colon).trim() : null;
			String v = (colon >= 0 ? p.substring(colon + 1) : p).trim();
			if (v.length() >= 2 && (v.charAt(0) == '"' || v.charAt(0) == '\''))
				v = v.substring(1, v.length() - 1);
			args.add(new String[] { name, v });
		}
		return args;
	}
}

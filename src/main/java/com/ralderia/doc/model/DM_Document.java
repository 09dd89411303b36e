package com.ralderia.doc.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.manager.DocumentManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyRecipient;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionLaunch;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.PDAppearanceContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * An open PDF document, worked through PDFBox: pages and their annotations, text, search,
 * outline, rights, undo history, the modified flag, saving, and the engine events that tools send
 * through handleJniEvent.
 *
 * Coordinates are PDF page space (points, y up). Results meant for listeners are posted to the
 * main looper, so they always arrive after the call that asked for them has returned.
 */
public class DM_Document {
	/** Open and save results, as the ResultListener's second value. */
	public static final int ERR_SUCCESS = 0;
	public static final int ERR_FILE = 1;
	public static final int ERR_FORMAT = 2;
	/** A password is needed, or the one given is wrong. */
	public static final int ERR_PASSWORD = 5;
	/** The file's security handler can't be opened here. */
	public static final int ERR_SECURITY = 101;
	public static final int ERR_SAVE = 120;

	/** getSecurityType values. */
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_PASSWORD = 1;
	public static final int SECURITY_CERTIFICATE = 2;

	/** handleJniEvent categories. */
	public static final int HANDLER_DEFAULT = 0;
	public static final int HANDLER_TOOL = 1;
	public static final int HANDLER_ANNOT = 2;
	public static final int HANDLER_SECURITY = 3;

	/** Link events of the annotation handlers, with the mDatas keys the jump fills in. */
	static final int OP_LINK_JUMP = 201;
	static final int OP_LINK_HIGHLIGHT = 202;
	static final int LINK_DEST = 1;
	static final int LINK_URI = 2;
	static final int LINK_LAUNCH = 3;
	static final int KEY_DEST_PAGE = 1;
	static final int KEY_DEST_X = 2;
	static final int KEY_DEST_Y = 3;
	static final int KEY_DEST_URI = 4;

	/** FlattenTool event types; key 101 holds the target path. */
	static final int FLATTEN = 1;
	static final int SAVE = 2;
	static final int SAVE_AS = 3;
	public static final int KEY_PATH = 101;

	/** Standard and PublicKey security event type that removes the protection. */
	public static final int REMOVE_SECURITY = 2;
	/** The other Standard event types, with their mDatas keys. */
	public static final int SET_SECURITY = 1;
	public static final int CHECK_USER_PASSWORD = 3;
	public static final int CHECK_OWNER_PASSWORD = 4;
	public static final int KEY_PASSWORD_VALID = 1;
	public static final int KEY_USER_PASSWORD = 102;
	public static final int KEY_OWNER_PASSWORD = 103;
	public static final int KEY_PERMISSIONS = 104;
	public static final int KEY_PASSWORD = 105;
	/** PublicKey SET_SECURITY keys: the recipients' certificates, their P-bits, a PFX path. */
	public static final int KEY_CERTIFICATES = 106;
	public static final int KEY_CERT_PERMISSIONS = 107;
	public static final int KEY_KEYSTORE = 108;

	/**
	 * One outline entry. The root is a new OutlineItem(); getOutlineInfo fills the children of
	 * whatever item it is given.
	 */
	public static class OutlineItem {
		public ArrayList<OutlineItem> mChildren = new ArrayList<OutlineItem>();
		public String mTitle;
		public boolean mHaveChild;
		/** Depth: -1 for the root, 0 for the top level. */
		public int mLevel = -1;
		public boolean mIsExpanded;
		/** Target page, or -1 when the entry has none. */
		public int mPageIndex = -1;
		/** Target point in PDF page space. */
		public float mX;
		public float mY;
		PDOutlineNode mNode;
	}

	/**
	 * One search hit: its page, the line it was found in and the rects of the matched text in PDF
	 * page space (top above bottom). mCount is the number of hits the entry stands for: 1 for a hit.
	 */
	public static class SearchResult {
		public int mPageIndex;
		public String mSentence;
		public int mCount;
		public ArrayList<RectF> mRects = new ArrayList<RectF>();

		public SearchResult(int pageIndex, String sentence, int count) {
			mPageIndex = pageIndex;
			mSentence = sentence;
			mCount = count;
		}
	}

	/**
	 * The file and its information dictionary; path and filePath are the same.
	 */
	public static class DocumentInfo {
		public String path;
		public String filePath;
		public String fileName;
		public String title;
		public String author;
		public String subject;
		public String keywords;
	}

	/**
	 * The security that protects the document; removeSecurity drops it when the document is next
	 * saved.
	 */
	public interface SecurityHandler {
		void removeSecurity(ResultListener<Void, Void, Void> callback);
	}

	/**
	 * Work that a tool or module does for the engine under a name. It returns its success and may
	 * put results into the event's mDatas.
	 */
	public interface EventHandler {
		boolean onEvent(DM_Document document, int category, DM_Event event);
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final HashMap<Integer, DM_Page> mPages = new HashMap<Integer, DM_Page>();
	private final HashMap<String, EventHandler> mHandlers = new HashMap<String, EventHandler>();
	private final ArrayList<IDM_UndoItem> mUndoItems = new ArrayList<IDM_UndoItem>();
	private final ArrayList<IDM_UndoItem> mRedoItems = new ArrayList<IDM_UndoItem>();
	private DocSettings mSettings;
	private PDDocument mDocument;
	private PDFRenderer mRenderer;
	private DM_Annot mCurrentAnnot;
	private boolean mModified;
	private int mLinkHighlight;
	private SecurityHandler mPasswordSecurity;
	private final DM_Form mForm = new DM_Form();

	public DM_Document(DocSettings settings) {
		mSettings = settings;
	}

	/**
	 * Opens settings.filePath with settings.password. The listener gets (true, this, 0, 0), or
	 * (false, this, error, 0) with one of the ERR_* codes.
	 */
	public void open(final ResultListener<DM_Document, Integer, Integer> listener) {
		final int error = load();
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onResult(error == ERR_SUCCESS, DM_Document.this, error, 0);
			}
		});
	}

	private synchronized int load() {
		File file = mSettings.filePath != null ? new File(mSettings.filePath) : null;
		if (file == null || !file.isFile() || !file.canRead())
			return ERR_FILE;
		try {
			mDocument = Loader.loadPDF(file, mSettings.password != null ? mSettings.password : "");
		} catch (InvalidPasswordException e) {
			return ERR_PASSWORD;
		} catch (IOException e) {
			return isSecurityFailure(e) ? ERR_SECURITY : ERR_FORMAT;
		}
		mRenderer = newRenderer();
		return ERR_SUCCESS;
	}

	/** The document's renderer; replies (/IRT) belong in the comments list, not on the page over their note. */
	private PDFRenderer newRenderer() {
		PDFRenderer renderer = new PDFRenderer(mDocument);
		renderer.setAnnotationsFilter(a -> !a.getCOSObject().containsKey(COSName.IRT));
		return renderer;
	}

	/** True when the failure came from setting up the file's decryption. */
	private static boolean isSecurityFailure(Throwable e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			for (StackTraceElement element : t.getStackTrace()) {
				if (element.getClassName().startsWith("org.apache.pdfbox.pdmodel.encryption."))
					return true;
			}
		}
		return false;
	}

	/**
	 * Closes the file; the document can't be used afterwards.
	 */
	public synchronized void close() {
		mPages.clear();
		mCurrentAnnot = null;
		if (mDocument != null) {
			try {
				mDocument.close();
			} catch (IOException e) {
				// nothing is left to release
			}
			mDocument = null;
			mRenderer = null;
		}
	}

	/**
	 * Writes the document to path, or over its own file when path is null. The listener gets
	 * (true, this, 0, 0) or (false, this, ERR_SAVE, 0); a save that worked is announced to the
	 * undo listeners first.
	 */
	public void save(String path, final ResultListener<DM_Document, Integer, Integer> listener) {
		final boolean ok = write(path != null ? path : mSettings.filePath);
		post(new Runnable() {
			@Override
			public void run() {
				if (ok)
					events().notifyDocumentSaved(DM_Document.this);
				if (listener != null)
					listener.onResult(ok, DM_Document.this, ok ? ERR_SUCCESS : ERR_SAVE, 0);
			}
		});
	}

	/**
	 * Writes to a temporary file beside the target and then renames it, so the document's own
	 * file can be the target while it is still being read.
	 */
	synchronized boolean write(String path) {
		if (mDocument == null || path == null)
			return false;
		File target = new File(path).getAbsoluteFile();
		File temp = new File(target.getParentFile(), target.getName() + ".saving");
		try {
			if (mDocument.isEncrypted() && !mDocument.isAllSecurityToBeRemoved()) {
				// An encrypted document keeps its encryption and both passwords: the file as it was
				// opened is written with the changes appended.
				try (OutputStream out = new FileOutputStream(temp)) {
					mDocument.saveIncremental(out);
				}
			} else {
				mDocument.save(temp);
			}
		} catch (IOException e) {
			temp.delete();
			return false;
		}
		if (!temp.renameTo(target)) {
			File backup = new File(target.getParentFile(), target.getName() + ".old");
			boolean moved = target.renameTo(backup);
			if (!temp.renameTo(target)) {
				if (moved)
					backup.renameTo(target);
				temp.delete();
				return false;
			}
			if (moved)
				backup.delete();
		}
		return true;
	}

	public synchronized int getPageCount() {
		return mDocument != null ? mDocument.getNumberOfPages() : 0;
	}

	/**
	 * Width and height of the page as shown, in points: the crop box, turned by the page's
	 * rotation.
	 */
	public synchronized PointF getPageSize(int pageIndex) {
		PDPage page = mDocument.getPage(pageIndex);
		PDRectangle box = page.getCropBox();
		if (page.getRotation() % 180 != 0)
			return new PointF(box.getHeight(), box.getWidth());
		return new PointF(box.getWidth(), box.getHeight());
	}

	/**
	 * Matrix from PDF page space to the pixels of the page drawn at width x height, as drawPage
	 * draws it.
	 */
	public synchronized Matrix getPageMatrix(int pageIndex, float width, float height) {
		PDPage page = mDocument.getPage(pageIndex);
		PDRectangle box = page.getCropBox();
		float w = box.getWidth();
		float h = box.getHeight();
		int rotation = ((page.getRotation() % 360) + 360) % 360;
		Matrix matrix = new Matrix();
		matrix.setTranslate(-box.getLowerLeftX(), -box.getLowerLeftY());
		matrix.postScale(1, -1);
		matrix.postTranslate(0, h);
		if (rotation == 90) {
			matrix.postRotate(90);
			matrix.postTranslate(h, 0);
		} else if (rotation == 180) {
			matrix.postRotate(180);
			matrix.postTranslate(w, h);
		} else if (rotation == 270) {
			matrix.postRotate(270);
			matrix.postTranslate(0, w);
		}
		PointF size = getPageSize(pageIndex);
		matrix.postScale(width / size.x, height / size.y);
		return matrix;
	}

	/**
	 * Draws the page scaled to pageWidth x pageHeight pixels into the bitmap, whose top left
	 * pixel shows the page's pixel (offsetX, offsetY); so a bitmap smaller than the page gets one
	 * region of it. The background is white; links are tinted while the link highlight is on.
	 */
	public synchronized boolean drawPage(int pageIndex, Bitmap bitmap, int pageWidth, int pageHeight, int offsetX, int offsetY) {
		if (mDocument == null || pageIndex < 0 || pageIndex >= mDocument.getNumberOfPages())
			return false;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.WHITE);
		graphics.clearRect(0, 0, width, height);
		graphics.translate(-offsetX, -offsetY);
		PointF size = getPageSize(pageIndex);
		try {
			mRenderer.renderPageToGraphics(pageIndex, graphics, pageWidth / size.x, pageHeight / size.y);
		} catch (IOException e) {
			graphics.dispose();
			return false;
		}
		graphics.dispose();
		if (mLinkHighlight != 0)
			tintLinks(pageIndex, image, pageWidth, pageHeight, offsetX, offsetY);
		int[] pixels = new int[width * height];
		image.getRGB(0, 0, width, height, pixels, 0, width);
		// night mode: the colours inverted
		int night = AppHub.getInstance().getNavigator().getDisplayMode() != 0 ? 0x00FFFFFF : 0;
		for (int i = 0; night != 0 && i < pixels.length; i++)
			pixels[i] ^= night;
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return true;
	}

	private void tintLinks(int pageIndex, BufferedImage image, int pageWidth, int pageHeight, int offsetX, int offsetY) {
		Matrix matrix = getPageMatrix(pageIndex, pageWidth, pageHeight);
		matrix.postTranslate(-offsetX, -offsetY);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(0, 0, 255, 48));
		try {
			for (PDAnnotation annotation : mDocument.getPage(pageIndex).getAnnotations()) {
				if (!(annotation instanceof PDAnnotationLink) || annotation.getRectangle() == null)
					continue;
				PDRectangle r = annotation.getRectangle();
				RectF rect = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
				matrix.mapRect(rect);
				graphics.fillRect((int) rect.left, (int) rect.top, (int) Math.ceil(rect.width()), (int) Math.ceil(rect.height()));
			}
		} catch (IOException e) {
			// an unreadable annotation list leaves the page untinted
		}
		graphics.dispose();
	}

	/**
	 * Hands the page, with its text and annotations, to the listener; an index outside the
	 * document gives (false, null).
	 */
	public void getPage(int pageIndex, final ResultListener<DM_Page, Void, Void> listener) {
		final DM_Page page = loadPage(pageIndex);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onResult(page != null, page, null, null);
			}
		});
	}

	/**
	 * The page object, built on first use: rotation, characters, and one DM_Annot for each PDF
	 * annotation except popups. Annotations without an NM are given one.
	 */
	synchronized DM_Page loadPage(int pageIndex) {
		if (mDocument == null || pageIndex < 0 || pageIndex >= mDocument.getNumberOfPages())
			return null;
		DM_Page page = mPages.get(pageIndex);
		if (page != null)
			return page;
		page = new DM_Page(this, pageIndex);
		PDPage pdPage = mDocument.getPage(pageIndex);
		page.mRotate = pdPage.getRotation();
		for (DM_TextPage.CharInfo info : readChars(pageIndex, null))
			page.ndkGetTextPage().ndkAddChar(info);
		try {
			for (PDAnnotation annotation : pdPage.getAnnotations()) {
				if (annotation instanceof PDAnnotationPopup)
					continue;
				if (annotation.getAnnotationName() == null || annotation.getAnnotationName().length() == 0)
					annotation.setAnnotationName(UUID.randomUUID().toString());
				page.ndkAddAnnot(toAnnot(page, annotation));
			}
		} catch (IOException e) {
			// a page whose annotation list can't be read shows none
		}
		page.onLoaded();
		page.mIsDamaged = false;
		mPages.put(pageIndex, page);
		return page;
	}

	/**
	 * Fills the item's children from the outline: the top level for a new item, otherwise the
	 * entries under the item.
	 */
	public void getOutlineInfo(final OutlineItem item, final ResultListener<OutlineItem, Void, Void> listener) {
		final boolean ok = readOutline(item);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onResult(ok, item, null, null);
			}
		});
	}

	private synchronized boolean readOutline(OutlineItem item) {
		item.mChildren.clear();
		if (mDocument == null)
			return false;
		PDOutlineNode node = item.mNode != null ? item.mNode : mDocument.getDocumentCatalog().getDocumentOutline();
		if (node == null)
			return true;
		for (PDOutlineItem child : node.children()) {
			OutlineItem entry = new OutlineItem();
			entry.mNode = child;
			entry.mTitle = child.getTitle() != null ? child.getTitle() : "";
			entry.mHaveChild = child.hasChildren();
			entry.mLevel = item.mLevel + 1;
			float[] target = null;
			try {
				target = resolveTarget(child.getDestination(), child.getAction());
			} catch (IOException e) {
				// an entry with an unreadable target goes nowhere
			}
			if (target != null) {
				entry.mPageIndex = (int) target[0];
				entry.mX = target[1];
				entry.mY = target[2];
			}
			item.mChildren.add(entry);
		}
		return true;
	}

	/**
	 * Page index, x and y of a destination or GoTo action, or null. Unknown coordinates give the
	 * page's top left corner.
	 */
	private float[] resolveTarget(PDDestination destination, PDAction action) throws IOException {
		if (destination == null && action instanceof PDActionGoTo)
			destination = ((PDActionGoTo) action).getDestination();
		if (destination instanceof PDNamedDestination)
			destination = mDocument.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
		if (!(destination instanceof PDPageDestination))
			return null;
		PDPageDestination pageDestination = (PDPageDestination) destination;
		int pageIndex = pageDestination.retrievePageNumber();
		if (pageIndex < 0 || pageIndex >= mDocument.getNumberOfPages())
			return null;
		PDRectangle box = mDocument.getPage(pageIndex).getCropBox();
		float x = box.getLowerLeftX();
		float y = box.getUpperRightY();
		if (pageDestination instanceof PDPageXYZDestination) {
			PDPageXYZDestination xyz = (PDPageXYZDestination) pageDestination;
			if (xyz.getLeft() != -1)
				x = xyz.getLeft();
			if (xyz.getTop() != -1)
				y = xyz.getTop();
		} else if (pageDestination instanceof PDPageFitWidthDestination) {
			if (((PDPageFitWidthDestination) pageDestination).getTop() != -1)
				y = ((PDPageFitWidthDestination) pageDestination).getTop();
		} else if (pageDestination instanceof PDPageFitRectangleDestination) {
			x = ((PDPageFitRectangleDestination) pageDestination).getLeft();
			y = ((PDPageFitRectangleDestination) pageDestination).getTop();
		}
		return new float[] { pageIndex, x, y };
	}

	/**
	 * Finds every occurrence of the text on the page, ignoring case. The listener gets
	 * (true, pageIndex, text, hits), later than this call returns.
	 */
	public void searchPage(final int pageIndex, final String text, final ResultListener<Integer, String, ArrayList<SearchResult>> listener) {
		final ArrayList<SearchResult> results = search(pageIndex, text);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onResult(results != null, pageIndex, text, results);
			}
		});
	}

	synchronized ArrayList<SearchResult> search(int pageIndex, String text) {
		if (mDocument == null || pageIndex < 0 || pageIndex >= mDocument.getNumberOfPages() || text == null)
			return null;
		ArrayList<SearchResult> results = new ArrayList<SearchResult>();
		if (text.length() == 0)
			return results;
		StringBuilder pageText = new StringBuilder();
		ArrayList<DM_TextPage.CharInfo> chars = readChars(pageIndex, pageText);
		String haystack = pageText.toString().toLowerCase(Locale.ROOT);
		String needle = text.toLowerCase(Locale.ROOT);
		for (int start = haystack.indexOf(needle); start >= 0; start = haystack.indexOf(needle, start + needle.length())) {
			int end = start + needle.length();
			int lineStart = pageText.lastIndexOf("\n", start) + 1;
			int lineEnd = pageText.indexOf("\n", end);
			SearchResult result = new SearchResult(pageIndex, pageText.substring(lineStart, lineEnd < 0 ? pageText.length() : lineEnd).trim(), 1);
			RectF line = null;
			for (int i = start; i < end; i++) {
				DM_TextPage.CharInfo info = chars.get(i);
				if (info == null)
					continue;
				DM_RectF box = info.mCharBox;
				// chars of one baseline join into one rect
				if (line != null && Math.abs(line.bottom - box.bottom) < 0.5f * Math.abs(box.top - box.bottom)) {
					line.left = Math.min(line.left, box.left);
					line.right = Math.max(line.right, box.right);
					line.top = Math.max(line.top, box.top);
					line.bottom = Math.min(line.bottom, box.bottom);
				} else {
					line = box.toRectF();
					result.mRects.add(line);
				}
			}
			results.add(result);
		}
		return results;
	}

	/**
	 * The page's characters in reading order. With text given, it also gets the page text, one
	 * char per list entry; word gaps and line ends appear there as ' ' and '\n' with a null entry.
	 */
	private ArrayList<DM_TextPage.CharInfo> readChars(int pageIndex, final StringBuilder text) {
		final ArrayList<DM_TextPage.CharInfo> chars = new ArrayList<DM_TextPage.CharInfo>();
		try {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String string, List<TextPosition> positions) {
					for (TextPosition position : positions) {
						org.apache.pdfbox.util.Matrix tm = position.getTextMatrix();
						float x = tm.getTranslateX();
						float y = tm.getTranslateY();
						float h = position.getHeightDir();
						DM_RectF box = new DM_RectF(x, y + h, x + position.getWidthDirAdj(), y - h / 4);
						Matrix matrix = new Matrix();
						matrix.setValues(new float[] { tm.getScaleX(), tm.getShearX(), x, tm.getShearY(), tm.getScaleY(), y, 0, 0, 1 });
						String unicode = position.getUnicode();
						for (int i = 0; i < unicode.length(); i++) {
							DM_TextPage.CharInfo info = new DM_TextPage.CharInfo(unicode.charAt(i), position.getFontSizeInPt(), x, y,
									box, matrix, chars.size(), matrix, position.getDir() == 90 || position.getDir() == 270);
							if (text != null)
								text.append(unicode.charAt(i));
							chars.add(info);
						}
					}
				}

				@Override
				protected void writeWordSeparator() {
					if (text != null) {
						text.append(' ');
						chars.add(null);
					}
				}

				@Override
				protected void writeLineSeparator() {
					if (text != null) {
						text.append('\n');
						chars.add(null);
					}
				}
			};
			stripper.setSortByPosition(true);
			stripper.setStartPage(pageIndex + 1);
			stripper.setEndPage(pageIndex + 1);
			stripper.getText(mDocument);
		} catch (IOException e) {
			// what was read before the failure is kept
		}
		return chars;
	}

	public synchronized DocumentInfo getDocumentInfo() {
		DocumentInfo info = new DocumentInfo();
		info.path = mSettings.filePath;
		info.filePath = mSettings.filePath;
		info.fileName = mSettings.fileName != null ? mSettings.fileName
				: mSettings.filePath != null ? new File(mSettings.filePath).getName() : null;
		if (mDocument != null) {
			PDDocumentInformation information = mDocument.getDocumentInformation();
			info.title = information.getTitle();
			info.author = information.getAuthor();
			info.subject = information.getSubject();
			info.keywords = information.getKeywords();
		}
		return info;
	}

	public DocSettings getFileDescriptor() {
		return mSettings;
	}

	public void setFileDescriptor(DocSettings settings) {
		mSettings = settings;
	}

	/**
	 * SECURITY_NONE, SECURITY_PASSWORD or SECURITY_CERTIFICATE; a document whose security is to
	 * be removed counts as none.
	 */
	public synchronized int getSecurityType() {
		if (mDocument == null || !mDocument.isEncrypted() || mDocument.isAllSecurityToBeRemoved())
			return SECURITY_NONE;
		String filter = mDocument.getEncryption().getFilter();
		if ("Standard".equals(filter))
			return SECURITY_PASSWORD;
		return SECURITY_CERTIFICATE;
	}

	/**
	 * The handler of a password-protected document, the same object each time; null for other
	 * documents.
	 */
	public synchronized SecurityHandler getSecurityHandler() {
		if (getSecurityType() != SECURITY_PASSWORD)
			return null;
		if (mPasswordSecurity == null) {
			mPasswordSecurity = new SecurityHandler() {
				@Override
				public void removeSecurity(final ResultListener<Void, Void, Void> callback) {
					removePasswordSecurity();
					post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onResult(true, null, null, null);
						}
					});
				}
			};
		}
		return mPasswordSecurity;
	}

	private synchronized void removePasswordSecurity() {
		mDocument.setAllSecurityToBeRemoved(true);
		setModified(true);
	}

	/**
	 * An RMS document (its descriptor titled by the "MicrosoftRms" handler) has the rights of its
	 * policy, as P-bits in the descriptor's version, 1 for the owner's; not those of its decrypted copy.
	 */
	private AccessPermission permission() {
		if (mDocument != null && mSettings != null && "MicrosoftRms".equals(mSettings.title))
			return mSettings.version == 1 ? AccessPermission.getOwnerAccessPermission() : new AccessPermission(mSettings.version);
		return mDocument != null ? mDocument.getCurrentAccessPermission() : new AccessPermission(0);
	}

	public synchronized boolean isOwner() {
		return mDocument != null && permission().isOwnerPermission();
	}

	/** True for a password-protected document opened with the user password. */
	public synchronized boolean canUpgradeToOwner() {
		return getSecurityType() == SECURITY_PASSWORD && !isOwner();
	}

	public synchronized boolean canAddAnnot() {
		return mDocument != null && permission().canModifyAnnotations();
	}

	public synchronized boolean canFillForm() {
		return mDocument != null && permission().canFillInForm();
	}

	public synchronized boolean canModifyContents() {
		return mDocument != null && permission().canModify();
	}

	/** Whether the document may be saved over its own file. */
	public synchronized boolean canModifyFile() {
		if (mDocument == null || mSettings.readOnly || mSettings.filePath == null)
			return false;
		File file = new File(mSettings.filePath).getAbsoluteFile();
		return file.canWrite() && file.getParentFile() != null && file.getParentFile().canWrite();
	}

	/**
	 * Whether the document can be written to a new file: with no security or a password's; an RMS
	 * document only by its owner.
	 */
	public synchronized boolean canSaveAsFile() {
		return mDocument != null && getSecurityType() != SECURITY_CERTIFICATE
				&& (mSettings == null || !"MicrosoftRms".equals(mSettings.title) || isOwner());
	}

	public synchronized boolean haveXfaForm() {
		if (mDocument == null)
			return false;
		PDAcroForm form = mDocument.getDocumentCatalog().getAcroForm(null);
		return form != null && form.hasXFA();
	}

	/** A shared-review file carries a collaboration dictionary in its catalog. */
	public synchronized boolean isShareReviewFile() {
		return mDocument != null && mDocument.getDocumentCatalog().getCOSObject().containsKey(COSName.getPDFName("Collab"));
	}

	public boolean isModified() {
		return mModified;
	}

	public void setModified(boolean modified) {
		mModified = modified;
		// The descriptor keeps that the file changed since it was opened; a save does not clear it.
		if (mSettings != null && modified)
			mSettings.modified = true;
	}

	public DM_Annot getCurrentAnnot() {
		return mCurrentAnnot;
	}

	/**
	 * Selects an annotation, or none with null. The handler of the one left is asked to refresh
	 * it (committing pending edits), then the handler of the new one is given it; the flag is
	 * passed on to both.
	 */
	public void setCurrentAnnot(DM_Annot annot, boolean flag) {
		DM_Annot previous = mCurrentAnnot;
		if (previous == annot)
			return;
		mCurrentAnnot = annot;
		events().notifyAnnotReplaced(previous, annot);
		if (previous != null && previous.getAnnotHandler() != null)
			previous.getAnnotHandler().refreshAnnot(previous, flag);
		if (annot != null && annot.getAnnotHandler() != null)
			annot.getAnnotHandler().setAnnot(annot, flag);
	}

	/**
	 * Selects the annotation with the given NM on the page, if it is there.
	 */
	public void jumpToAnnot(int pageIndex, String nm) {
		DM_Page page = loadPage(pageIndex);
		DM_Annot annot = page != null && nm != null ? page.getAnnot(nm) : null;
		if (annot != null)
			setCurrentAnnot(annot, true);
	}

	/**
	 * Records a change for undo and tells the undo listeners; a new change drops whatever could
	 * be redone. Null is ignored.
	 */
	public void addUndoItem(IDM_UndoItem item) {
		if (item == null)
			return;
		mUndoItems.add(item);
		mRedoItems.clear();
		events().notifyUndoAdded(this, item);
	}

	public void clearUndoRedo() {
		mUndoItems.clear();
		mRedoItems.clear();
	}

	public boolean canUndo() {
		return !mUndoItems.isEmpty();
	}

	public boolean canRedo() {
		return !mRedoItems.isEmpty();
	}

	/**
	 * Undoes the latest change, between the undo listeners' started and finished calls; false
	 * when there is none or the item could not undo it.
	 */
	public boolean undo() {
		if (mUndoItems.isEmpty())
			return false;
		IDM_UndoItem item = mUndoItems.remove(mUndoItems.size() - 1);
		mRedoItems.add(item);
		events().notifyUndoStarted(this, item);
		boolean done = item.undo();
		events().notifyUndoFinished(this, item);
		return done;
	}

	public boolean redo() {
		if (mRedoItems.isEmpty())
			return false;
		IDM_UndoItem item = mRedoItems.remove(mRedoItems.size() - 1);
		mUndoItems.add(item);
		boolean done = item.redo();
		events().notifyUndoRedone(this, item);
		return done;
	}

	/**
	 * Registers the work done under a handler name; it takes precedence over the engine's own
	 * handlers of that name (the annotation types, "FlattenTool", "Standard").
	 */
	public void registerEventHandler(String name, EventHandler handler) {
		mHandlers.put(name, handler);
	}

	public void unregisterEventHandler(String name) {
		mHandlers.remove(name);
	}

	/**
	 * The one door through which tools send work to the engine. category is HANDLER_TOOL,
	 * HANDLER_ANNOT or HANDLER_SECURITY, name the handler. The callback gets the event (with any
	 * results in it), the success and the event's page (null when mPageIndex is -1), on the main
	 * looper after this call returns. An unknown handler fails.
	 */
	public void handleJniEvent(int category, String name, final DM_Event event, final AnnotResultCallback callback) {
		final DM_Page page = event.mPageIndex >= 0 ? loadPage(event.mPageIndex) : null;
		final boolean ok = dispatch(category, name, event);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onResult(event, ok, page);
			}
		});
	}

	/**
	 * Same work as handleJniEvent, done while a document is rebuilt after running out of memory:
	 * the callback, if any, runs at once.
	 */
	public void handleJniEventForOOM(int category, String name, DM_Event event, AnnotResultCallback callback) {
		DM_Page page = event.mPageIndex >= 0 ? loadPage(event.mPageIndex) : null;
		boolean ok = dispatch(category, name, event);
		if (callback != null)
			callback.onResult(event, ok, page);
	}

	/**
	 * After the work, an event that says it modifies the document marks it modified, and a new
	 * descriptor from the event replaces the current one.
	 */
	private synchronized boolean dispatch(int category, String name, DM_Event event) {
		if (mDocument == null)
			return false;
		boolean ok;
		EventHandler handler = name != null ? mHandlers.get(name) : null;
		if (handler != null)
			ok = handler.onEvent(this, category, event);
		else if (category == HANDLER_TOOL && "FlattenTool".equals(name))
			ok = doFlattenEvent(event);
		else if (category == HANDLER_TOOL && "SignatureTool".equals(name))
			ok = doSignatureEvent(event);
		else if (category == HANDLER_SECURITY && "Standard".equals(name))
			ok = doStandardEvent(event);
		else if (category == HANDLER_SECURITY && "PublicKey".equals(name))
			ok = doPublicKeyEvent(event);
		else if (category == HANDLER_ANNOT && "Widget".equals(name) || category == HANDLER_TOOL && "FormFillerTool".equals(name))
			ok = mForm.onEvent(this, mDocument, event);
		else if (category == HANDLER_ANNOT)
			ok = doAnnotEvent(event);
		else
			ok = false;
		if (ok) {
			if (event.isModifyDocument())
				setModified(true);
			DocSettings settings = event.reloadFileDescriptor();
			if (settings != null)
				mSettings = settings;
		}
		return ok;
	}

	/**
	 * REMOVE_SECURITY drops the password protection; SET_SECURITY encrypts with the user and owner
	 * passwords (keys 102, 103) and P-bits (key 104), writes the file to key 101's path or over
	 * its own, and opens it again with the owner password; CHECK_USER/OWNER_PASSWORD put in key 1
	 * whether the password opens the file (as its owner).
	 */
	private boolean doStandardEvent(DM_Event event) {
		String path = (String) event.mDatas.getValue(KEY_PATH);
		if (event.mType == SET_SECURITY) {
			String owner = (String) event.mDatas.getValue(KEY_OWNER_PASSWORD);
			String user = (String) event.mDatas.getValue(KEY_USER_PASSWORD);
			// With no owner password PDFBox takes the user password as the owner's.
			owner = owner.isEmpty() ? user : owner;
			if (!protectTo(new StandardProtectionPolicy(owner, user, new AccessPermission((Integer) event.mDatas.getValue(KEY_PERMISSIONS))),
					path != null ? path : mSettings.filePath, owner, null))
				return false;
			mSettings.password = owner;
			return true;
		}
		if (event.mType == CHECK_USER_PASSWORD || event.mType == CHECK_OWNER_PASSWORD) {
			boolean valid;
			try (PDDocument document = Loader.loadPDF(new File(mSettings.filePath), (String) event.mDatas.getValue(KEY_PASSWORD))) {
				valid = event.mType == CHECK_USER_PASSWORD || document.getCurrentAccessPermission().isOwnerPermission();
			} catch (IOException e) {
				valid = false;
			}
			event.mDatas.setValue(KEY_PASSWORD_VALID, valid);
			return true;
		}
		if (event.mType != REMOVE_SECURITY || getSecurityType() != SECURITY_PASSWORD)
			return false;
		removePasswordSecurity();
		return true;
	}

	/**
	 * REMOVE_SECURITY drops the certificate protection. SET_SECURITY encrypts to the certificates
	 * under KEY_CERTIFICATES, each with the P-bits at the same place under KEY_CERT_PERMISSIONS,
	 * writes the file over its own or, when key 1 holds true, to key 2's path, and opens it again
	 * with the PFX under KEY_KEYSTORE and its password (KEY_PASSWORD). Without a PFX the file is
	 * written but can't be opened here, and the event fails.
	 */
	@SuppressWarnings("unchecked")
	private boolean doPublicKeyEvent(DM_Event event) {
		if (event.mType == REMOVE_SECURITY && getSecurityType() == SECURITY_CERTIFICATE) {
			removePasswordSecurity();
			return true;
		}
		if (event.mType != SET_SECURITY)
			return false;
		List<X509Certificate> certificates = (List<X509Certificate>) event.mDatas.getValue(KEY_CERTIFICATES);
		List<Integer> permissions = (List<Integer>) event.mDatas.getValue(KEY_CERT_PERMISSIONS);
		String keyStore = (String) event.mDatas.getValue(KEY_KEYSTORE);
		String password = (String) event.mDatas.getValue(KEY_PASSWORD);
		String path = Boolean.TRUE.equals(event.mDatas.getValue(1)) ? (String) event.mDatas.getValue(2) : mSettings.filePath;
		PublicKeyProtectionPolicy policy = new PublicKeyProtectionPolicy();
		for (int i = 0; i < certificates.size(); i++) {
			PublicKeyRecipient recipient = new PublicKeyRecipient();
			recipient.setX509(certificates.get(i));
			recipient.setPermission(new AccessPermission(permissions.get(i)));
			policy.addRecipient(recipient);
		}
		policy.setEncryptionKeyLength(128);
		if (!protectTo(policy, path, password, keyStore))
			return false;
		mSettings.password = password;
		return true;
	}

	/**
	 * Encrypts with the policy and writes beside path (the open file is still read from); that copy
	 * is opened with the password, and the PFX keyStore when not null, and only then renamed onto
	 * path and shown. On failure the file at path and the shown document are kept, the document
	 * with the security it had; encrypted to certificates with no PFX, the file is written and the
	 * event fails.
	 */
	private boolean protectTo(org.apache.pdfbox.pdmodel.encryption.ProtectionPolicy policy, String path, String password, String keyStore) {
		File temp = new File(path + ".saving");
		PDDocument reopened = null;
		// The protection gets an encryption dictionary of its own, so the document's own one (none
		// for a plain file) can be put back.
		PDEncryption encryption = mDocument.getEncryption();
		boolean removed = mDocument.isAllSecurityToBeRemoved();
		try {
			mDocument.setEncryptionDictionary(new PDEncryption());
			mDocument.protect(policy);
			mDocument.save(temp);
			try (FileInputStream in = keyStore != null ? new FileInputStream(keyStore) : null) {
				if (in != null || !(policy instanceof PublicKeyProtectionPolicy))
					reopened = Loader.loadPDF(temp, password, in, null);
			}
			if (!temp.renameTo(new File(path)))
				throw new IOException("rename");
		} catch (IOException e) {
			org.apache.pdfbox.io.IOUtils.closeQuietly(reopened);
			temp.delete();
			mDocument.setEncryptionDictionary(encryption);
			mDocument.getDocument().setEncryptionDictionary(encryption != null ? encryption.getCOSObject() : null);
			mDocument.setAllSecurityToBeRemoved(removed);
			return false;
		}
		if (reopened == null) {
			// The file holds every change; closing the document writes nothing over it.
			setModified(false);
			return false;
		}
		org.apache.pdfbox.io.IOUtils.closeQuietly(mDocument);
		mDocument = reopened;
		mRenderer = newRenderer();
		mPages.clear();
		mCurrentAnnot = null;
		return true;
	}

	/**
	 * FLATTEN draws the annotations and form fields into the page contents and writes the result
	 * to the path under key 101, or over the file; SAVE writes over the file and SAVE_AS to the
	 * path.
	 */
	private boolean doFlattenEvent(DM_Event event) {
		String path = (String) event.mDatas.getValue(KEY_PATH);
		switch (event.mType) {
		case FLATTEN:
			try {
				flatten();
			} catch (IOException e) {
				return false;
			}
			return write(path != null ? path : mSettings.filePath);
		case SAVE:
			return write(mSettings.filePath);
		case SAVE_AS:
			return path != null && write(path);
		default:
			return false;
		}
	}

	private void flatten() throws IOException {
		PDAcroForm form = mDocument.getDocumentCatalog().getAcroForm(null);
		if (form != null)
			form.flatten();
		for (PDPage page : mDocument.getPages()) {
			List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
			PDPageContentStream content = null;
			try {
				for (PDAnnotation annotation : page.getAnnotations()) {
					if (annotation instanceof PDAnnotationLink) {
						kept.add(annotation);
						continue;
					}
					if (annotation instanceof PDAnnotationPopup || annotation.isHidden() || annotation.isInvisible() || annotation.isNoView()
							|| annotation.getCOSObject().containsKey(COSName.IRT))
						continue;
					if (annotation.getNormalAppearanceStream() == null)
						annotation.constructAppearances(mDocument);
					PDAppearanceStream appearance = annotation.getNormalAppearanceStream();
					PDRectangle rect = annotation.getRectangle();
					if (appearance == null || rect == null || appearance.getBBox() == null)
						continue;
					// The appearance box, taken through its matrix, is fitted onto the annotation rect.
					RectF box = transformedBox(appearance);
					if (box.width() == 0 || box.height() == 0)
						continue;
					float sx = rect.getWidth() / box.width();
					float sy = rect.getHeight() / box.height();
					if (content == null)
						content = new PDPageContentStream(mDocument, page, PDPageContentStream.AppendMode.APPEND, true, true);
					content.saveGraphicsState();
					content.transform(new org.apache.pdfbox.util.Matrix(sx, 0, 0, sy, rect.getLowerLeftX() - box.left * sx, rect.getLowerLeftY() - box.top * sy));
					content.drawForm(appearance);
					content.restoreGraphicsState();
				}
			} finally {
				if (content != null)
					content.close();
			}
			page.setAnnotations(kept);
		}
		mPages.clear();
		mCurrentAnnot = null;
	}

	/** The appearance's bbox through its matrix, with top holding the lower y. */
	private static RectF transformedBox(PDAppearanceStream appearance) {
		PDRectangle bbox = appearance.getBBox();
		org.apache.pdfbox.util.Matrix m = appearance.getMatrix();
		float[][] corners = { { bbox.getLowerLeftX(), bbox.getLowerLeftY() }, { bbox.getUpperRightX(), bbox.getLowerLeftY() },
				{ bbox.getLowerLeftX(), bbox.getUpperRightY() }, { bbox.getUpperRightX(), bbox.getUpperRightY() } };
		RectF box = null;
		for (float[] c : corners) {
			float x = m.getScaleX() * c[0] + m.getShearX() * c[1] + m.getTranslateX();
			float y = m.getShearY() * c[0] + m.getScaleY() * c[1] + m.getTranslateY();
			if (box == null)
				box = new RectF(x, y, x, y);
			else
				box.union(x, y);
		}
		return box;
	}

	/**
	 * SignatureTool's OP_CREATE: a stamp on mPageIndex filling the DM_RectF under key 2, whose
	 * appearance is the Bitmap under key 1. event.mNM gets the stamp's NM; the caller adds it to
	 * the page's list, as with the other annotations.
	 */
	private boolean doSignatureEvent(DM_Event event) {
		Object bitmap = event.mDatas.getValue(1);
		Object rect = event.mDatas.getValue(2);
		if (event.mType != DM_Event.OP_CREATE || !(bitmap instanceof Bitmap) || !(rect instanceof DM_RectF)
				|| event.mPageIndex < 0 || event.mPageIndex >= mDocument.getNumberOfPages())
			return false;
		Bitmap image = (Bitmap) bitmap;
		DM_RectF r = (DM_RectF) rect;
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		BufferedImage buffered = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		buffered.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
		PDPage page = mDocument.getPage(event.mPageIndex);
		PDAnnotationRubberStamp stamp = new PDAnnotationRubberStamp();
		PDRectangle box = new PDRectangle(Math.min(r.left, r.right), Math.min(r.top, r.bottom), Math.abs(r.right - r.left), Math.abs(r.top - r.bottom));
		stamp.setRectangle(box);
		stamp.setAnnotationName(UUID.randomUUID().toString());
		stamp.setPrinted(true);
		PDAppearanceStream appearance = new PDAppearanceStream(mDocument);
		appearance.setBBox(new PDRectangle(box.getWidth(), box.getHeight()));
		appearance.setResources(new PDResources());
		try {
			try (PDAppearanceContentStream content = new PDAppearanceContentStream(appearance)) {
				content.drawImage(LosslessFactory.createFromImage(mDocument, buffered), 0, 0, box.getWidth(), box.getHeight());
			}
			PDAppearanceDictionary appearances = new PDAppearanceDictionary();
			appearances.setNormalAppearance(appearance);
			stamp.setAppearance(appearances);
			stamp.setPage(page);
			List<PDAnnotation> annotations = page.getAnnotations();
			annotations.add(stamp);
			page.setAnnotations(annotations);
		} catch (IOException e) {
			return false;
		}
		event.mNM = stamp.getAnnotationName();
		return true;
	}

	/**
	 * The engine's own annotation work: OP_CREATE / OP_INSERT add a PDF annotation from the
	 * event's undo item, OP_DELETE removes the one with the event's NM, OP_MODIFY gives it the
	 * item's values (the old ones with mUseOldValue); link jumps fill in the target, and the link
	 * highlight is kept for drawing.
	 */
	private boolean doAnnotEvent(DM_Event event) {
		try {
			switch (event.mType) {
			case DM_Event.OP_CREATE:
			case DM_Event.OP_INSERT:
				return createAnnotation(event);
			case DM_Event.OP_DELETE:
				return deleteAnnotation(event);
			case DM_Event.OP_MODIFY:
				return modifyAnnotation(event);
			case OP_LINK_JUMP:
				return jumpLink(event);
			case OP_LINK_HIGHLIGHT:
				mLinkHighlight = event.mTag;
				return true;
			default:
				return false;
			}
		} catch (IOException e) {
			return false;
		}
	}

	private boolean createAnnotation(DM_Event event) throws IOException {
		DM_UndoItem item = event.mUndoItem;
		if (item == null || item.mType == null || event.mPageIndex < 0)
			return false;
		PDPage page = mDocument.getPage(event.mPageIndex);
		COSDictionary dictionary = new COSDictionary();
		dictionary.setItem(COSName.TYPE, COSName.ANNOT);
		dictionary.setName(COSName.SUBTYPE, item.mType);
		PDAnnotation annotation = PDAnnotation.createAnnotation(dictionary);
		if (item.mNM == null || item.mNM.length() == 0)
			item.mNM = UUID.randomUUID().toString();
		annotation.setAnnotationName(item.mNM);
		event.mNM = item.mNM;
		writeAnnotation(page, annotation, item, false);
		annotation.setPage(page);
		List<PDAnnotation> annotations = page.getAnnotations();
		annotations.add(annotation);
		page.setAnnotations(annotations);
		annotation.constructAppearances(mDocument);
		return true;
	}

	private boolean deleteAnnotation(DM_Event event) throws IOException {
		String nm = event.mNM != null ? event.mNM : event.mUndoItem != null ? event.mUndoItem.mNM : null;
		PDAnnotation annotation = findAnnotation(event.mPageIndex, nm);
		if (annotation == null)
			return false;
		PDPage page = mDocument.getPage(event.mPageIndex);
		List<PDAnnotation> annotations = page.getAnnotations();
		annotations.remove(annotation);
		COSBase popup = annotation.getCOSObject().getDictionaryObject(COSName.POPUP);
		if (popup != null)
			annotations.removeIf(a -> a.getCOSObject() == popup);
		page.setAnnotations(annotations);
		return true;
	}

	private boolean modifyAnnotation(DM_Event event) throws IOException {
		DM_UndoItem item = event.mUndoItem;
		String nm = event.mNM != null ? event.mNM : item != null ? item.mNM : null;
		PDAnnotation annotation = findAnnotation(event.mPageIndex, nm);
		if (annotation == null || item == null)
			return false;
		writeAnnotation(mDocument.getPage(event.mPageIndex), annotation, item, event.mUseOldValue);
		annotation.constructAppearances(mDocument);
		return true;
	}

	private boolean jumpLink(DM_Event event) throws IOException {
		PDAnnotation annotation = findAnnotation(event.mPageIndex, event.mNM);
		if (!(annotation instanceof PDAnnotationLink))
			return false;
		PDAnnotationLink link = (PDAnnotationLink) annotation;
		PDAction action = link.getAction();
		if (action instanceof PDActionURI) {
			event.mTag = LINK_URI;
			event.mDatas.setValue(KEY_DEST_URI, ((PDActionURI) action).getURI());
			return true;
		}
		if (action instanceof PDActionLaunch) {
			if (((PDActionLaunch) action).getFile() == null)
				return false;
			event.mTag = LINK_LAUNCH;
			event.mDatas.setValue(KEY_DEST_URI, ((PDActionLaunch) action).getFile().getFile());
			return true;
		}
		float[] target = resolveTarget(link.getDestination(), action);
		if (target == null)
			return false;
		event.mTag = LINK_DEST;
		event.mDatas.setValue(KEY_DEST_PAGE, (int) target[0]);
		event.mDatas.setValue(KEY_DEST_X, target[1]);
		event.mDatas.setValue(KEY_DEST_Y, target[2]);
		return true;
	}

	private PDAnnotation findAnnotation(int pageIndex, String nm) throws IOException {
		if (nm == null || pageIndex < 0 || pageIndex >= mDocument.getNumberOfPages())
			return null;
		for (PDAnnotation annotation : mDocument.getPage(pageIndex).getAnnotations()) {
			if (nm.equals(annotation.getAnnotationName()))
				return annotation;
		}
		return null;
	}

	/**
	 * Writes one side of the undo item into the PDF annotation: rect, colour and opacity, border,
	 * flags, texts, dates, reply link and the point list of the item's DATA_POINTS.
	 */
	private void writeAnnotation(PDPage page, PDAnnotation annotation, DM_UndoItem item, boolean old) throws IOException {
		COSDictionary d = annotation.getCOSObject();
		DM_RectF rect = old ? item.mOldBBox : item.mBBox;
		if (rect != null) {
			annotation.setRectangle(new PDRectangle(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
					Math.abs(rect.right - rect.left), Math.abs(rect.top - rect.bottom)));
		}
		int color = old ? item.mOldColor : item.mColor;
		annotation.setColor(new PDColor(new float[] { (color & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, ((color >> 16) & 0xFF) / 255f },
				PDDeviceRGB.INSTANCE));
		d.setFloat(COSName.CA, (old ? item.mOldOpacity : item.mOpacity) / 255f);
		COSDictionary border = new COSDictionary();
		border.setItem(COSName.TYPE, COSName.getPDFName("Border"));
		border.setFloat(COSName.W, old ? item.mOldLineWidth : item.mLineWidth);
		String style = old ? item.mOldBorderStyle : item.mBorderStyle;
		if (style != null && style.length() > 0)
			border.setName(COSName.S, style);
		ArrayList<Float> dashes = old ? item.mOldDashes : item.mDashes;
		if (dashes != null && !dashes.isEmpty()) {
			COSArray array = new COSArray();
			for (Float dash : dashes)
				array.add(new COSFloat(dash));
			border.setItem(COSName.D, array);
		}
		d.setItem(COSName.BS, border);
		// A zero /RD keeps the rect as given: the appearance is drawn inside it, border included.
		String type = annotation.getSubtype();
		if ("Square".equals(type) || "Circle".equals(type) || "FreeText".equals(type) || "Caret".equals(type)) {
			COSArray differences = new COSArray();
			for (int i = 0; i < 4; i++)
				differences.add(new COSFloat(0));
			d.setItem(COSName.RD, differences);
		}
		annotation.setAnnotationFlags(old ? item.mOldFlags : item.mFlags);
		setText(d, "Subj", old ? item.mOldSubject : item.mSubject);
		setText(d, "T", old ? item.mOldAuthor : item.mAuthor);
		setText(d, "Contents", old ? item.mOldContents : item.mContents);
		setText(d, "M", old ? item.mOldModifiedDate : item.mModifiedDate);
		if (!old)
			setText(d, "CreationDate", item.mCreationDate);
		String intent = old ? item.mOldIntent : item.mIntent;
		if (intent != null && intent.length() > 0)
			d.setName(COSName.getPDFName("IT"), intent);
		String replyType = old ? item.mOldReplyType : item.mReplyType;
		if (replyType != null && replyType.length() > 0)
			d.setName(COSName.getPDFName("RT"), replyType);
		PDAnnotation parent = findAnnotation(mDocument.getPages().indexOf(page), old ? item.mOldReplyTo : item.mReplyTo);
		if (parent != null)
			d.setItem(COSName.IRT, parent.getCOSObject());
		Object points = (old ? item.mOldDatas : item.mDatas).getValue(DM_Annot.DATA_POINTS);
		if (points instanceof List)
			writePoints(annotation, (List<?>) points, rect);
		else if (annotation.getSubtype() != null && isTextMarkup(annotation.getSubtype()) && rect != null)
			writePoints(annotation, new ArrayList<Object>(), rect);
		Object icon = (old ? item.mOldDatas : item.mDatas).getValue(DM_Annot.DATA_ICON);
		if (icon instanceof String)
			d.setName(COSName.NAME, (String) icon);
		Object entries = (old ? item.mOldDatas : item.mDatas).getValue(DM_Annot.DATA_ENTRIES);
		if (entries instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) entries).entrySet()) {
				String name = (String) entry.getKey();
				COSName key = COSName.getPDFName(name.startsWith("/") ? name.substring(1) : name);
				Object value = entry.getValue();
				if (value instanceof float[]) {
					COSArray array = new COSArray();
					for (float v : (float[]) value)
						array.add(new COSFloat(v));
					d.setItem(key, array);
				} else if (value instanceof String[]) {
					COSArray array = new COSArray();
					for (String v : (String[]) value)
						array.add(COSName.getPDFName(v));
					d.setItem(key, array);
				} else if (value instanceof Boolean) {
					d.setBoolean(key, (Boolean) value);
				} else if (name.startsWith("/")) {
					d.setName(key, (String) value);
				} else {
					d.setString(key, (String) value);
				}
			}
		}
	}

	private static void setText(COSDictionary d, String key, String value) {
		if (value != null)
			d.setString(COSName.getPDFName(key), value);
	}

	private static boolean isTextMarkup(String type) {
		return type.equals("Highlight") || type.equals("Underline") || type.equals("StrikeOut") || type.equals("Squiggly");
	}

	/**
	 * Points go to /Vertices, /InkList, /L or /QuadPoints as the type needs; text markup without
	 * points gets one quad covering the rect.
	 */
	private static void writePoints(PDAnnotation annotation, List<?> points, DM_RectF rect) {
		COSArray array = coordinates(points);
		COSDictionary d = annotation.getCOSObject();
		String type = annotation.getSubtype();
		if ("Polygon".equals(type) || "PolyLine".equals(type)) {
			d.setItem(COSName.getPDFName("Vertices"), array);
		} else if ("Ink".equals(type)) {
			// one array a stroke where the points come as point lists
			COSArray ink = new COSArray();
			for (Object path : points) {
				if (path instanceof List)
					ink.add(coordinates((List<?>) path));
			}
			if (ink.size() == 0)
				ink.add(array);
			d.setItem(COSName.getPDFName("InkList"), ink);
		} else if ("Line".equals(type) && array.size() >= 4) {
			COSArray line = new COSArray();
			for (int i = 0; i < 4; i++)
				line.add(array.get(i));
			d.setItem(COSName.L, line);
		} else if (type != null && isTextMarkup(type)) {
			if (array.size() < 8 && rect != null) {
				float l = Math.min(rect.left, rect.right);
				float r = Math.max(rect.left, rect.right);
				float t = Math.max(rect.top, rect.bottom);
				float b = Math.min(rect.top, rect.bottom);
				array = new COSArray();
				for (float v : new float[] { l, t, r, t, l, b, r, b })
					array.add(new COSFloat(v));
			}
			d.setItem(COSName.getPDFName("QuadPoints"), array);
		}
	}

	/**
	 * Reads a PDF annotation into a DM_Annot, with its point list under DATA_POINTS.
	 */
	private DM_Annot toAnnot(DM_Page page, PDAnnotation annotation) {
		COSDictionary d = annotation.getCOSObject();
		PDRectangle r = annotation.getRectangle();
		DM_RectF rect = r != null ? new DM_RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()) : new DM_RectF();
		int rgb = 0;
		// an empty /C (no colour, as a callout has) has no colour space
		if (annotation.getColor() != null && annotation.getColor().getColorSpace() != null) {
			try {
				rgb = annotation.getColor().toRGB();
			} catch (IOException e) {
				// an unreadable colour reads as black
			}
		}
		int opacity = Math.round(d.getFloat(COSName.CA, 1f) * 255);
		int color = (opacity << 24) | ((rgb & 0xFF) << 16) | (rgb & 0xFF00) | ((rgb >> 16) & 0xFF);
		float lineWidth = 1;
		String borderStyle = null;
		ArrayList<Float> dashes = new ArrayList<Float>();
		COSDictionary border = d.getCOSDictionary(COSName.BS);
		if (border != null) {
			lineWidth = border.getFloat(COSName.W, 1);
			borderStyle = border.getNameAsString(COSName.S);
			COSArray array = border.getCOSArray(COSName.D);
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					if (array.getObject(i) instanceof COSNumber)
						dashes.add(((COSNumber) array.getObject(i)).floatValue());
				}
			}
		} else {
			COSArray array = d.getCOSArray(COSName.BORDER);
			if (array != null && array.size() >= 3 && array.getObject(2) instanceof COSNumber)
				lineWidth = ((COSNumber) array.getObject(2)).floatValue();
		}
		String replyTo = null;
		COSDictionary parent = d.getCOSDictionary(COSName.IRT);
		if (parent != null)
			replyTo = parent.getString(COSName.NM);
		// Other types are made by their handler, when there is one (a type may have its own class),
		// given the intent where the file has one (e.g. FreeTextCallout), else the type.
		com.ralderia.doc.AnnotHandler handler = annotation.getSubtype() != null
				? AppHub.getInstance().getReaderManager().getAnnotHandlerRegistry().getAnnotHandler(annotation.getSubtype()) : null;
		String intent = d.getNameAsString(COSName.getPDFName("IT"));
		DM_Annot annot = "Widget".equals(annotation.getSubtype()) ? mForm.newWidget(page, mDocument, annotation)
				: handler != null ? handler.newAnnot(page, intent != null ? intent : annotation.getSubtype()) : new DM_Annot(page, annotation.getSubtype());
		ArrayList<Object> points = readPoints(d);
		if (points != null)
			annot.mDatas.setValue(DM_Annot.DATA_POINTS, points);
		if (d.getNameAsString(COSName.NAME) != null)
			annot.mDatas.setValue(DM_Annot.DATA_ICON, d.getNameAsString(COSName.NAME));
		// A free text's DA, CL and RD and a line's LE and Cap, as writeAnnotation takes them
		// (DATA_ENTRIES), for its own class.
		HashMap<String, Object> entries = new HashMap<String, Object>();
		for (String key : new String[] { "DA", "CL", "RD" }) {
			COSName name = COSName.getPDFName(key);
			if (d.getCOSArray(name) != null)
				entries.put(key, d.getCOSArray(name).toFloatArray());
			else if (d.getString(name) != null)
				entries.put(key, d.getString(name));
		}
		COSArray ends = d.getCOSArray(COSName.LE);
		if (ends != null && ends.size() == 2)
			entries.put("LE", new String[] { ends.getName(0), ends.getName(1) });
		if (d.getBoolean(COSName.CAP, false))
			entries.put("Cap", true);
		annot.mDatas.setValue(DM_Annot.DATA_ENTRIES, entries);
		annot.ndkSetGeneralInfo(annotation.getSubtype(), rect, color, lineWidth, annotation.getAnnotationFlags(),
				d.getString(COSName.getPDFName("Subj"), ""), annotation.getAnnotationName(), d.getString(COSName.T, ""),
				d.getString(COSName.getPDFName("CreationDate"), ""), d.getString(COSName.M, ""), d.getString(COSName.CONTENTS, ""),
				intent, borderStyle, dashes, replyTo, d.getNameAsString(COSName.getPDFName("RT")));
		return annot;
	}

	/** The x, y pairs of the list's points. */
	private static COSArray coordinates(List<?> points) {
		COSArray array = new COSArray();
		for (Object point : points) {
			if (point instanceof PointF) {
				array.add(new COSFloat(((PointF) point).x));
				array.add(new COSFloat(((PointF) point).y));
			}
		}
		return array;
	}

	/** The point list; an ink's strokes stay apart, one point list each, as writePoints takes them. */
	private static ArrayList<Object> readPoints(COSDictionary d) {
		COSArray array = d.getCOSArray(COSName.getPDFName("Vertices"));
		if (array == null)
			array = d.getCOSArray(COSName.getPDFName("QuadPoints"));
		if (array == null)
			array = d.getCOSArray(COSName.L);
		ArrayList<COSArray> arrays = new ArrayList<COSArray>();
		if (array != null) {
			arrays.add(array);
		} else {
			COSArray ink = d.getCOSArray(COSName.getPDFName("InkList"));
			if (ink == null)
				return null;
			for (int i = 0; i < ink.size(); i++) {
				if (ink.getObject(i) instanceof COSArray)
					arrays.add((COSArray) ink.getObject(i));
			}
		}
		ArrayList<Object> points = new ArrayList<Object>();
		for (COSArray values : arrays) {
			ArrayList<Object> stroke = array != null ? points : new ArrayList<Object>();
			for (int i = 0; i + 1 < values.size(); i += 2) {
				if (values.getObject(i) instanceof COSNumber && values.getObject(i + 1) instanceof COSNumber)
					stroke.add(new PointF(((COSNumber) values.getObject(i)).floatValue(), ((COSNumber) values.getObject(i + 1)).floatValue()));
			}
			if (stroke != points)
				points.add(stroke);
		}
		return points;
	}

	/** The reader's fan-out of document events, reached as DM_Page reaches it. */
	private static DocumentManager events() {
		return (DocumentManager) AppHub.getInstance().getReaderManager().getDocManager();
	}

	private void post(Runnable runnable) {
		mMainHandler.post(runnable);
	}

	/** The catalog's collaboration dictionary of a shared-review file, else null. */
	public synchronized COSDictionary getCollab() {
		return mDocument == null ? null : mDocument.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.getPDFName("Collab"));
	}
}

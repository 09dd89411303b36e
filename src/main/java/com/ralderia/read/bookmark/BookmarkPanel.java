/*
 * Ties one database table per document to a list view. onDocumentOpened names and creates the
 * table, and refresh reopens the cursor that getCount, getItem and getView read. The listener
 * objects built with this panel reach its package fields and methods. loadModule must run before
 * any document opens, because refresh uses the views it inflates. The cursor belongs to the panel:
 * each refresh closes the old one before querying again.
 */
package com.ralderia.read.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.storage.KeyValue;
import com.ralderia.app.storage.SessionStore;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadModule;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The bookmarks of the open document, kept in a table of the app's database named after its file:
 * the panel lists them newest first, adds or removes the current page's, goes to a tapped one and
 * deletes one whose delete button a long press showed. bookmarkFlags and checkStates follow the
 * cursor's rows; a checked row shows its delete button.
 */
public class BookmarkPanel extends BaseAdapter implements AppModule, DocumentLifecycleListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Every column is created as TEXT, so pageIndex is stored and matched as a string.
     */
    private static final String[] COLUMNS = {"description", "createBKTime", "pageIndex", "rotation", "pageWidth", "pageHeight", "offsetX", "offsetY", "fitMode", "scale", "layout", "showImage", "reflowScale"};
    Context context;
    ReadModule uiHost;
    DocumentView documentView;
    String tableName;
    Cursor cursor;
    /**
     * Both lists hold one entry per cursor row, in cursor order; onDocumentOpened fills them and a
     * delete removes the matching index from each.
     */
    ArrayList<Boolean> bookmarkFlags = new ArrayList<>();
    ArrayList<Boolean> checkStates = new ArrayList<>();
    boolean pressed;
    private View rootView;
    private View toggleView;
    private TextView emptyView;

    @Override
    public String getName() {
        return "BookmarkModule";
    }

    @Override
    public boolean loadModule() {
        context = AppHub.getInstance().getContext();
        uiHost = AppHub.getInstance().getReaderManager();
        documentView = uiHost.getDocumentView();
        // The panel view is built once per module load; the toolbar button later hands this same
        // view to the main frame.
        rootView = View.inflate(context, R.layout._30500_rd_bookmark_panel, null);
        toggleView = rootView.findViewById(R.id.rd_bookmark_add);
        toggleView.setOnClickListener(new BookmarkToggleListener(this));
        rootView.findViewById(R.id.rd_bookmark_close).setOnClickListener(new BookmarkPanelClickListener(this));
        emptyView = (TextView) rootView.findViewById(R.id.rd_bookmark_empty);
        ListView listView = (ListView) rootView.findViewById(R.id.rd_bookmark_list);
        listView.setAdapter(this);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(new BookmarkTouchListener(this));

        ITB_BaseItem button = new ToolbarItem(context);
        button.setTag(IconRes.BOOKMARK);
        button.setText(context.getString(R.string.rd_bookmark_title));
        button.setOnClickListener(this);
        uiHost.getMainFrame().getToolbar().addItem(button, ITB_BaseBar.TB_Position.Position_LT);
        // Registered last, so onDocumentOpened only runs once the views it touches exist.
        documentView.registerDocumentListener(this);
        return true;
    }

    /**
     * A newly opened document gets its table, made if it is not there yet, and its list.
     */
    @Override
    public void onDocumentOpened(DM_Document document) {
        // nameUUIDFromBytes gives the same MD5-based UUID for the same path, so reopening a file
        // finds its old table. With the dashes removed, the name is "bookmark_" plus 32 hex
        // digits, 41 characters, made only of letters, digits and underscores.
        tableName = "bookmark_" + UUID.nameUUIDFromBytes(document.getFileDescriptor().filePath.getBytes()).toString().replace("-", "");
        ArrayList<DbColumn> columns = new ArrayList<>();
        for (String column : COLUMNS) {
            columns.add(new DbColumn(column, "TEXT"));
        }
        AppHub.getInstance().getSessionStore().createTable(tableName, columns);
        // refresh must come before the loops, which size both lists from the new cursor; with 3
        // bookmarks they end as [true, true, true] and [false, false, false].
        refresh();
        bookmarkFlags.clear();
        checkStates.clear();
        for (int i = 0; i < cursor.getCount(); i++) {
            bookmarkFlags.add(true);
            checkStates.add(false);
        }
    }

    Cursor getCursor() {
        return cursor;
    }

    boolean isBookmarked(int pageIndex) {
        // pageIndex is compared as text through String.valueOf, matching how the TEXT column
        // stores it; the cursor is closed here because only its count is needed.
        Cursor found = AppHub.getInstance().getSessionStore().query(tableName, null, "pageIndex = ?", new String[]{String.valueOf(pageIndex)}, null, null, null);
        boolean bookmarked = found.getCount() > 0;
        found.close();
        return bookmarked;
    }

    void addBookmark(String table, ContentValues values) {
        AppHub.getInstance().getSessionStore().insert(table, values);
    }

    /**
     * Deletes the rows matching every key and value given.
     */
    void removeBookmark(String table, ArrayList<KeyValue> where) {
        // Builds one "key = ?" clause per pair, joined by AND, with the values bound as arguments:
        // [(_id, 7), (pageIndex, 3)] gives "_id = ? AND pageIndex = ?" and args ["7", "3"].
        StringBuilder selection = new StringBuilder();
        String[] args = new String[where.size()];
        for (int i = 0; i < where.size(); i++) {
            selection.append(i > 0 ? " AND " : "").append(where.get(i).key).append(" = ?");
            args[i] = where.get(i).value;
        }
        AppHub.getInstance().getSessionStore().getDatabase().delete(table, selection.toString(), args);
    }

    /**
     * Reads the table again, newest first, and shows it; the add button shows whether the
     * current page has a bookmark.
     */
    void refresh() {
        // The old cursor is closed before it is replaced so none is left open; on the first call
        // after loading there is none yet.
        if (cursor != null) {
            cursor.close();
        }
        cursor = AppHub.getInstance().getSessionStore().query(tableName, null, null, null, null, null, "_id DESC");
        emptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        // This is a separate query for the page now shown; the list cursor is not used for it.
        toggleView.setSelected(isBookmarked(documentView.getCurrentPage()));
        // Makes the list read getCount and getView again against the new cursor.
        notifyDataSetChanged();
    }

    /**
     * The toolbar button shows the panel, a row's delete button deletes its bookmark.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer && (Integer) v.getTag() == IconRes.BOOKMARK) {
            refresh();
            uiHost.getMainFrame().showPanel(rootView);
        } else if (v.getId() == R.id.rd_bookmark_item_delete) {
            // The delete button's tag is the row position getView gave it, so the cursor is moved
            // there to read that row's _id, and only that row is deleted.
            int position = (Integer) v.getTag();
            cursor.moveToPosition(position);
            ArrayList<KeyValue> where = new ArrayList<>();
            where.add(new KeyValue("_id", cursor.getString(cursor.getColumnIndexOrThrow("_id"))));
            removeBookmark(tableName, where);
            // Removing the same index from both lists keeps them aligned with the cursor, whose
            // later rows shift up by one after refresh.
            bookmarkFlags.remove(position);
            checkStates.remove(position);
            refresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row so that getView shows its delete button, and refresh redraws the list.
        // Returning true consumes the long press, so no item click follows it.
        checkStates.set(position, true);
        refresh();
        return true;
    }

    @Override
    public int getCount() {
        // Zero before the first document opens, when there is no cursor yet.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndexOrThrow("description"));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; rows are told apart by _id only inside onClick.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the texts, the delete button's tag and its visibility are all set
        // again on every call.
        View row = convertView != null ? convertView : View.inflate(context, R.layout._30500_rd_bookmark_item, null);
        cursor.moveToPosition(position);
        ((TextView) row.findViewById(R.id.rd_bookmark_item_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        ((TextView) row.findViewById(R.id.rd_bookmark_item_time)).setText(cursor.getString(cursor.getColumnIndexOrThrow("createBKTime")));
        View delete = row.findViewById(R.id.rd_bookmark_item_delete);
        delete.setTag(position);
        delete.setOnClickListener(this);
        // The size check makes rows beyond the lists' length show no delete button instead of
        // failing.
        delete.setVisibility(checkStates.size() > position && checkStates.get(position) ? View.VISIBLE : View.GONE);
        return row;
    }
}

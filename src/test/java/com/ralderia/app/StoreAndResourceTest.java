package com.ralderia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.core.StateHolder;
import com.ralderia.app.recent.RecentDoc;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.storage.SessionStore;
import com.ralderia.app.util.AppResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the start rests on: resource lookup with its fallback, and the app's SQLite store as
 * the state holder reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndResourceTest {

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
    }

    @Test
    public void resourceLookupFindsByNameAndFallsBackToGivenId() {
        assertEquals(R.string.fx_string_ok, AppResource.getResourceId(AppResource.R2.string, "fx_string_ok", 0));
        assertEquals(R.string.fx_string_cancel,
                AppResource.getResourceId(AppResource.R2.string, "no_such_name", R.string.fx_string_cancel));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fx_string_ok),
                AppResource.getString("misspelt_name", R.string.fx_string_ok));
    }

    @Test
    public void recentStateIsReadNewestFirstAndEmptyWithoutTable() {
        assertTrue(AppHub.getInstance().getStateHolder().getRecentDocs().isEmpty());

        SessionStore store = AppHub.getInstance().getSessionStore();
        store.createTable(StateHolder.TABLE_NAME, Arrays.asList(
                new DbColumn(StateHolder.COLUMN_FILE_PATH, "TEXT"), new DbColumn(StateHolder.COLUMN_OPEN_TIME, "INTEGER")));
        for (Object[] row : new Object[][]{{"/a.pdf", 100L}, {"/b.pdf", 300L}, {"/c.pdf", 200L}}) {
            ContentValues values = new ContentValues();
            values.put(StateHolder.COLUMN_FILE_PATH, (String) row[0]);
            values.put(StateHolder.COLUMN_OPEN_TIME, (Long) row[1]);
            store.insert(StateHolder.TABLE_NAME, values);
        }
        assertEquals(1, store.delete(StateHolder.TABLE_NAME, StateHolder.COLUMN_FILE_PATH, new String[]{"/c.pdf"}));

        List<RecentDoc> items = AppHub.getInstance().getStateHolder().getRecentDocs();
        assertEquals(2, items.size());
        assertEquals("/b.pdf", items.get(0).path);
        assertEquals("/a.pdf", items.get(1).path);
    }
}

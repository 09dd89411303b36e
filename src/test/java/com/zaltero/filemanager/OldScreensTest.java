/*
 * Starts FM_About, FM_Help and FM_Settings with Robolectric and checks what they show and keep.
 * assertShowsAsset requires the screen's WebView to have last loaded the given file from the app's
 * assets, and that file to exist with at least one byte. The settings tests click option views and
 * the folder-name dialog, then build a second FM_Settings and read its settings field, icons and
 * filePath, so the checks cover what was stored rather than what the first screen holds.
 */
package com.Zaltero.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/**
 * The older About, Help and Settings screens as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
    }

    private static void assertShowsAsset(android.app.Activity activity, String asset) throws Exception {
        WebView page = activity.findViewById(R.id.about_help_webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open(asset)) {
            // read returns -1 at end of stream, so this fails for an empty asset as well as a
            // missing one, which would throw on open.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void aboutAndHelpShowTheirBundledPages() throws Exception {
        assertShowsAsset(Robolectric.buildActivity(FM_About.class).setup().get(), "about_help/about_en.html");
        assertShowsAsset(Robolectric.buildActivity(FM_Help.class).setup().get(), "about_help/quick_guide_en.htm");
    }

    @Test
    public void settingsOptionsAndFolderNameAreSavedAndReadBack() {
        FM_Settings settings = Robolectric.buildActivity(FM_Settings.class).setup().get();
        // rememberPosition and toolbar are clicked once each; highlightLinks is clicked twice, so
        // it ends back where it started and is read back as false.
        settings.findViewById(R.id.settings_rememberPosition).performClick();
        settings.findViewById(R.id.settings_toolbar).performClick();
        settings.findViewById(R.id.settings_highlightLinks).performClick();
        settings.findViewById(R.id.settings_highlightLinks).performClick();
        settings.findViewById(R.id.settings_path).performClick();
        // The dialog opened by clicking the folder name is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.settings_layout_path_edit)).setText("Books");
        dialog.findViewById(R.id.settings_layout_path_positiveButton).performClick();
        // The positive button both stores the name and closes the dialog.
        assertFalse(dialog.isShowing());

        FM_Settings again = Robolectric.buildActivity(FM_Settings.class).setup().get();
        assertTrue(again.settings.readBoolean("Settings", "remember_last_position"));
        assertFalse(again.settings.readBoolean("Settings", "highlight_links"));
        assertTrue(again.settings.readFlag("Settings", "edit_tool_bar"));
        // The icon shows the option's state: settings_question_n for the option that is on,
        // settings_question for the one that is off.
        assertEquals(R.drawable.settings_question_n, shadowOf(((ImageView) again.findViewById(R.id.settings_rememberPosition)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.settings_question, shadowOf(((ImageView) again.findViewById(R.id.settings_highlightLinks)).getDrawable()).getCreatedFromResId());
        assertEquals("Books", ((TextView) again.findViewById(R.id.settings_path)).getText().toString());
    }

    @Test
    public void cancelOrEmptyEntryKeepsTheFolderName() {
        FM_Settings settings = Robolectric.buildActivity(FM_Settings.class).setup().get();
        TextView path = settings.findViewById(R.id.settings_path);
        String before = path.getText().toString();
        // First pass types "Other" and cancels; second pass types a single space and confirms, so
        // both a cancel and a blank entry are tried against the same dialog flow.
        for (int button : new int[] {R.id.settings_layout_path_negativeButton, R.id.settings_layout_path_positiveButton}) {
            path.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.settings_layout_path_edit)).setText(button == R.id.settings_layout_path_negativeButton ? "Other" : " ");
            dialog.findViewById(button).performClick();
        }
        assertEquals(before, path.getText().toString());
        // A fresh screen must read back the same folder name, so neither pass was saved.
        assertEquals(before, Robolectric.buildActivity(FM_Settings.class).setup().get().filePath);
    }
}

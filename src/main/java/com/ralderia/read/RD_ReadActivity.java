package com.ralderia.read;

import com.ralderia.app.plat.FxFragmentActivity;

/**
 * The reader screen; HomeManager.openFile starts it with the document path in the "filePath"
 * extra.
 */
public class RD_ReadActivity extends FxFragmentActivity {
}

package com.ralderia.app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Context-bound UI and storage helpers, built once by AppHub.getUiHelper with the hub's context.
 */
public class UiHelper {
    private final Context context;

    public UiHelper(Context context) {
        this.context = context;
    }

    /**
     * The roots of the mounted storage volumes: the primary external storage first, then each
     * further volume that holds an app files folder ("<root>/Android/data/...").
     */
    public List<String> getStorageRoots() {
        List<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getPath());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getPath();
            int index = path.indexOf("/Android/data/");
            if (index > 0 && !roots.contains(path.substring(0, index))) {
                roots.add(path.substring(0, index));
            }
        }
        return roots;
    }

    /**
     * The app's private files folder.
     */
    public File getDataDir() {
        return context.getFilesDir();
    }
}

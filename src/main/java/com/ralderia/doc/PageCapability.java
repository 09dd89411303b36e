/*
 * A page-level tool with a name. It reports, for a given state, whether each action (edit, share,
 * print, save, delete, export, copy, search) is allowed. It also runs numbered commands with input
 * and output parameters, runs a task, and draws on a canvas.
 */
package com.ralderia.doc;

import android.graphics.Canvas;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultListener;

public interface PageCapability
{
    String getName();

    boolean isEnabled(int state);

    int execute(int state, AppParams appParams, AppParams result);

    /**
     * ToolManager's name for execute.
     */
    default int onCommand(int state, AppParams appParams, AppParams result)
    {
        return execute(state, appParams, result);
    }

    boolean isExecutable(int state);

    boolean isEditable(int state);

    boolean isSharable(int state);

    boolean isPrintable(int state);

    boolean isSavable(int state);

    boolean isDeletable(int state);

    boolean isExportable(int state);

    boolean isCopyable(int state);

    boolean isSearchable(int state);

    /**
     * The listener's three type arguments are all Void, so the task passes no values through it.
     */
    void runTask(ResultListener<Void, Void, Void> task);

    void draw(Canvas canvas);

    boolean isReady();
}

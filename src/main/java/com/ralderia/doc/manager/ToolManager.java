/*
 * Holds the reader's interaction tools in three name-keyed registries (tools, annotation handlers
 * and default page capabilities) and routes commands, drawing and touch events to them. One tool
 * at a time is active. setActiveTool swaps it with detach and attach calls, moves the reader
 * between states 6 and 4, and tells the swap listeners. A touch goes to the active tool if there
 * is one; otherwise it goes to the selected annotation's handler or to the page, and last to the
 * tool registered as "TextSelectTool". Registering under a name already in use replaces the
 * earlier entry.
 */
package com.ralderia.doc.manager;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageCapability;
import com.ralderia.doc.PageView;
import com.ralderia.doc.SwapListener;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ToolManager implements DocManager {
    protected ViewController activeTool;
    /**
     * Consulted by getDefaultByName only when defaultsByName has no entry for the name.
     */
    protected PageCapability defaultTool;
    protected ArrayList<SwapListener> listeners;
    protected ReadModule reader;
    /**
     * HashMaps with an initial capacity of 8, so the order in which the draw methods visit entries
     * is unspecified.
     */
    protected HashMap<String, ViewController> toolsByName;
    protected HashMap<String, AnnotHandler> handlersByName;
    protected HashMap<String, PageCapability> defaultsByName;

    public ToolManager(ReadModule readModule) {
        this.reader = readModule;
        this.toolsByName = new HashMap(8);
        this.handlersByName = new HashMap(8);
        this.defaultsByName = new HashMap(8);
        this.listeners = new ArrayList();
    }

    // type 1: tool, 2: annotation handler, 3: default tool; 10 when no target is found
    public int dispatchByType(int type, String name, int command, AppParams params, AppParams extraParams) {
        // Example: type 2 with a name missing from handlersByName breaks out of the switch and
        // returns 10, as does any type outside 1 to 3.
        switch (type) {
            case 1:
                ViewController tool = getTool(name);
                if (tool != null) {
                    return tool.onCommand(command, params, extraParams);
                }
                break;
            case 2:
                AnnotHandler annotHandler = getAnnotHandler(name);
                if (annotHandler != null) {
                    return annotHandler.onCommand(command, params, extraParams);
                }
                break;
            case 3:
                PageCapability defaultByName = getDefaultByName(name);
                if (defaultByName != null) {
                    return defaultByName.onCommand(command, params, extraParams);
                }
                break;
        }
        return 10;
    }

    @Override
    public AnnotHandler getAnnotHandler(String name) {
        return this.handlersByName.get(name);
    }

    @Override
    public ViewController getActiveTool() {
        return this.activeTool;
    }

    @Override
    public PageCapability getDefaultByName(String name) {
        PageCapability pageCapability = null;
        // The registry comes first: if both defaultsByName and defaultTool carry the name, the
        // registered one is returned.
        PageCapability registered = this.defaultsByName.get(name);
        if (registered != null) {
            return registered;
        }
        // The fallback compares by name, so defaultTool must return a non-null name.
        if (this.defaultTool != null && this.defaultTool.getName().equals(name)) {
            pageCapability = this.defaultTool;
        }
        return pageCapability;
    }

    @Override
    public ViewController getTool(String name) {
        return this.toolsByName.get(name);
    }

    @Override
    public void registerAnnotHandler(AnnotHandler annotHandler) {
        // The handler's name is read once, at registration, and becomes its key.
        this.handlersByName.put(annotHandler.getName(), annotHandler);
    }

    @Override
    public void addListener(SwapListener swapListener) {
        this.listeners.add(swapListener);
    }

    @Override
    public void registerTool(ViewController viewController) {
        this.toolsByName.put(viewController.getName(), viewController);
    }

    @Override
    public void registerDefaultTool(PageCapability pageCapability) {
        this.defaultsByName.put(pageCapability.getName(), pageCapability);
    }

    @Override
    public void setActiveTool(ViewController viewController) {
        DM_Document document = AppHub.getInstance().getReaderManager().getViewer().getDocument();
        // Tools change only while a document is open and accepts annotations. Otherwise the call
        // does nothing, even when clearing the tool with null.
        if (document != null && document.canAddAnnot()) {
            // Selecting the tool that is already active does nothing.
            if (this.activeTool != viewController) {
                AnnotSettings.update(AppHub.getInstance().getReaderManager().getMainFrame().getView(), null);
                ViewController previousTool = this.activeTool;
                if (previousTool != null) {
                    // The old tool is detached before the new one is attached, so the two are
                    // never attached at once.
                    previousTool.onDetach();
                }
                // Choosing a real tool deselects any selected annotation; passing null keeps the
                // selection.
                if (!(viewController == null || document.getCurrentAnnot() == null)) {
                    document.setCurrentAnnot(null, true);
                }
                this.activeTool = viewController;
                if (this.activeTool != null) {
                    this.activeTool.onAttach();
                }
                // An active tool puts the reader in state 6. Clearing it goes back to state 4 only
                // if the reader is still in 6, so any other state set in the meantime is kept.
                if (this.activeTool != null) {
                    AppHub.getInstance().getReaderManager().setState(6);
                } else if (this.reader.getState() == 6) {
                    AppHub.getInstance().getReaderManager().setState(4);
                }
                notifyToolChanged(previousTool, this.activeTool);
                // The data store refreshes in every case except when a tool has just been cleared;
                // then only the main frame updates.
                if (previousTool == null || this.activeTool != null) {
                    AppHub.getInstance().getDataStore().refresh();
                } else {
                    this.reader.getMainFrame().update();
                }
            }
        }
    }

    @Override
    public PageCapability getDefaultTool() {
        return this.defaultTool;
    }

    @Override
    public AnnotHandler getCurrentHandler() {
        DM_Document document = AppHub.getInstance().getReaderManager().getViewer().getDocument();
        if (document == null || document.getCurrentAnnot() == null) {
            return null;
        }
        return document.getCurrentAnnot().getAnnotHandler();
    }

    public void notifyToolChanged(ViewController oldTool, ViewController newTool) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SwapListener) it.next()).onToolChanged(oldTool, newTool);
        }
    }

    /**
     * Every registered tool and handler draws on the document canvas, tools first.
     */
    public void drawTools(DocumentView documentView, Canvas canvas) {
        Iterator it = this.toolsByName.values().iterator();
        while (it.hasNext()) {
            ((ViewController) it.next()).onDrawDocument(documentView, canvas);
        }
        for (AnnotHandler handler : this.handlersByName.values()) {
            handler.onDrawDocument(documentView, canvas);
        }
    }

    public void drawAnnotLayer(PageView pageView, Canvas canvas) {
        // Assumes the viewer has a document, because getDocument() is used without a null check.
        DM_Annot currentAnnot = AppHub.getInstance().getReaderManager().getViewer().getDocument().getCurrentAnnot();
        // All registered tools draw on every page, not just the active one.
        for (ViewController tool : this.toolsByName.values()) {
            tool.onDrawPage(pageView, canvas);
        }
        // only the handler owning the selected annotation draws it
        for (AnnotHandler annotHandler : this.handlersByName.values()) {
            // True when currentAnnot is non-null and owned by this handler.
            if (!(currentAnnot == null || currentAnnot.getAnnotHandler() != annotHandler)) {
                annotHandler.onDrawPage(pageView, canvas, currentAnnot);
            }
        }
    }

    public boolean onTouchTool(DocumentView documentView, MotionEvent motionEvent, int i, PointF point) {
        DM_Document document = documentView.getDocument();
        // Rotation value 3 or a touch with more than one pointer returns false at once.
        if (documentView.getState().rotation == 3 || motionEvent.getPointerCount() > 1) {
            return false;
        }
        // An active tool gets the event to itself: if it declines, nothing else is tried.
        if (this.activeTool != null) {
            if (this.activeTool.onTouchDocument(documentView, motionEvent, i, point)) {
                return true;
            }
            return false;
        } else if (document.getCurrentAnnot() != null && document.getCurrentAnnot().getAnnotHandler() != null && document.getCurrentAnnot().getAnnotHandler().onTouchDocument(documentView, motionEvent, i, point)) {
            return true;
        } else {
            // fall back to the text selection tool
            ViewController tool = getTool("TextSelectTool");
            // If no tool is registered under that name, the event goes unhandled.
            if (tool == null || !tool.onTouchDocument(documentView, motionEvent, i, point)) {
                return false;
            }
            return true;
        }
    }

    public boolean onTouchView(PageView pageView, MotionEvent motionEvent, int i, PointF point) {
        // The rotation is read from the viewer's state here, and a view without a page is
        // declined.
        if (AppHub.getInstance().getReaderManager().getViewer().getState().rotation == 3 || pageView == null || pageView.getPage() == null) {
            return false;
        }
        if (this.activeTool != null) {
            if (this.activeTool.onTouchPage(pageView, motionEvent, i, point)) {
                return true;
            }
            return false;
        } else if (pageView.getPage().onTouchEvent(pageView, motionEvent, i, point)) {
            return true;
        } else {
            // fall back to the text selection tool
            ViewController tool = getTool("TextSelectTool");
            if (tool == null || !tool.onTouchPage(pageView, motionEvent, i, point)) {
                return false;
            }
            return true;
        }
    }
}

package com.ralderia.app.plat;

import com.microsoft.intune.mam.client.app.MAMApplication;

/**
 * Base Application class implementing MAM callbacks.
 * Extends {@link MAMApplication} to provide Intune MAM (Mobile Application Management)
 * lifecycle integration.
 */
public class FxApplication extends MAMApplication {

    /**
     * Handles the MAM application creation callback.
     * Override this method to implement custom initialization logic.
     * <p>Default implementation calls {@code super.onMAMCreate()}.</p>
     */
    public void handleCreate() {
        // An override that does not call super.handleCreate() skips MAMApplication's own create
        // step.
        super.onMAMCreate();
    }

    /**
     * MAM callback when the application is created.
     * <p>Delegates to {@link #handleCreate()}.</p>
     */
    @Override
    public void onMAMCreate() {
        // Subclasses override handleCreate rather than this method, so MAM's create call stays in
        // one place.
        handleCreate();
    }
}

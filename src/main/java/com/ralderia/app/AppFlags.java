/*
 * Feature-flag holder whose isEnabled always returns true.
 */
package com.ralderia.app;

public class AppFlags {
    public boolean isEnabled() {
        return true;
    }
}

/*
 * Marker interface with no methods, used as the type of the listener that the home manager passes
 * to the view controller and the drawer fragment.
 */
package com.ralderia.home.imp;

public interface NavigationListener {
}

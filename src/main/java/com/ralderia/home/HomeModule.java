package com.ralderia.home;

/**
 * A module that adds itself to the home screen as a page.
 */
public interface HomeModule extends Page {
}

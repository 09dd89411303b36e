/*
 * Saves the module's current callout colour, opacity, font name, font size and border type into
 * the FreeTextCalloutModule settings group each time the activity stops. The other lifecycle
 * callbacks do nothing.
 */
package com.ralderia.annot.ft.callout;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleAdapter;
import com.ralderia.app.util.AnnotSettings;

class CalloutLifecycleListener extends ActivityLifecycleAdapter {
    final CO_Module module;

    CalloutLifecycleListener(CO_Module module) {
	super();
	this.module = module;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
	// Values are written as the module holds them at stop time, so the last change made before the
	// activity stops is the one kept.
	AnnotSettings.putValue("FreeTextCalloutModule", "Color", module.color);
	AnnotSettings.putValue("FreeTextCalloutModule", "Opacity", module.opacity);
	AnnotSettings.putString("FreeTextCalloutModule", "FontName", module.fontName);
	AnnotSettings.putValue("FreeTextCalloutModule", "FontSize", module.fontSize);
	AnnotSettings.putValue("FreeTextCalloutModule", "BorderType", module.borderType);
    }
}

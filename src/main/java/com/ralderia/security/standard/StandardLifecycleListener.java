/*
 * Activity lifecycle hook for the password module. It acts only on resume, where it refreshes the
 * controller; the other callbacks are empty and can be filled in without affecting that path.
 */
package com.ralderia.security.standard;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleListener;

class StandardLifecycleListener implements ActivityLifecycleListener {

	final StandardPwdModule module;

	StandardLifecycleListener(StandardPwdModule m) {
		module = m;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Each resume refreshes the controller. Until loadModule() creates it, there is nothing to
		// refresh.
		if (module.controller != null) {
			module.controller.refresh();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}

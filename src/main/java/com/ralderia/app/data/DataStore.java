package com.ralderia.app.data;

import com.ralderia.app.callback.ActivityCallbackAdapter;

/**
 * App-wide state that hears activity events after every registered listener has had them; its
 * answers are the defaults of ActivityCallbackAdapter.
 */
public class DataStore extends ActivityCallbackAdapter {
}

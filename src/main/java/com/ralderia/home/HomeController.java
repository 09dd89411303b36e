package com.ralderia.home;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;

/**
 * The home screen's controller: holds the home activity, the pages and the listeners that the
 * two dispatchers pass the activity's events to.
 */
public interface HomeController {
    FragmentActivity getActivity();

    ActivityLifecycleListener getLifecycleDispatcher();

    ActivityCallbacks getInteractionDispatcher();

    boolean addLifecycleListener(ActivityLifecycleListener listener);

    boolean removeLifecycleListener(ActivityLifecycleListener listener);

    boolean addInteractionListener(ActivityCallbacks listener);

    boolean removeInteractionListener(ActivityCallbacks listener);

    boolean addPage(Page page);

    void switchPage(Page page);

    Page getCurrentPage();

    void selectDefaultPage();

    CloudResponse getHomeView();

    /**
     * Opens the document at filePath in the reader.
     */
    boolean openFile(String filePath);
}

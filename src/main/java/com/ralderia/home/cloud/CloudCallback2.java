package com.ralderia.home.cloud;

/**
 * Callback of a file job: findTask looks up the signed-in account of a service, onDone reports
 * that the job ended.
 */
public interface CloudCallback2 {
    /**
     * Returns the account of the service named serverName whose user is userId, or null.
     */
    CloudItem findTask(String serverName, String userId);

    void onDone();
}

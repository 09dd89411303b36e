package com.ralderia.home.cloud;

/**
 * The cloud module as its clients see it: clients add themselves to it and report transfer
 * progress to it.
 */
public interface CloudManager {
    /**
     * Reports the bytes moved so far for the task whose progress key is taskId.
     */
    int onProgress(String taskId, double downloadTotal, double downloadNow, double uploadTotal, double uploadNow);

    CloudClient findServerByName(String name);

    boolean addServer(CloudClient server);
}

/*
 * A unit of work with no arguments and no result, handed to DocumentView.postTask.
 */
package com.ralderia.doc;

public interface Task
{
    void run();
}

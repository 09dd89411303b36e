/*
 * Holds one RMS flow step: label, state and signal are fixed at construction and can only be read,
 * while the show flag stays writable within the package.
 */
package com.ralderia.security.rms;

import com.ralderia.security.rms.RMS_Flows.Signal;
import com.ralderia.security.rms.RMS_Flows.TaskState;

public class RmsTask {

    private String label;
    private TaskState state;
    private Signal signal;
    boolean show;

    /**
     * Shorter form that sets the signal to Signal.None.
     */
    RmsTask(TaskState ts, String label, boolean show) {
        this(ts, label, show, Signal.None);
    }

    RmsTask(TaskState ts, String label, boolean show, Signal signal) {
        this.label = label;
        this.state = ts;
        this.show = show;
        this.signal = signal;
    }

    public String getLabel() {
        return this.label;
    }

    public Signal getSignal() {
        return this.signal;
    }

    public TaskState getState() {
        return this.state;
    }
}

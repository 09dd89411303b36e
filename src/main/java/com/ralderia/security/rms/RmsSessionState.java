/*
 * Process-wide singleton, created eagerly, holding an in-progress flag that reset clears.
 */
package com.ralderia.security.rms;

class RmsSessionState {
    private static RmsSessionState instance = new RmsSessionState();
    private boolean inProgress;
    
    private RmsSessionState(){}
    
    static RmsSessionState getInstance() {
        return instance;
    }
    
    public void reset() {
        inProgress = false;
    }
}

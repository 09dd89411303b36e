/*
 * Receives the user id that is chosen or confirmed during chooseUserEmail.
 */
package com.ralderia.security.rms;

public interface RmsUserResultListener{
    public void onUserResolved(String user);
}

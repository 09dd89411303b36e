/*
 * Stand-in for the Microsoft RMS SDK's Consent (not served by any registry): one question put to
 * the user, and the answer.
 */
package com.microsoft.rightsmanagement;

public class Consent {
    private final String mUrl;
    private boolean mAccepted;

    public Consent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAccepted(boolean accepted) {
        mAccepted = accepted;
    }
}

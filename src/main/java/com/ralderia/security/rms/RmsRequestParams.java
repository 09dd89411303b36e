package com.ralderia.security.rms;

/**
 * Immutable value object grouping a request code, a result code, a title, a message, detail text
 * and a cancelable flag, each fixed once by the constructor.
 */
class RmsRequestParams {
    private final int requestCode;
    private final int resultCode;
    private final String title;
    private final String message;
    private final String detail;
    private final boolean cancelable;
    
    public RmsRequestParams(int requestCode, int resultCode,
            String title, String message, String detail, boolean cancelable) {
        super();
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.title = title;
        this.message = message;
        this.detail = detail;
        this.cancelable = cancelable;
    }
}

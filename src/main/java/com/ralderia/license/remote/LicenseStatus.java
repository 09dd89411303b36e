/*
 * Activation states; ACTIVING marks a request in flight, so RemoteLicenseProvider does not start
 * another.
 */
package com.ralderia.license.remote;

enum LicenseStatus {
    SUCCESS, ACTIVING, ERROR, UNKNOWN
}

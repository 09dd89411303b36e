/*
 * Receives the outcome of a license check as two strings, a notice and a result.
 */
package com.ralderia.license.remote;

interface LicenseCallback
{
    void onResult(String notice, String result);
}

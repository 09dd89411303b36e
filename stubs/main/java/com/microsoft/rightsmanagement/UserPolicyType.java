/*
 * Stand-in for the Microsoft RMS SDK's UserPolicyType (not served by any registry).
 */
package com.microsoft.rightsmanagement;

public enum UserPolicyType {
    TemplateBased, Custom
}

/*
 * Marker interface with no methods; SharedReviewModule keeps one in a static field.
 */
package com.ralderia.module.sharedreview;

public interface SharedReviewListener {
}

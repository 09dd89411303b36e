package com.ralderia.app.common;

/**
 * Access to a document's bytes kept somewhere other than a plain file; held in
 * DocSettings.fileAccess.
 */
public interface IAppFileAccess {
}

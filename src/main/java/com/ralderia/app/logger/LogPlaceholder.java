/*
 * Empty class with no members in this package.
 */
package com.ralderia.app.logger;

class LogPlaceholder {
}

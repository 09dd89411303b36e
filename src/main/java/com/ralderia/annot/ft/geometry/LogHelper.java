/*
 * Forwards a tag and a message to AppLogger at info level.
 */
package com.ralderia.annot.ft.geometry;

import com.ralderia.app.logger.AppLogger;

public class LogHelper {
	public static void log(String tag, String content){
		AppLogger.info(tag,content);
	}
}

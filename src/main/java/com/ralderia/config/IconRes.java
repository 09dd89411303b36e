package com.ralderia.config;

/**
 * Tags of the reader's toolbar items, which also serve as their view ids.
 */
public class IconRes {
	public static final int SEARCH = 0x1001;
	public static final int OUTLINE = 0x1002;
	public static final int BOOKMARK = 0x1003;
}

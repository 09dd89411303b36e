/*
 * Plain holder for one cloud account entry; TaskLookup matches entries by service name and path.
 */
package com.ralderia.home.cloud;

public class CloudItem {
	public String id;
	public CloudClient service;
	public String path;
	public String parentPath;
	public String ownerId;
	public String size;
	public String extra;
}

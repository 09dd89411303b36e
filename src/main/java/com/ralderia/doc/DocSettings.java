package com.ralderia.doc;

import com.ralderia.app.common.IAppFileAccess;

public class DocSettings
{
	public String filePath;
	public String fileName;
    public boolean readOnly;
	public String author;
	public boolean modified;
    public IAppFileAccess fileAccess;
	public int pageCount;
	public String password;
	public int version;
	public String title;
	public int viewMode;
	/**
	 * Values used for viewMode and defaultViewMode.
	 */
	public static int MODE_FIT_WIDTH =1;//适宽
	public static int MODE_FIT_PAGE = 2;//适屏
	public static int MODE_FREE = 3;//自由缩放模式
	public int defaultViewMode = MODE_FIT_WIDTH;
	public String subject;
	/**
	 * Where a copy being worked on is kept, when the document is not worked on in place; null
	 * otherwise.
	 */
	public String cachePath;
	/**
	 * The use restriction of a protected file (it may not be shared); null when there is none.
	 */
	public String restriction;
	
	public DocSettings()
	{
	}
	
	/**
	 * Copies field by field, so fileAccess is shared, not cloned. A null argument leaves every
	 * default in place.
	 */
	public DocSettings(DocSettings ds)
	{
		if (ds != null) {
			filePath = ds.filePath;
			fileName = ds.fileName;
            readOnly = ds.readOnly;
			author = ds.author;
			modified = ds.modified;
            fileAccess = ds.fileAccess;
			pageCount = ds.pageCount;
			password = ds.password;
			version = ds.version;
			title = ds.title;
			viewMode = ds.viewMode;
			defaultViewMode = ds.defaultViewMode;
			subject = ds.subject;
			cachePath = ds.cachePath;
			restriction = ds.restriction;
		}
	}
}

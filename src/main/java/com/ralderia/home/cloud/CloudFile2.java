package com.ralderia.home.cloud;

import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * One file or folder of a cloud service. path is its decoded remote path (a folder's ends in
 * "/"), flags 4112 marks a folder and 4097 a file, date and detail hold the shown modified date
 * and size.
 */
public class CloudFile2 extends FileItem {
    /**
     * The remote path in the form the service's requests take, for example percent-encoded.
     */
    public String encodedPath;
    public String parentRemotePath;
    public String parentEncodedPath;
    /**
     * The service's revision tag of the item.
     */
    public String extra;
    /**
     * The item's content hash as "<md5>-<sha1>".
     */
    public String hash;
    /**
     * The search keyword the item matched.
     */
    public String highlight;
}

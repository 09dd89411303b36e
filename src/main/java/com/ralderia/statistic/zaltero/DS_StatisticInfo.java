/*
 * Serializable holder that pairs an upload header string with a list of pending JSON message
 * strings, so queued statistics can be written to a file and read back as one object.
 */
package com.ralderia.statistic.zaltero;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DS_StatisticInfo implements Serializable {

    private static final long serialVersionUID = 1;

    private String mHeader;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    private List<String> mContentList = new ArrayList<String>();

    public DS_StatisticInfo(String header, List<String> contentList) {
        mHeader = header;
        mContentList = contentList;
    }

    public List<String> getContentList() {
        return mContentList;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setContentList(List<String> contentList) {
        mContentList = contentList;
    }

    public void setHeader(String header) {
        mHeader = header;
    }
}

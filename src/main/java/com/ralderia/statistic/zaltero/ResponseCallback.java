/*
 * Receives an upload's raw response text together with the original message and content list it
 * concerns.
 */
package com.ralderia.statistic.zaltero;

import java.util.List;

interface ResponseCallback {
    public void onResponse(String responseStr, String originalMsg, List<String> contentList);
}

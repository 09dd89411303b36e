/*
 * Decides what happens to statistic data once an upload response arrives. A response counts as a
 * success only when it is non-empty JSON whose msg field equals SUCCESS. Any other response falls
 * through to the failure path, including an empty string or text that cannot be parsed. On failure
 * the data is saved so it is kept, and how it is saved depends on the action code.
 */
package com.ralderia.statistic.zaltero;

import com.ralderia.app.util.ClickThrottle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler implements ResponseCallback {
    final StatisticCollector dialog;
    final int action;

    ResponseHandler(StatisticCollector dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onResponse(String responseStr, String originalMsg, List<String> contentList) {
        try {
            // A missing msg key makes getString throw JSONException, which is caught, so it is
            // treated like any other failure.
            if (!ClickThrottle.isEmpty(responseStr) && "SUCCESS".equals(new JSONObject(responseStr).getString("msg"))) {
                // On success, actions 0 and 1 delete the stored info; action 2 returns without
                // touching it.
                if (action == 0 || action == 1) {
                    dialog.deleteInfo();
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The upload failed: keep the data so it can be sent again later
        if (action == 0 || action == 1) {
            // Actions 0 and 1 save a fresh record built from just this message and list.
            DS_StatisticInfo info = new DS_StatisticInfo(originalMsg, contentList);
            dialog.saveInfo(info);
        } else if (action == 2) {
            // Action 2 appends the new entries to any saved record and refreshes its header from
            // the collector. The combined list is then trimmed before saving. Any action code
            // other than 0, 1 or 2 saves nothing.
            DS_StatisticInfo info = dialog.loadInfo();
            if (info == null)
                info = new DS_StatisticInfo(dialog.header, contentList);
            else {
                info.setHeader(dialog.header);
                for (int i = 0; i < contentList.size(); i++) {
                    info.getContentList().add(contentList.get(i));
                }
            }
            dialog.trimList(info.getContentList());
            dialog.saveInfo(info);
        }
    }
}

/*
 * Receives the server reply to a backlog upload and deletes the stored statistics file only when
 * the reply is JSON whose msg field equals SUCCESS.
 */
package com.ralderia.statistic.zaltero;

import com.ralderia.app.util.ClickThrottle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultHandler implements ResponseCallback {
    final StatisticCollector manager;

    UploadResultHandler(StatisticCollector manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response, String header, List<String> messageList) {
        // An empty reply leaves the queued file for a later retry.
        if (ClickThrottle.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            // Throws JSONException when msg is absent, which is caught below and keeps the file.
            String jsonStatus = jsonObj.getString("msg");
            if ("SUCCESS".equals(jsonStatus)) {
                manager.deleteInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

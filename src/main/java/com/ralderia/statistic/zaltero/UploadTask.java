/*
 * Background task that posts the queued JSON message strings as one JSON array, with the header
 * string sent as X-ZalteroCloud-UA, then hands the server reply plus the original header and list
 * to the callback.
 */
package com.ralderia.statistic.zaltero;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralderia.app.task.LoadTask;
import com.ralderia.app.util.NetworkUtil;

public class UploadTask extends LoadTask {

    public UploadTask(String userAgent, List<String> messageList, ResponseCallback callback) {
        this.userAgent = userAgent;
        this.messageList = messageList;
        this.callback = callback;
    }

    private String userAgent;
    private List<String> messageList;
    private ResponseCallback callback;

    @Override
    public Object doInBackground(Object... params) {
        // Join the messages into a JSON array
        String msg = "[";
        for (int i = 0; i < messageList.size(); i++) {
            msg += messageList.get(i) + ",";
        }
        // Removes the trailing comma, so messages a and b give "[a,b]"; with an empty list the
        // lone "[" is removed, leaving "]".
        msg = msg.substring(0, msg.length() - 1);
        msg = msg + "]";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-ZalteroCloud-UA", userAgent);
        // The first task parameter is used as the address to post to.
        String response = NetworkUtil.post(String.valueOf(params[0]), msg, headers);
        return response;
    }

    @Override
    public void onPostExecute(Object result) {
        // String.valueOf turns a null result into the text "null" before the callback sees it.
        callback.onResponse(String.valueOf(result),  userAgent, messageList);
    }
}

/*
 * Handles the server's reply to an _only event query and posts the event through
 * EventReporter.postFacebookEvent when the reply says it has not been counted yet.
 */
package com.daltara.lib.analytics;

import com.daltara.lib.net.HttpClient;
import com.daltara.lib.utils.FileStore;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

final class EventResultCallback implements HttpClient.StringCallback {
    final String eventName;
    final double eventValue;

    EventResultCallback(String eventName, double eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        Logger.d("=====================event result=======" + result);
        // A null or empty body returns without posting the event.
        if (result == null || result.equals("")) {
            return;
        }

        JSONObject root = new JSONObject(result);
        int code = root.optInt("code");
        // Only a reply with code 200, a result object and a cnt of 0 posts the event; optInt reads
        // a missing cnt as 0, so that case posts as well.
        if (code == 200) {
            JSONObject data = root.optJSONObject("result");
            if (data != null) {
                int cnt = data.optInt("cnt");
                if (cnt == 0){
                    EventReporter.postFacebookEvent(eventName, eventValue);
                    FileStore.hasJsonValue(eventName);
                }
            }
        }
    }

    @Override
    public void onError(String statusCode, IOException error) {

    }
}

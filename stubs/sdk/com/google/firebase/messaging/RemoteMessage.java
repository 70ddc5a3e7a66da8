// Stand-in for Firebase's RemoteMessage: the data payload (every string extra) and, when the extras hold
// gcm.notification.body, the notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String BODY = "gcm.notification.body";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only the body key is left out of the data; the real getData also drops the other
            // gcm. and google. keys.
            if (value instanceof String && !key.equals(BODY)) {
                data.put(key, (String) value);
            }
        }
        notification = extras.containsKey(BODY) ? new Notification(extras.getString(BODY)) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

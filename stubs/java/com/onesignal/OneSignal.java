// Stand-in for OneSignal 3: push setup with no push service. init() keeps the opened handler;
// openNotification() plays a tap on a delivered notification.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class OneSignal {

    private static final String TAG = "OneSignal";

    private static NotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * What tapping a delivered notification does: calls the handler kept by init() with a result
     * whose payload carries additionalData. Returns false when init() set no handler.
     */
    public static boolean openNotification(JSONObject additionalData) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            Log.i(TAG, "openNotification: no handler");
            return false;
        }
        Log.i(TAG, "openNotification " + additionalData);
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        handler.notificationOpened(result);
        return true;
    }

    public static final class Builder {

        private final Context context;
        private NotificationOpenedHandler handler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
            Log.i(TAG, "init " + (handler == null ? "without handler" : "with handler"));
        }
    }
}

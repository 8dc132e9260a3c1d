// Stand-in for OneSignal 3: a notification's content.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
    public String title;
    public String body;
}

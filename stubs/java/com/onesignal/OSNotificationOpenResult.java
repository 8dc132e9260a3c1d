// Stand-in for OneSignal 3: what the opened handler receives.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}

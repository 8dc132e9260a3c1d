package com.miterix.bollyhits.activities;

import android.content.ContentValues;
import android.content.Context;

import com.miterix.bollyhits.server.ServerTask;

/**
 * The native YouTube player's requests: a ServerTask under the names that player uses.
 */
public class NativeVideoDetails extends ServerTask {

    public NativeVideoDetails(Context context, String url, String method, ContentValues values, int index) {
        super(context, url, method, values, index);
    }

    public void setTaskListener(ServerTaskListener listener) {
        setServerTaskListner(listener);
    }
}

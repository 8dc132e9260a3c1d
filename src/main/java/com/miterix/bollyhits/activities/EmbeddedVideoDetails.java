package com.miterix.bollyhits.activities;

import android.content.ContentValues;
import android.content.Context;

/**
 * The HTML5 YouTube player's requests: the same request as NativeVideoDetails.
 */
public class EmbeddedVideoDetails extends NativeVideoDetails {

    public EmbeddedVideoDetails(Context context, String url, String method, ContentValues values, int index) {
        super(context, url, method, values, index);
    }
}

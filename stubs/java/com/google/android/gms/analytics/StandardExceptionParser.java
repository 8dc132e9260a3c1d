// Stand-in for Google Analytics v4: describes an exception as
// "SimpleName (Class:method:line) {thread}" from its first stack frame.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * Both arguments are ignored here, while the real parser uses the app's packages and these
     * packages to choose which stack frame to describe.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
        StackTraceElement[] frames = t.getStackTrace();
        // The first frame is always used, wherever it comes from.
        if (frames != null && frames.length > 0) {
            String className = frames[0].getClassName();
            description.append(" (")
                    .append(className.substring(className.lastIndexOf('.') + 1))
                    .append(':').append(frames[0].getMethodName())
                    .append(':').append(frames[0].getLineNumber())
                    .append(')');
        }
        description.append(" {").append(threadName).append('}');
        return description.toString();
    }
}

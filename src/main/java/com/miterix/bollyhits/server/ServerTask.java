/*
 * A request runs in three steps: the constructor binds a Handler to the main looper, start spawns
 * a thread that calls request, and request posts its outcome back through that Handler. The
 * listener is read when the callback runs on the main thread, not when the request starts. GET
 * puts the encoded values in the URL and POST sends them as a form body; any status other than 200
 * counts as a failure.
 */
package com.miterix.bollyhits.server;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the web service. start() runs it on its own thread; the answer comes back on the
 * main thread, tagged with the caller's index: the body and the milliseconds it took, or the HTTP
 * code (-1 when no answer came) and a message.
 */
public class ServerTask {

    public interface ServerTaskListener {
        void onServerTaskCompletion(String response, int index, long time);

        void onServerTaskFailed(int resultCode, String message, int index);
    }

    private final Handler handler;
    private final String url;
    private final String method;
    private final ContentValues values;
    private final int index;
    private ServerTaskListener listener;

    public ServerTask(Context context, String url, String method, ContentValues values, int index) {
        // Taking the main looper from the context lets start be called from any thread while
        // replies still arrive on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.url = url;
        this.method = method;
        this.values = values;
        this.index = index;
    }

    public void setServerTaskListner(ServerTaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        long started = System.currentTimeMillis();
        try {
            String query = encode();
            boolean post = "POST".equals(method);
            // POST and an empty query keep the bare url; otherwise GET gets ?query appended.
            // Example: values id=7 on GET give url?id=7.
            HttpURLConnection connection = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            // Allows 15 seconds for connecting and 15 for each read; a timeout is an IOException
            // and is reported with code -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status other than 200, even another 2xx, is reported as a failure with the
            // server's reason phrase.
            if (code != HttpURLConnection.HTTP_OK) {
                answerFailed(code, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until end of stream in 8 KB chunks, then decodes the whole body as UTF-8 at
            // once so that multi-byte characters split across chunks stay intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            final String response = body.toString("UTF-8");
            // The time covers connecting, sending and reading the whole body.
            final long time = System.currentTimeMillis() - started;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onServerTaskCompletion(response, index, time);
                }
            });
        } catch (IOException e) {
            // -1 marks that no HTTP status was obtained; the message is the exception's own and
            // may be null.
            answerFailed(-1, e.getMessage());
        }
    }

    /**
     * Keys follow the ContentValues' own iteration order; each key and value is URL-encoded as
     * UTF-8, so a space in a value becomes a plus. A null or empty ContentValues gives an empty
     * string.
     */
    private String encode() throws IOException {
        StringBuilder query = new StringBuilder();
        if (values != null) {
            for (String key : values.keySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(values.get(key)), "UTF-8"));
            }
        }
        return query.toString();
    }

    /**
     * Posting keeps failure callbacks on the main thread, as successes are.
     */
    private void answerFailed(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onServerTaskFailed(code, message, index);
            }
        });
    }
}

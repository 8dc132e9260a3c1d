package com.miterix.bollyhits;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.miterix.bollyhits.model.Video;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the tests share: the stand-in web service, waiting for its answers, its videos. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void startBackend() {
        BackendServer.startOnce();
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds, so the wait ends at the
     * task that made it hold; requests answer from other threads.
     */
    public static void waitUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting");
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The likes the server has counted for a video, read without adding one. */
    public static int likes(String id) throws Exception {
        return new JSONObject(get("http://videos.example/webservice/view.php?id=" + id)).getJSONObject("video").getInt("likes");
    }

    /** Waits for the server to count one more like than it had. */
    public static void waitForLike(String id, int before) throws Exception {
        for (int i = 0; i < 200 && likes(id) == before; i++) {
            Thread.sleep(10);
        }
        org.junit.Assert.assertEquals(before + 1, likes(id));
    }

    /** The first page of a category, as the app's list gets it. */
    public static ArrayList<Video> listing(String cid) throws Exception {
        startBackend();
        String json = get("http://regional.media.example/webservice/listing.php?p=1&cid=" + cid);
        Video[] videos = new Gson().fromJson(new JSONObject(json).getJSONArray("videos").toString(), Video[].class);
        return new ArrayList<>(Arrays.asList(videos));
    }

    public static int indexOfId(ArrayList<Video> videos, String id) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no video " + id);
    }

    /** A row of a list, laid out as the screen shows it. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A player opened the way the list opens it: the whole list and the position of one video. */
    public static <T extends android.app.Activity> T open(Class<T> player, ArrayList<Video> videos, String id) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), player)
                .putParcelableArrayListExtra("videoList", videos)
                .putExtra("position", indexOfId(videos, id));
        return Robolectric.buildActivity(player, intent).setup().get();
    }
}

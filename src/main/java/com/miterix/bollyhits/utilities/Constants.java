/*
 * Collects the web service endpoint URLs and the integer codes the app shares, as compile-time
 * constants with no behaviour.
 */
package com.miterix.bollyhits.utilities;

public class Constants {

    /**
     * Each endpoint below repeats this prefix in full rather than building on it, so changing
     * URL_BASE does not move them.
     */
    public static final String URL_BASE =
            "http://regional.media.example/webservice/";

    /**
     * A format template on another host whose three %s slots take id, width and height in order;
     * formatting with "abc", 640 and 360 ends in id=abc&width=640&height=360.
     */
    public static final String URL_YOUTUBE_PLAY =
           "http://media.example/webservice/video_test2.php?id=%s&width=%s&height=%s";

    public static final String URL_SETTINGS =
            "http://regional.media.example/webservice/settings.php";

    public static final String URL_CATEGORIES =
            "http://regional.media.example/webservice/categories.php";

    public static final String URL_CATEGORY_VIDEOS =
            "http://regional.media.example/webservice/listing.php";

    public static final String URL_ORDERED_CATEGORY_VIDEOS =
            "http://regional.media.example/webservice/listing_new.php";

    public static final String URL_FILTERED_VIDEOS =
            "http://regional.media.example/webservice/filter.php";

    public static final String URL_STATUS_VIDEOS =
            "http://regional.media.example/webservice/status.php";

    public static final String URL_FEEDBACK =
            "http://regional.media.example/webservice/feedback.php";

    public static final String URL_SEARCH =
            "http://regional.media.example/webservice/search.php";

    public static final String URL_VIEW_VIDEO =
            "http://regional.media.example/webservice/view.php";

    public static final String URL_LIKE_VIDEO =
            "http://regional.media.example/webservice/like.php";

    /**
     * List type codes 0 to 5, each distinct; a new type needs a value not already used here.
     */
    public static final int LISTTYPE_CATEGORY_VIDEOS    = 0;
    public static final int LISTTYPE_FILTERED_VIDEOS    = 1;
    public static final int LISTTYPE_WATCHED_VIDEOS     = 2;
    public static final int LISTTYPE_FAVORITE_VIDEOS    = 3;
    public static final int LISTTYPE_LIKED_VIDEOS       = 4;
    public static final int LISTTYPE_STATUS_VIDEOS      = 5;

    /**
     * PAGE_ABOUT_US has the same value 5 as LISTTYPE_STATUS_VIDEOS, so page codes and list codes
     * can't be told apart by value alone.
     */
    public static final int PAGE_ABOUT_US = 5;
    public static final int PAGE_HELP = 6;

    public static final int NATIVE_AD_INTERVAL_MAIN = 8;
    public static final int NATIVE_AD_INTERVAL_SEARCH = 5;
}

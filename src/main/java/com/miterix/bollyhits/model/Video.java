/*
 * Holds one video record plus the user's favourite, liked and viewed state, and lets it travel
 * between Android components as a Parcelable. Objects come from either public constructor, from
 * JSON mapped onto the fields, or from a Parcel through CREATOR, which calls the protected Parcel
 * constructor. writeToParcel and that constructor work as a pair: they must handle the same fields
 * in the same order with the same types, or every later value is read into the wrong field. The
 * getters and setters only read and assign fields, with no checks.
 */
package com.miterix.bollyhits.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Video implements Parcelable {

    /**
     * User state that the shorter constructor never sets, so the booleans default to false and the
     * timestamp to null.
     */
    private boolean isFavourite;
    private boolean isLiked;
    private String viewedTimestamp;

    /**
     * With Gson's default field-name mapping these names are the JSON keys, so renaming a field
     * changes the key it expects unless a SerializedName is added.
     */
    private String id;
    private String cid1;
    private String cid2;
    private String cid3;
    private String cid4;
    /**
     * Neither constructor sets cid5 or cid6, so they stay null unless filled by a setter, a parcel
     * or deserialization.
     */
    private String cid5;
    private String cid6;
    private String title;
    private String description;
    private String video_type;
    private String video_link;
    private String video_url;
    /**
     * Has a getter but no setter; only the constructors, the Parcel constructor or reflective
     * deserialization assign it.
     */
    private String low_res_video_url;
    private String image;
    private String date;
    private String favoriteTimestamp;
    private String likedTimestamp;
    private String youtube_player;
    /**
     * The lyrics fields and youtube_id are also left null by both constructors.
     */
    private String lyrics_regional;
    private String lyrics_english;
    private String youtube_id;

    /**
     * The JSON key differs from the field name, so the annotation maps it; the list is null when
     * the key is absent or the object came from a constructor.
     */
    @SerializedName("star_profiles")
    private ArrayList<StarProfile> starProfiles;

    /**
     * Builds a video from server fields only: favourite and liked start false, every timestamp is
     * null, and cid5, cid6, lyrics, youtube_id and star profiles stay null.
     */
    public Video(String id, String cid1, String cid2, String cid3, String cid4,
                 String title,
                 String description, String video_type,
                 String youtube_player,
                 String video_link, String video_url, String low_res_video_url, String image,
                 String date) {
        this.id = id;
        this.cid1 = cid1;
        this.cid2 = cid2;
        this.cid3 = cid3;
        this.cid4 = cid4;
        this.title = title;
        this.description = description;
        this.video_type = video_type;
        this.youtube_player = youtube_player;
        this.video_link = video_link;
        this.video_url = video_url;
        this.low_res_video_url = low_res_video_url;
        this.image = image;
        this.date = date;
    }

    /**
     * Same assignments as the shorter constructor, plus the favourite, liked and viewed state with
     * their timestamps.
     */
    public Video(String id, String cid1, String cid2, String cid3, String cid4,
                 String title,
                 String description, String video_type,
                 String youtube_player,
                 String video_link, String video_url, String low_res_video_url, String image,
                 String date,
                 boolean isFavourite, boolean isLiked,
                 String favoriteTimestamp, String likedTimestamp, String viewedTimestamp) {
        this.id = id;
        this.cid1 = cid1;
        this.cid2 = cid2;
        this.cid3 = cid3;
        this.cid4 = cid4;
        this.title = title;
        this.description = description;
        this.video_type = video_type;
        this.youtube_player = youtube_player;
        this.video_link = video_link;
        this.video_url = video_url;
        this.low_res_video_url = low_res_video_url;
        this.image = image;
        this.date = date;
        this.isFavourite = isFavourite;
        this.isLiked = isLiked;
        this.favoriteTimestamp = favoriteTimestamp;
        this.likedTimestamp = likedTimestamp;
        this.viewedTimestamp = viewedTimestamp;
    }

    /**
     * The Parcel carries no field names, only values in sequence. So this reader depends on
     * writeToParcel's order, and one read out of step shifts everything after it.
     */
    protected Video(Parcel in) {
        id = in.readString();
        cid1 = in.readString();
        cid2 = in.readString();
        cid3 = in.readString();
        cid4 = in.readString();
        cid5 = in.readString();
        cid6 = in.readString();
        title = in.readString();
        description = in.readString();
        video_type = in.readString();
        youtube_player = in.readString();
        video_link = in.readString();
        video_url = in.readString();
        low_res_video_url = in.readString();
        image = in.readString();
        date = in.readString();
        // True was written as byte 1 and false as 0; any nonzero byte reads back as true.
        isFavourite = in.readByte() != 0;
        isLiked = in.readByte() != 0;
        // Timestamps come back as viewed, favourite, liked, matching the write side rather than
        // the field declaration order.
        viewedTimestamp = in.readString();
        favoriteTimestamp = in.readString();
        likedTimestamp = in.readString();
        lyrics_regional = in.readString();
        lyrics_english = in.readString();
        youtube_id = in.readString();
        // The cast is unchecked; a null list written by writeSerializable reads back as null.
        starProfiles = (ArrayList<StarProfile>) in.readSerializable();
    }

    // Favorite

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    // Liked
    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    // Viewed
    public String getViewedTimestamp() {
        return viewedTimestamp;
    }

    public void setViewedTimestamp(String viewedTimestamp) {
        this.viewedTimestamp = viewedTimestamp;
    }

    // id
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // cid1
    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    // cid2
    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    // cid3
    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    // cid4
    public String getCid4() {
        return cid4;
    }

    public void setCid4(String cid4) {
        this.cid4 = cid4;
    }

    // cid5
    public String getCid5() {
        return cid5;
    }

    public void setCid5(String cid5) {
        this.cid5 = cid5;
    }

    // cid6
    public String getCid6() {
        return cid6;
    }

    public void setCid6(String cid6) {
        this.cid6 = cid6;
    }

    // Title
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Description
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Video Type
    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    // Video Link
    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    // Video URL
    public String getVideo_url() {
        return video_url;
    }

    public String getLowResVideo_url() {return low_res_video_url;}

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    // Image
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // Date
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFavoriteTimestamp() {
        return favoriteTimestamp;
    }

    public void setFavoriteTimestamp(String favoriteTimestamp) {
        this.favoriteTimestamp = favoriteTimestamp;
    }

    public String getLikedTimestamp() {
        return likedTimestamp;
    }

    public void setLikedTimestamp(String likedTimestamp) {
        this.likedTimestamp = likedTimestamp;
    }

    public String getYoutube_player() {
        return youtube_player;
    }

    public void setYoutube_player(String youtube_player) {
        this.youtube_player = youtube_player;
    }

    public ArrayList<StarProfile> getStarProfiles() {
        return starProfiles;
    }

    public void setStarProfiles(ArrayList<StarProfile> starProfiles) {
        this.starProfiles = starProfiles;
    }

    public String getLyrics_regional() {
        return lyrics_regional;
    }

    public void setLyrics_regional(String lyrics_regional) {
        this.lyrics_regional = lyrics_regional;
    }

    public String getLyrics_english() {
        return lyrics_english;
    }

    public void setLyrics_english(String lyrics_english) {
        this.lyrics_english = lyrics_english;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    /**
     * Android's parcel code looks up this static CREATOR to rebuild Video objects; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cid1);
        dest.writeString(cid2);
        dest.writeString(cid3);
        dest.writeString(cid4);
        dest.writeString(cid5);
        dest.writeString(cid6);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(video_type);
        dest.writeString(youtube_player);
        dest.writeString(video_link);
        dest.writeString(video_url);
        dest.writeString(low_res_video_url);
        dest.writeString(image);
        dest.writeString(date);
        // Booleans go out as single bytes to pair with readByte on the read side.
        dest.writeByte((byte) (isFavourite ? 1 : 0));
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeString(viewedTimestamp);
        dest.writeString(favoriteTimestamp);
        dest.writeString(likedTimestamp);
        dest.writeString(lyrics_regional);
        dest.writeString(lyrics_english);
        dest.writeString(youtube_id);
        // Writing succeeds only if the list and every StarProfile in it are Serializable.
        dest.writeSerializable(starProfiles);
    }
}

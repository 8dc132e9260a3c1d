/*
 * Plays one video, chosen either by id or by position in a passed list, and shows related videos
 * beneath it. The id comes from a VIEW link (the text after its last "=") or a "videoId" extra; an
 * empty videoId means list mode, where the "videoList" and "position" extras are used instead.
 * Either way getVideoDetail fetches the video, and onServerTaskCompletion parses it. It then plays
 * the video in the embedded YouTube fragment or starts another player activity and finishes this
 * one. When opened by id, the category's videos are fetched afterwards to fill the related list.
 * currentVideo guards the detail response and is the target of the like, favourite, refresh and
 * lyric buttons, whose changes are written through dbHelper.
 */
package com.miterix.bollyhits.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miterix.bollyhits.BuildConfig;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.adapters.RelatedVideoRecyclerAdapter;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.server.ServerTask;
import com.miterix.bollyhits.utilities.MyPreferences;
import com.miterix.bollyhits.videoplayer.PlayerYouTubeFrag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubePlayerActivity extends PlayerParentActivity implements  View.OnClickListener, RelatedVideoRecyclerAdapter.OnItemClickListener {
	
	private static final int REQUEST_VIDEO_WATCHED = 0;

	RelatedVideoRecyclerAdapter adapter;
    PlayerYouTubeFrag youTubePlayerFragment;
	TextView play_in_youtube_btn,tv_title,tv_detail,tv_more;
    String videoId;
    /**
     * Passed to ServerTask as its index and echoed back to onServerTaskCompletion, which uses it
     * to tell a detail response from a category response (12).
     */
    static int REQUEST_VIDEO_DETAIL=5;
    static int REQUEST_CATEGORY_VIDEOS =12;
    /**
     * position is the playing video's index in allVideos in list mode; categoryId is only read
     * from the extra.
     */
    int position,categoryId;
    private InterstitialAd interstitialAd;
    RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_player);
		play_in_youtube_btn=findViewById(R.id.play_in_youtube_btn);
		youTubePlayerFragment=(PlayerYouTubeFrag) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);

		iv_like=findViewById(R.id.iv_like);
		iv_favorite=findViewById(R.id.iv_favorite);
		iv_share=findViewById(R.id.iv_share);
		iv_lyricEng=findViewById(R.id.iv_lyricEng);
		iv_lyricLocal=findViewById(R.id.iv_lyricLocal);
		iv_image=findViewById(R.id.iv_image);
		iv_refresh=findViewById(R.id.iv_refresh);

		sv_container=findViewById(R.id.sv_container);

		tv_title=findViewById(R.id.tv_title);
		tv_detail=findViewById(R.id.tv_detail);
		tv_lyric=findViewById(R.id.tv_lyric);
		tv_more=findViewById(R.id.tv_more);

		tv_more.setOnClickListener(this);

		iv_like.setOnClickListener(this);
		iv_favorite.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_lyricEng.setOnClickListener(this);
		iv_lyricLocal.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);

		//hide more
		Log.d("log","FEATURES LIST:"+ Arrays.asList(BuildConfig.FEATURES));
		// BuildConfig.FEATURES switches optional parts of the screen: without "MORE" the more/less
		// toggle is hidden, and without "LYRICS" both lyric buttons are hidden.
		if(!Arrays.asList(BuildConfig.FEATURES).contains("MORE")){
			tv_more.setVisibility(View.GONE);
		}

		//hide lyrics
		if(!Arrays.asList(BuildConfig.FEATURES).contains("LYRICS")){
			iv_lyricEng.setVisibility(View.GONE);
			iv_lyricLocal.setVisibility(View.GONE);
		}

		dbHelper = new DbHelper(this);

		// get args
		Intent intent = getIntent();

        // videoId is cleared before onNewIntent so that only a VIEW link on this intent can set
        // it. For data "x?v=abc" it becomes "abc", and data with no "=" is used whole, because
        // lastIndexOf returns -1 and substring(0) keeps everything.
        videoId="";
        onNewIntent(intent);

        // A non-empty "videoId" extra takes precedence over the id taken from the link.
        if(intent.hasExtra("videoId") && !intent.getStringExtra("videoId").equals("")){
            videoId= intent.getStringExtra("videoId");
        }

		if(!videoId.equals("")){
            getVideoDetail(videoId);
		}else{
            // List mode: videos starts as a copy of allVideos, so it can later be rebuilt without
            // the playing item while allVideos keeps the full order that position indexes.
            allVideos = intent.getParcelableArrayListExtra("videoList");
            videos=new ArrayList<>();
            if(allVideos!=null)videos.addAll(allVideos);
            position = intent.getIntExtra("position", 0);


            if(intent.hasExtra("categoryId")){
                categoryId= intent.getIntExtra("categoryId", 0);
            }

            // Playback is requested only if the entry at position exists and has a video link. The
            // list is then shown at once, one column wide, with this activity receiving item
            // clicks.
            if (videos.size()>0 && videos.get(position) != null && videos.get(position).getVideo_link() != null) {
                getVideoDetail(videos.get(position).getId());

                recyclerView = findViewById(R.id.list);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                adapter = new RelatedVideoRecyclerAdapter(videos, this, recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);

            }else{
                // A missing list, a null entry or a null link ends here, with no request sent and
                // no related list shown.
                Toast.makeText(this, "Link not available", Toast.LENGTH_LONG).show();
            }
        }


		showBannerAd();
        showInterstitialAd();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only ACTION_VIEW with data sets videoId; any other intent leaves it as it is. onCreate
		// calls this directly so that the launching intent is handled the same way.
		String action = intent.getAction();
		String dataString = intent.getDataString();
		if (Intent.ACTION_VIEW.equals(action)&&dataString!=null) {
			videoId=dataString.substring(dataString.lastIndexOf("=")+1);
		}
	}
	
	
	protected void getVideoDetail(String id) {
		// The id goes as a GET parameter, and the reply comes back to onServerTaskCompletion under
		// REQUEST_VIDEO_DETAIL.
		ContentValues values = new ContentValues();
		values.put("id", id);
		ServerTask serverTask = new ServerTask(this,"https://api.example/webservice/view.php",
				"GET", values, REQUEST_VIDEO_DETAIL);
		serverTask.setServerTaskListner(this);
		serverTask.start();
	}

    protected void getCategoryVideos(String cid) {
        ContentValues values = new ContentValues();
        values.put("cid", cid);
        // Only page "1" of the category listing is requested, so the related list holds just that
        // first page.
        values.put("p", "1");
        ServerTask serverTask = new ServerTask(this,"https://api.example/webservice/listing.php",
                "GET", values, REQUEST_CATEGORY_VIDEOS);
        serverTask.setServerTaskListner(this);
        serverTask.start();
    }


	/**
	 * Selection state comes from the local database row for this id. When there is no row, both
	 * icons keep whatever selection they had.
	 */
	private void setVideoStatus(String videoId){
        Video newVideo = dbHelper.getVideoDetailById(videoId);

        if(newVideo != null){
            iv_favorite.setSelected(newVideo.isFavourite());
            iv_like.setSelected(newVideo.isLiked());
        }
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, the first back press only leaves fullscreen; the next one leaves the
		// activity.
		if (youTubePlayerFragment!=null && youTubePlayerFragment.isFullScreen()) {
            youTubePlayerFragment.exitFullscreen();
		} else {
			super.onBackPressed();
		}
	}

	private void playVideo(Video currentVideo) {
        // Reached with a null currentVideo, for example through refresh before any detail has
        // arrived.
        if(currentVideo == null){
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_LONG).show();
            return;
        }

        //if video play request was initialize using another video id then update related videos.
        if(videoId.equals("")){
            videos.clear();
            for (int i = 0; i < allVideos.size(); i++) {
                try {
                    if (TextUtils.equals(allVideos.get(i).getId(), currentVideo.getId())) {
                        position = i;
                    } else {
                        videos.add(allVideos.get(i));
                    }
                }catch (NullPointerException exp){
                    exp.printStackTrace();
                }
            }
        }

		// Opened by id, the related list exists only once the category's videos have come.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

        // The scroll is posted so that it runs after the pending layout, bringing the player back
        // to the top of the scroll view.
        sv_container.post(new Runnable() {
            @Override
            public void run() {
                sv_container.fullScroll(View.FOCUS_UP);
            }
        });

        if(currentVideo.getImage()!=null && currentVideo.getImage().length()>0){
            Picasso.with(this).load(currentVideo.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);
        }

        // Each branch either hands the video to another player activity, which finishes this one,
        // or plays it in the embedded fragment. A video_type matching none of the four values only
        // gets the image and scroll above.
        if(currentVideo.getVideo_type().equals("youtube")){
            if(currentVideo.getYoutube_player().equals("html")){
                //Play in youtube html5 player
                Intent intent = new Intent(getApplicationContext(), YoutubeEmbeddedPlayerActivity.class);
                //Play in another player use other players
                playInAnotherPlayer(intent);
            }else if(currentVideo.getYoutube_player().equals("youtube")){
                //Play in youtube native google player
                playInCurrentPlayer(currentVideo);
            }else {
                //Play as per settings (default youtube html5 player)
                if (MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()) {
                    //Play in youtube html5 player
                    Intent intent = new Intent(getApplicationContext(), YoutubeEmbeddedPlayerActivity.class);
                    //Play in another player use other players
                    playInAnotherPlayer(intent);
                } else {
                    //Play in youtube native google player
                    playInCurrentPlayer(currentVideo);
                }
            }
        }else if(currentVideo.getVideo_type().equals("dailymotion")){
            Intent intent=new Intent(this, DailymotionPlayerActivity.class);
            //Play in another player use other players
            playInAnotherPlayer(intent);
        }else if(currentVideo.getVideo_type().equals("vimeo")){
            Intent intent=new Intent(this, VimeoPlayerActivity.class);
            //Play in another player use other players
            playInAnotherPlayer(intent);
        }else if(currentVideo.getVideo_type().equals("facebook")){
            Intent intent=new Intent(this, FacebookPlayerActivity.class);
            //Play in another player use other players
            playInAnotherPlayer(intent);
        }
	}

    /*** Use other player like html5 or dailymotion type or facebook type players
     * @param intent
     */
    private void playInAnotherPlayer(Intent intent) {
        // Opened by id, the other player is given that id: allVideos is then the category's list,
        // which position does not index.
        if (videoId.equals("")) {
            intent.putParcelableArrayListExtra("videoList", allVideos);
            intent.putExtra("position", position);
        } else {
            // Detail is fetched again from the id in the other player.
            intent.putExtra("videoId", videoId);
        }
        // finish() takes this activity off the back stack, so back from the other player does not
        // return here.
        startActivity(intent);
        finish();
    }

    private void playInCurrentPlayer(Video video) {
        try {
			// The id is parsed as a long for tracking. A non-numeric id throws here, so the catch
			// shows the error toast and none of the steps below run.
			MyApplication.getInstance().trackEvent("Video Played", "Youtube Native",Long.parseLong(video.getId()), video.getTitle());

			if(video.getImage()!=null && video.getImage().length()>0){
                Picasso.with(this).load(video.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);
			}

            //Play in youtube native player
            currentVideo=video;
            youTubePlayerFragment.setVideoId(video.getVideo_link());
			tv_title.setText(video.getTitle());
			tv_detail.setText(video.getDescription());

            // The viewed mark, the like/favourite icon state and the profile view are all keyed by
            // the same id.
            setVideoViewed(video.getId());
			setVideoStatus(video.getId());
			setProfileView(video.getId());
        }catch (Exception ex){
            Log.d("log","error message:"+ex.getMessage());
			MyApplication.getInstance().trackException(ex);
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later.",Toast.LENGTH_LONG).show();
        }
    }


	@Override
	public void onServerTaskCompletion(String response,int index,long time ) {
		// A null response is dropped for every request type.
		if (response == null) {
			return;
		}

		if(index== REQUEST_VIDEO_DETAIL){
            // Once a video is set, later detail replies are ignored. onItemClick clears
            // currentVideo first so that a newly chosen video gets through.
            if(currentVideo != null) return;

            try {
                JSONObject jobj = new JSONObject(response);
                if (!jobj.isNull("video")) {
                    JSONObject obj = jobj.getJSONObject("video");
                    String responseJSON=obj.toString();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    Video video=gson.fromJson(responseJSON, Video.class);

                    // currentVideo is assigned before dispatch, so it is set even when this
                    // activity goes on to hand the video to another player.
                    currentVideo=video;

                    if(video.getVideo_type().equals("youtube")){

                        Log.d("log","image url:"+video.getImage());

                        Picasso.with(this).load(video.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);

                        // Opens the video's URL in the YouTube app only, because setPackage limits
                        // the target. When that app is missing or disabled, startActivity throws
                        // ActivityNotFoundException and a toast is shown.
                        play_in_youtube_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideo_url()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setPackage("com.google.android.youtube");
                                    startActivity(intent);
                                }catch(ActivityNotFoundException ex){
                                    Log.d("log","image url:"+ex.getMessage());
                                    Toast.makeText(getApplicationContext(), "YouTube App is either disabled or no installed. Please check", Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                        // For "html", or the HTML5 player chosen in the settings, playVideo hands the
                        // video on to that player.
                        if(video.getYoutube_player().equals("html")){
                            playVideo(video);
                        }else if(video.getYoutube_player().equals("youtube")){
                            //Play in youtube native google player
                            playInCurrentPlayer(video);
                        }else {
                            //Play as per settings (default youtube html5 player)
                            if (!MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()) {
                                //Play in youtube native google player
                                playInCurrentPlayer(video);
                            } else {
                                playVideo(video);
                            }
                        }

                        //if video play request was initialize using another video id then update related videos.
                        if(!videoId.equals("")){
                            // Opened by id, there is no list yet, so the video's first category
                            // (cid1) is fetched to fill the related list.
                            getCategoryVideos(video.getCid1());
                        }

                    }else if(video.getVideo_type().equals("dailymotion")){
                        // Non-YouTube videos are passed on as a one-item list at position 0, and
                        // this activity finishes.
                        allVideos=new ArrayList<>();
                        allVideos.add(video);
                        Intent intent=new Intent(this, DailymotionPlayerActivity.class);
                        //Play in another player use other players
                        intent.putParcelableArrayListExtra("videoList", allVideos);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        finish();
                    }else if(video.getVideo_type().equals("vimeo")){
                        allVideos=new ArrayList<>();
                        allVideos.add(video);
                        Intent intent=new Intent(this, VimeoPlayerActivity.class);
                        //Play in another player use other players
                        intent.putParcelableArrayListExtra("videoList", allVideos);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        finish();
                    }else if(video.getVideo_type().equals("facebook")){
                        allVideos=new ArrayList<>();
                        allVideos.add(video);
                        Intent intent=new Intent(this, FacebookPlayerActivity.class);
                        //Play in another player use other players
                        intent.putParcelableArrayListExtra("videoList", allVideos);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


		}else if(index== REQUEST_CATEGORY_VIDEOS){
            // Both lists are refilled with the same items in the same order. The adapter is built
            // over videos, the list that item clicks index and playVideo refills without the
            // playing video. A missing "videos" key or bad JSON leaves an empty list.
            allVideos=new ArrayList<>();
            videos=new ArrayList<>();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            try {
                JSONObject jobj = new JSONObject(response);
                if (!jobj.isNull("videos")) {
                    List<Video> objects = Arrays.asList(gson.fromJson(jobj.getJSONArray("videos").toString(), Video[].class));
                    for (Video video : objects) {
                        allVideos.add(video);
                        videos.add(video);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is attached on every category response, replacing any earlier one
            // along with its click listener.
            recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            adapter = new RelatedVideoRecyclerAdapter(videos, this, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);

            adapter.notifyDataSetChanged();
        }else if(index== REQUEST_VIDEO_LIST){
			// Only videos is replaced. allVideos is left as it was, and no adapter is rebuilt or
			// notified here.
			videos=new ArrayList<>();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            try {
                JSONObject jobj = new JSONObject(response);
                if (!jobj.isNull("videos")) {
                    List<Video> objects = Arrays.asList(gson.fromJson(jobj.getJSONArray("videos").toString(), Video[].class));
                    for (Video video : objects) {
                        videos.add(video);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}



    @Override
    protected void setVideoFavourite() {
        // Toggling needs a current video with a link. isFavorite is flipped and copied onto the
        // video. The timestamp is epoch milliseconds when set and null when cleared, and the whole
        // video is written with insertVideo.
        if(currentVideo!=null && currentVideo.getVideo_link()!=null){
            isFavorite=!isFavorite;
            currentVideo.setFavourite(isFavorite);
            String favTimeStamp=isFavorite?String.valueOf(new Date().getTime()):null;
            currentVideo.setFavoriteTimestamp(favTimeStamp);
            iv_favorite.setSelected(isFavorite);

            dbHelper.insertVideo(currentVideo);
        }else{
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
        }
    }

	@Override
	protected void setVideoLiked() {
		if(currentVideo!=null && currentVideo.getVideo_link()!=null){
			// Only a change to liked sends the like request (index 1, which matches neither
			// request constant defined here); unliking changes the local state only. The timestamp
			// follows the same rule as for favourites.
			if(isLiked)
			{
				isLiked=false;
			}else{
				isLiked=true;
				
				ContentValues values = new ContentValues();
				values.put("id", currentVideo.getId());
				ServerTask serverTask = new ServerTask(this, "https://api.example/webservice/like.php", "GET", values, 1);
				serverTask.setServerTaskListner(this);
				serverTask.start();
			}
			String likedTimeStamp=isLiked?String.valueOf(new Date().getTime()):null;
			currentVideo.setLikedTimestamp(likedTimeStamp);
			iv_like.setSelected(isLiked);
			currentVideo.setLiked(isLiked);

			dbHelper.insertVideo(currentVideo);
		}else{
			Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_like:
			setVideoLiked();
			break;
			case R.id.iv_favorite:
			setVideoFavourite();
			break;
			case R.id.iv_share:
			shareImage();
			break;
            case R.id.iv_refresh:
                // Refresh runs playVideo again for the current video; with none loaded yet, that
                // shows the "Unable to play" toast.
                playVideo(currentVideo);
                break;

            case R.id.tv_more:
            // Toggles the description between shown and hidden and switches the label between more
            // and less.
            if(tv_detail.getVisibility() == View.VISIBLE){
                tv_detail.setVisibility(View.GONE);
                tv_more.setText(getString(R.string.label_more));
            }else{
                tv_detail.setVisibility(View.VISIBLE);
                tv_more.setText(getString(R.string.label_less));
            }
            break;

            case R.id.iv_lyricEng:
                // "NA" marks missing lyrics. Both lyric buttons share tv_lyric, so the last one
                // tapped sets its text, and its visibility follows only that button's selection.
                // For example, with English and then local selected, tapping English hides
                // tv_lyric even though local is still selected.
                if(currentVideo ==null || currentVideo.getLyrics_english().equals("NA")){
                    Toast.makeText(this,"Lyrics not available for this song.",Toast.LENGTH_LONG).show();
                    return;
                }
                iv_lyricEng.setSelected(!iv_lyricEng.isSelected());
                tv_lyric.setVisibility(iv_lyricEng.isSelected()? View.VISIBLE: View.GONE);
                // Newlines become <br/> so that Html.fromHtml keeps the line breaks, under an
                // underlined bold heading.
                tv_lyric.setText(Html.fromHtml("<br/><b><u>"+getString(R.string.lyric_english)+"</u></b><br/><br/>"+currentVideo.getLyrics_english().replace("\n","<br/>")));
                break;

            case R.id.iv_lyricLocal:
                // Same rule as the English lyrics, with the check inverted: lyrics are shown only
                // when present and not "NA".
                if(currentVideo !=null && !currentVideo.getLyrics_regional().equals("NA")){;
                    iv_lyricLocal.setSelected(!iv_lyricLocal.isSelected());
                    tv_lyric.setVisibility(iv_lyricLocal.isSelected()? View.VISIBLE: View.GONE);
                    tv_lyric.setText(Html.fromHtml("<br/><b><u>"+getString(R.string.lyric_local)+"</u></b><br/><br/>"+currentVideo.getLyrics_regional().replace("\n","<br/>")));
                }else{
                    Toast.makeText(this,"Lyrics not available for this song.",Toast.LENGTH_LONG).show();
                }
                break;
		}
	}

    @Override
    public void onItemClick(int position) {
        // A related item switches to list mode and clears currentVideo so that the detail reply
        // passes the guard in onServerTaskCompletion. position indexes videos, the list the
        // adapter shows.
        videoId="";
		currentVideo = null;
        getVideoDetail(videos.get(position).getId());
    }

    @Override
    public void onFavoriteClick(int position) {
        // Toggles the listed item's favourite state, stores the time in milliseconds or null,
        // saves the item and redraws the list. The playing video's favourite icon is not changed.
        boolean favorite=!videos.get(position).isFavourite();
        String favTimeStamp=favorite?String.valueOf(new Date().getTime()):null;
        videos.get(position).setFavoriteTimestamp(favTimeStamp);
        videos.get(position).setFavourite(favorite);
        dbHelper.insertVideo(videos.get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeClick(int position) {
        // Same toggle for likes. The server is told only when the item becomes liked, using the
        // same like request as setVideoLiked.
        boolean liked=!videos.get(position).isLiked();
        String likedTimeStamp=liked?String.valueOf(new Date().getTime()):null;
        videos.get(position).setLikedTimestamp(likedTimeStamp);
        videos.get(position).setLiked(liked);
        dbHelper.insertVideo(videos.get(position));
        adapter.notifyDataSetChanged();

        if(liked){
            ContentValues values = new ContentValues();
            values.put("id", videos.get(position).getId());
            ServerTask serverTask = new ServerTask(this, "https://api.example/webservice/like.php", "GET", values, 1);
            serverTask.setServerTaskListner(this);
            serverTask.start();
        }
    }

	@Override
	public void onServerTaskFailed(int resultCode, String msg, int index) {
		
	}

}

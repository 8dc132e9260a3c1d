/*
 * Binds each Video of a list owned by the caller to an item_related_video row and reports clicks
 * back through one listener. The list is kept by reference, so the caller changes it and calls
 * notifyDataSetChanged. Each row then shows the video's liked and favourite flags as the icons'
 * selected state. A click on the like icon, on the favourite icon or anywhere else in the row is
 * told apart in the holder and passed on with the row's current adapter position.
 */
package com.miterix.bollyhits.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.bollyhits.R;
import com.miterix.bollyhits.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of videos: thumbnail, title and the like and favourite state. Taps are reported by the
 * row's position in the list given.
 */
public class RelatedVideoRecyclerAdapter extends RecyclerView.Adapter<RelatedVideoRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onFavoriteClick(int position);

        void onLikeClick(int position);
    }

    /**
     * The caller's list itself; the adapter only reads it.
     */
    private final ArrayList<Video> videos;
    private final Context context;
    private OnItemClickListener listener;

    public RelatedVideoRecyclerAdapter(ArrayList<Video> videos, Context context, RecyclerView recyclerView) {
        this.videos = videos;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_related_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videos.get(position);
        holder.tv_title.setText(video.getTitle());
        // An empty image string is turned into null so that Picasso shows the placeholder instead
        // of rejecting an empty path.
        Picasso.with(context).load(TextUtils.isEmpty(video.getImage()) ? null : video.getImage())
                .placeholder(R.drawable.placeholder_video).into(holder.iv_image);
        // The selected state must be set on every bind, because rows are recycled between videos.
        holder.iv_like.setSelected(video.isLiked());
        holder.iv_favorite.setSelected(video.isFavourite());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView iv_image, iv_like, iv_favorite;
        final TextView tv_title;

        ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            iv_like = view.findViewById(R.id.iv_like);
            iv_favorite = view.findViewById(R.id.iv_favorite);
            tv_title = view.findViewById(R.id.tv_title);
            view.setOnClickListener(this);
            iv_like.setOnClickListener(this);
            iv_favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time rather than at bind time, so a row that moved reports its current
            // index; NO_POSITION means a layout change is pending and the click is dropped.
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The icons have their own click listeners, so a tap on them does not also fire the
            // row's click.
            if (v == iv_like) {
                listener.onLikeClick(position);
            } else if (v == iv_favorite) {
                listener.onFavoriteClick(position);
            } else {
                listener.onItemClick(position);
            }
        }
    }
}

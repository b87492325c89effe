/*
 * Caches the views of a review row once per holder; binding code fills them for each review, and
 * the holder keeps no data of its own.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitro.noenemy.view.RatingView;
import com.wudixs.godrdsuinvin.R;

/**
 * Review row on the book detail page.
 * Looks up the views of item_saidwords once.
 */
public class SayWordsHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView contentText;
    public TextView timeText;
    public TextView likeText;
    public ImageView avatarImage;
    /**
     * The app's own RatingView, typed by the generic findViewById with no explicit cast.
     */
    public RatingView ratingBar;
    /**
     * Line between rows, a plain View with no content.
     */
    public View divider;

    public SayWordsHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameText);
        contentText = itemView.findViewById(R.id.contentText);
        timeText = itemView.findViewById(R.id.timeText);
        likeText = itemView.findViewById(R.id.likeText);
        avatarImage = itemView.findViewById(R.id.avatarImage);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        divider = itemView.findViewById(R.id.divider);
    }
}

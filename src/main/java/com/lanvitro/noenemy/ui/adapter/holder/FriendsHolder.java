/*
 * Looks up six views in the constructor and keeps them in public fields for binding code to fill;
 * the holder binds nothing itself.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Home review row: book, reviewer avatar, review text and score.
 * Looks up the views of item_friendbooks once.
 */
public class FriendsHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView contentText;
    /**
     * The score is a TextView here, unlike the RatingView in SayWordsHolder, so a number has to be
     * turned into text before it is set.
     */
    public TextView scoreText;
    public ImageView coverImage;
    public ImageView avatarImage;
    public View itemLayout;

    public FriendsHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameText);
        contentText = itemView.findViewById(R.id.contentText);
        scoreText = itemView.findViewById(R.id.scoreText);
        coverImage = itemView.findViewById(R.id.coverImage);
        avatarImage = itemView.findViewById(R.id.avatarImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

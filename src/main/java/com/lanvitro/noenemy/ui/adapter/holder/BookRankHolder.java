/*
 * Keeps direct references to the row's title, cover and container, so binding code reuses them
 * instead of searching the view tree on every bind.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Ranking row: cover and title.
 * Looks up the views of item_bookrank once.
 */
public class BookRankHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView coverImage;
    /**
     * Null if the inflated layout has no view with this id.
     */
    public View itemLayout;

    public BookRankHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        coverImage = itemView.findViewById(R.id.coverImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

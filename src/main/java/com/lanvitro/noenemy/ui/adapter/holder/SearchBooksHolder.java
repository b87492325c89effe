/*
 * Finds the eight views of a result row once, in the constructor; a recycled row keeps its old
 * text until it is bound again.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Search result row.
 * Looks up the views of item_searchbooks once.
 */
public class SearchBooksHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView authorText;
    public TextView introText;
    /**
     * amountText, countText and indexText are TextViews: an int passed to setText is read as a
     * resource id, so numbers must be turned into strings first.
     */
    public TextView amountText;
    public TextView countText;
    public TextView indexText;
    public ImageView coverImage;
    public View itemLayout;

    public SearchBooksHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameText);
        authorText = itemView.findViewById(R.id.authorText);
        introText = itemView.findViewById(R.id.introText);
        amountText = itemView.findViewById(R.id.amountText);
        countText = itemView.findViewById(R.id.countText);
        indexText = itemView.findViewById(R.id.indexText);
        coverImage = itemView.findViewById(R.id.coverImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

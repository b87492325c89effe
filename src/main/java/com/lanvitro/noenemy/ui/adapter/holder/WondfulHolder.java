/*
 * Holds the title, author, category, brief, index and jacket views of one list row, found once in
 * the constructor so binding code can set them through the public fields without searching the row
 * again.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Home book row with category and intro.
 * Looks up the views of item_wondfullbooks once.
 */
public class WondfulHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView authorText;
    public TextView categoryText;
    public TextView briefText;
    public TextView indexText;
    public ImageView jacketImage;
    public View root;

    public WondfulHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        authorText = itemView.findViewById(R.id.authorText);
        categoryText = itemView.findViewById(R.id.categoryText);
        briefText = itemView.findViewById(R.id.briefText);
        indexText = itemView.findViewById(R.id.indexText);
        jacketImage = itemView.findViewById(R.id.jacketImage);
        // findViewById also checks itemView itself, so root is the row view when the row carries
        // that id, otherwise a descendant; an id absent from the layout leaves its field null.
        root = itemView.findViewById(R.id.root);
    }
}

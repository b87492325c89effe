/*
 * Keeps the six views of a shelf cell, found once in the constructor; binding code fills them per
 * book, and a missing id leaves its field null.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Bookshelf grid cell: cover, name, reading progress, edit check box and update dot.
 * Looks up the views of item_cubebook once.
 */
public class CubeBookHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView coverImage;
    public View itemLayout;
    public ProgressBar progressBar;
    /**
     * As a recycled view, the check box keeps its last checked state until the binding code sets
     * it again.
     */
    public CheckBox checkBox;
    /**
     * A plain View with no text, so the dot can only be shown or hidden through its visibility.
     */
    public View updateDot;

    public CubeBookHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameText);
        coverImage = itemView.findViewById(R.id.coverImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
        progressBar = itemView.findViewById(R.id.progressBar);
        checkBox = itemView.findViewById(R.id.checkBox);
        updateDot = itemView.findViewById(R.id.updateDot);
    }
}

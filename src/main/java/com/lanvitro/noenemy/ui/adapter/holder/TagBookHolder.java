/*
 * Reads classificationText where TypeBookHolder reads briefText from the same layout, so that
 * layout must hold both ids or one field stays null.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Book row with joined labels (item_typebooks, shared with TypeBookHolder).
 * Looks up the views of item_typebooks once.
 */
public class TagBookHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView authorText;
    public TextView classificationText;
    public TextView status;
    public TextView locations;
    public TextView indexText;
    public ImageView jacketImage;
    /**
     * findViewById tests itemView first, so root is itemView itself when the layout root carries
     * this id.
     */
    public View root;

    public TagBookHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        authorText = itemView.findViewById(R.id.authorText);
        classificationText = itemView.findViewById(R.id.classificationText);
        status = itemView.findViewById(R.id.status);
        locations = itemView.findViewById(R.id.locations);
        indexText = itemView.findViewById(R.id.indexText);
        jacketImage = itemView.findViewById(R.id.jacketImage);
        root = itemView.findViewById(R.id.root);
    }
}

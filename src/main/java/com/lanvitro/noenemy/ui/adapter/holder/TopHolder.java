/*
 * Caches the eight views of the wide shelf row in its constructor; unlike CubeBookHolder it shows
 * progress as text and adds an actionView.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Wide first bookshelf row: the last read book with progress and read time.
 * Looks up the views of item_firstbook once.
 */
public class TopHolder extends RecyclerView.ViewHolder {
    /**
     * Progress is text here, not a ProgressBar, so values have to be formatted as strings before
     * they are shown.
     */
    public TextView progressText;
    public TextView nameText;
    public TextView timeText;
    public ImageView coverImage;
    public View updateDot;
    public CheckBox checkBox;
    /**
     * A plain View found once like the rest; what a tap on it does is left to the binding code.
     */
    public View actionView;
    public View itemLayout;

    public TopHolder(View itemView) {
        super(itemView);
        progressText = itemView.findViewById(R.id.progressText);
        nameText = itemView.findViewById(R.id.nameText);
        timeText = itemView.findViewById(R.id.timeText);
        coverImage = itemView.findViewById(R.id.coverImage);
        updateDot = itemView.findViewById(R.id.updateDot);
        checkBox = itemView.findViewById(R.id.checkBox);
        actionView = itemView.findViewById(R.id.actionView);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

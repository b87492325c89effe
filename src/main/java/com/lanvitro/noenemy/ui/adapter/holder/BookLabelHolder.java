package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Label cell of the book library's keyword grid.
 * Looks up the views of item_booklabel once.
 */
public class BookLabelHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
    public View labelLayout;

    public BookLabelHolder(View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.labelText);
        labelLayout = itemView.findViewById(R.id.labelLayout);
    }
}

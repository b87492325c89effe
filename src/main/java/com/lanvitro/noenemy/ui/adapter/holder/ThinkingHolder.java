/*
 * Keeps the suggestion text and its root view from one constructor lookup, so rebinding a recycled
 * cell needs no view search.
 */
package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Search suggestion cell.
 * Looks up the views of item_thinking once.
 */
public class ThinkingHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View root;

    public ThinkingHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        root = itemView.findViewById(R.id.root);
    }
}

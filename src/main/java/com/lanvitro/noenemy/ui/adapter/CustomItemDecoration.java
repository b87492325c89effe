/*
 * RecyclerView decoration that puts a fixed gap to the right of every item.
 */
package com.lanvitro.noenemy.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    public int offset;
    public CustomItemDecoration(int offset) {
        this.offset=offset;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right edge is set, so in a horizontal list each item, including the last, is
        // followed by offset pixels.
        outRect.right=offset;
    }
}

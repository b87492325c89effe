package com.lanvitro.noenemy.ui.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Holds the four child views of one item_chapter row, looked up once when the holder is created so
 * that each bind reuses them instead of searching the row again.
 */
public class ChapterHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView rightIcon;
    public ImageView leftIcon;
    public View itemLayout;
    public ChapterHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.chaptertitle);
        leftIcon = itemView.findViewById(R.id.chapterLeft);
        rightIcon = itemView.findViewById(R.id.chapterRight);
        // itemLayout is the view the adapter attaches the row click to.
        itemLayout = itemView.findViewById(R.id.chapterItem);
    }
}

package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Reader background swatch with its selection frame.
 * Looks up the views of item_color once.
 */
public class ColorItemHolder extends RecyclerView.ViewHolder {
    public View selectView;
    public ImageView colorImage;
    public View itemLayout;

    public ColorItemHolder(View itemView) {
        super(itemView);
        selectView = itemView.findViewById(R.id.selectView);
        colorImage = itemView.findViewById(R.id.colorImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

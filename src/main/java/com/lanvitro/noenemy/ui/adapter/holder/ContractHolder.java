package com.lanvitro.noenemy.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wudixs.godrdsuinvin.R;

/**
 * Feedback problem type row: name and check mark.
 * Looks up the views of item_contract once.
 */
public class ContractHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView checkImage;
    public View itemLayout;

    public ContractHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.nameText);
        checkImage = itemView.findViewById(R.id.checkImage);
        itemLayout = itemView.findViewById(R.id.itemLayout);
    }
}

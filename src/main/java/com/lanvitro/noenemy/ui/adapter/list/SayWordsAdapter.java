/*
 * Shows reader reviews, each with a name, avatar, text, time, like count and star rating, and sets
 * no click handling. setWords replaces the list and redraws every row. That full redraw also keeps
 * the divider right, since whether a row is last depends on the list size at bind time.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.SaidWords;
import com.lanvitro.noenemy.ui.adapter.holder.SayWordsHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class SayWordsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero rows.
     */
    public List<SaidWords> words;

    public void setWords(List<SaidWords> words) {
        this.words = words;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds SayWordsHolder instances.
        onBindViewHolder((SayWordsHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public SayWordsHolder createHolder(@NonNull ViewGroup parent) {
        return new SayWordsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saidwords, null, false));
    }

    public void onBindViewHolder(@NonNull final SayWordsHolder holder, int position) {
        SaidWords word = words.get(position);
        // A null entry leaves the row as it was last bound.
        if (word == null) {
            return;
        }
        holder.nameText.setText(word.reName);
        String imgUrl = word.reImg;
        // Loads the avatar from reImg with a grey placeholder; ownehoto shows if loading fails.
        Glide.with(RootApp.instance)
                .load(imgUrl)
                .placeholder(R.color.noneD8D8D8)
                .error(R.mipmap.ownehoto)
                .into(holder.avatarImage);
        holder.contentText.setText(word.reContent);
        holder.timeText.setText(word.reTime);
        // String.valueOf is needed because setText with an int looks up a string resource instead
        // of showing the number.
        holder.likeText.setText(String.valueOf(word.reLike));
        holder.ratingBar.setScore(word.reStar);
        // Hides the divider under the last row only. For example, with 5 reviews, only position 4
        // hides it.
        holder.divider.setVisibility(position == words.size() - 1 ? View.GONE : View.VISIBLE);
    }
}

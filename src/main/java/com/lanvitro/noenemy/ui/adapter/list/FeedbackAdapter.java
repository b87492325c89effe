/*
 * Shows feedback categories as a single-choice list: each row displays a name and a check mark
 * that follow the Feedback's selected flag. A tap makes that row the only selected one through
 * selectFeedback, redraws all rows, and hands the Feedback to the FeedbackCallback from the
 * constructor.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.FeedbackCallback;

import com.lanvitro.noenemy.network.bean.Feedback;
import com.lanvitro.noenemy.ui.adapter.holder.ContractHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the selected flags persist on the caller's objects.
     */
    public List<Feedback> feedbacks;
    public FeedbackCallback listener;


    public FeedbackAdapter(FeedbackCallback listener) {
        this.listener = listener;
    }

    public void setFeedbacks(List<Feedback> feedbacks) {
        this.feedbacks = feedbacks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feedbacks == null ? 0 : feedbacks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds ContractHolder instances.
        onBindViewHolder((ContractHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public ContractHolder createHolder(@NonNull ViewGroup parent) {
        return new ContractHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract, parent, false));
    }

    public void onBindViewHolder(@NonNull final ContractHolder holder, int position) {
        final Feedback feedback = feedbacks.get(position);
        if (feedback == null) {
            return;
        }
        holder.nameText.setText(feedback.name);
        // The name and the check image both take the selected state, so the whole row's look
        // follows the flag.
        holder.nameText.setSelected(feedback.selected);
        holder.checkImage.setSelected(feedback.selected);
        holder.itemLayout.setOnClickListener(view -> {
            // Marks the row before the callback, so the callback sees the tapped entry already
            // selected.
            selectFeedback(position);
            listener.onFeedbackClick(feedback);
        });
    }

    public void selectFeedback(int position) {
        // Walks every entry. For example, tapping position 1 of 3 leaves the flags false, true,
        // false.
        for (int i = 0; i < feedbacks.size(); i++) {
            Feedback feedback = feedbacks.get(i);
            if (position == i) {
                feedback.selected = true;
            } else {
                feedback.selected = false;
            }
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of label strings in a RecyclerView, one item_booklabel row per string, and reports
 * a tapped label to the KeywordCallback given at construction. setLabels swaps in the list and
 * redraws every row, and the typed onBindViewHolder overload fills each row.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.KeywordCallback;

import com.lanvitro.noenemy.ui.adapter.holder.BookLabelHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class BookLabelAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; a null list gives zero rows.
     */
    public List<String> labels;
    public KeywordCallback listener;

    public BookLabelAdapter(KeywordCallback listener) {
        this.listener = listener;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        onBindViewHolder((BookLabelHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public BookLabelHolder createHolder(@NonNull ViewGroup parent) {
        return new BookLabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklabel, parent, false));
    }

    public void onBindViewHolder(@NonNull final BookLabelHolder holder, int position) {
        String text = labels.get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed before.
        if (text == null) {
            return;
        }
        holder.labelText.setText(text);
        // Captures the string itself, so the tap reports this row's text.
        holder.labelLayout.setOnClickListener(view -> listener.onTagSelected(text));
    }
}

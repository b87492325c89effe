/*
 * Shows suggestion strings, colours the parts that match the current keyword, and reports the
 * chosen string to a ValueCallback. setData stores the keyword and the list together and then
 * redraws, so every bind uses the keyword supplied with that list. RecyclerView creates
 * ThinkingHolder rows, and the ViewHolder bind overload casts to the typed one.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.ValueCallback;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.ui.adapter.holder.ThinkingHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for displaying a list of "thinking"/suggestion keywords with simple regex highlighting.
 */
public class ThinkingAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData is called, and getItemCount reports zero while it is null.
     */
    public List<String> items;
    /**
     * Kept as raw input and turned into a regex by AppUtils.keywordPattern on each bind.
     */
    public String keyword;
    public ValueCallback listener;

    public ThinkingAdapter(ValueCallback listener) {
        this.listener = listener;
    }

    public void setData(List<String> items, String keyword) {
        this.keyword = keyword;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void onBindViewHolder(@NonNull ThinkingHolder holder, int position) {
        final String value = items.get(position);
        // A null or empty suggestion skips all binding, including the click listener.
        if (TextUtils.isEmpty(value)) return;
        final TextView titleText = holder.titleText;
        final String currentKeyword = this.keyword;
        // The highlight colour is the app's colorPrimary, read again on every bind.
        final int lightColor = RootApp.instance.getResources().getColor(R.color.colorPrimary);
        final String pattern = AppUtils.keywordPattern(currentKeyword);
        // Spans go on a copy of the original value, so the displayed casing is unchanged while
        // matching runs on the lower-cased form.
        final SpannableString text = new SpannableString(value);
        // Color every match of the keyword pattern in the lower-cased value
        final Matcher matcher = Pattern.compile(pattern).matcher(new SpannableString(value.toLowerCase()));
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            // The colour does not extend to text inserted at either edge.
            text.setSpan(new ForegroundColorSpan(lightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleText.setText(text);
        // A tap reports the original string, not the highlighted text.
        holder.root.setOnClickListener(v -> listener.onSuggestionSelected(value));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw-typed, so RecyclerView calls this overload. The cast holds because
        // createHolder only builds ThinkingHolder rows.
        this.onBindViewHolder((ThinkingHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }

    @NonNull
    public ThinkingHolder createHolder(@NonNull ViewGroup parent) {
        // Passes the parent for layout params but does not attach, because RecyclerView attaches
        // rows itself.
        return new ThinkingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thinking, parent, false));
    }
}

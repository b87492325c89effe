/*
 * Binds a list of TypeBook entries into TagBookHolder rows and reports row taps to a
 * TypeBookCallback. Each row shows title, author, the book's labels joined into one line, two
 * formatted counts, a cover image and an index. setBooks swaps in a list and redraws, and
 * clearBooks empties it. RecyclerView creates rows through onCreateViewHolder and binds through
 * the ViewHolder overload, which casts to the typed bind method.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.text.ParamBuilder;
import app.reader.util.AppUtils;
import app.callback.home.TypeBookCallback;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.ui.adapter.holder.TagBookHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class TagBookAdapter extends RecyclerView.Adapter {

    /**
     * Receives the tapped book. The click lambda calls it without a null check, so it must be set
     * before any row is tapped.
     */
    public TypeBookCallback listener;
    /**
     * Stored by reference, not copied. A null list is reported as zero items by getItemCount, so
     * binding never runs before setBooks.
     */
    public List<TypeBook> books;

    public TagBookAdapter(TypeBookCallback listener) {
        this.listener = listener;
    }

    public void setBooks(List<TypeBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void onBindViewHolder(@NonNull TagBookHolder holder, int position) {
        final TypeBook book = books.get(position);
        // A null entry returns early and leaves the holder unbound.
        if (book == null) return;

        holder.titleText.setText(book.bkName);
        holder.authorText.setText(book.bkAuthor);
        holder.titleText.setText(book.bkName);
        // Joins the labels with " | " between them and nothing after the last. For [A, B, C] the
        // pieces appended are "A | ", "B | " and then "C". Each pass starts from the current
        // labels through ParamBuilder.newBuilder and stores the result back.
        String labels = "";
        if (book.label != null && !book.label.isEmpty()) {
            for (int i = 0; i < book.label.size(); i++) {
                final int max = book.label.size() - 1;
                final StringBuilder builder = ParamBuilder.newBuilder(labels);
                if (i == max) {
                    builder.append(book.label.get(i));
                } else {
                    builder.append(book.label.get(i)).append(" | ");
                }
                labels = builder.toString();
            }
        }
        // A null or empty label list leaves labels empty, so the nitags string is shown instead.
        if (TextUtils.isEmpty(labels)) labels = RootApp.getStringById(R.string.nitags);
        holder.classificationText.setText(labels);
        holder.status.setText(AppUtils.formatCount(book.amount));
        holder.locations.setText(AppUtils.formatCount(book.textNo));
        AppUtils.loadImage(book.bkImg, holder.jacketImage);
        holder.indexText.setText(AppUtils.formatIndex(book.bkIndex));
        // The lambda captures the book bound here, so a tap reports that item even if the list
        // changes later.
        holder.root.setOnClickListener(view -> listener.onTypeBookClick(book));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw-typed, so RecyclerView calls this ViewHolder overload. The cast holds
        // because onCreateViewHolder only ever returns a TagBookHolder.
        this.onBindViewHolder((TagBookHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }

    @NonNull
    public TagBookHolder createHolder(@NonNull ViewGroup parent) {
        return new TagBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_typebooks, null, false));
    }

    public void clearBooks() {
        // Clears the same list object that was passed to setBooks, so the caller's list is emptied
        // as well.
        if (books != null) books.clear();
        notifyDataSetChanged();
    }
}

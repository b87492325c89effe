/*
 * Binds TypeBook entries into TypeBookHolder rows and forwards row taps to a TypeBookCallback.
 * Each row shows title, author, intro text, two formatted counts, a cover and an index. setBooks
 * replaces the list and redraws, and clearBooks empties it. RecyclerView's ViewHolder bind call is
 * routed to the typed bind through a cast.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.TypeBookCallback;

import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.ui.adapter.holder.TypeBookHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class TypeBookAdapter extends RecyclerView.Adapter {

    /**
     * Called from the row click lambda without a null check, so it must be set before a tap.
     */
    public TypeBookCallback listener;
    /**
     * Stored by reference. While it is null, getItemCount reports zero items.
     */
    public List<TypeBook> books;

    public TypeBookAdapter(TypeBookCallback listener) {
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

    public void onBindViewHolder(@NonNull TypeBookHolder holder, int position) {
        final TypeBook book = books.get(position);
        // A null entry is left unbound.
        if (book == null) return;

        holder.titleText.setText(book.bkName);
        holder.authorText.setText(book.bkAuthor);
        holder.titleText.setText(book.bkName);
        holder.briefText.setText(book.bkIntro);
        holder.status.setText(AppUtils.formatCount(book.amount));
        holder.locations.setText(AppUtils.formatCount(book.textNo));
        AppUtils.loadImage(book.bkImg, holder.jacketImage);
        holder.indexText.setText(AppUtils.formatIndex(book.bkIndex));
        // Captures the book bound here, so a tap reports this exact item.
        holder.root.setOnClickListener(view -> listener.onTypeBookClick(book));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns the TypeBookHolder built by
        // createHolder.
        this.onBindViewHolder((TypeBookHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }

    @NonNull
    public TypeBookHolder createHolder(@NonNull ViewGroup parent) {
        return new TypeBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_typebooks, null, false));
    }

    public void clearBooks() {
        // Empties the list object handed to setBooks, which is also the caller's list.
        if (books != null) books.clear();
        notifyDataSetChanged();
    }
}

/*
 * Binds HomeBook entries into WondfulHolder rows and passes taps to a HomeBookListener. Each row
 * shows title, author, a category taken from larSort, intro, cover and index. setBooks replaces
 * the list and triggers a full redraw, and RecyclerView's ViewHolder bind call is cast to the
 * typed overload. No method here removes items.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.HomeBookListener;

import com.lanvitro.noenemy.network.bean.HomeBook;
import com.lanvitro.noenemy.ui.adapter.holder.WondfulHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class WondfulAdapter extends RecyclerView.Adapter {

    /**
     * Invoked from each row's click lambda with no null check.
     */
    public HomeBookListener listener;
    /**
     * Kept by reference. getItemCount reports zero while it is null.
     */
    public List<HomeBook> books;

    public WondfulAdapter(HomeBookListener listener) {
        this.listener = listener;
    }

    public void setBooks(List<HomeBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void onBindViewHolder(@NonNull WondfulHolder holder, int position) {
        final HomeBook book = books.get(position);
        // A null entry is skipped, and the holder keeps whatever it showed before.
        if (book == null) return;

        holder.titleText.setText(book.bkName);
        holder.authorText.setText(book.bkAuthor);
        holder.categoryText.setText(book.larSort);
        holder.titleText.setText(book.bkName);
        holder.briefText.setText(book.bkIntro);
        AppUtils.loadImage(book.bkImg, holder.jacketImage);
        holder.indexText.setText(AppUtils.formatIndex(book.bkIndex));
        // This list always passes false as the second argument to onHomeBookClick.
        holder.root.setOnClickListener(view -> listener.onHomeBookClick(book, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The raw-typed adapter receives a plain ViewHolder. The cast holds because createHolder
        // only builds WondfulHolder rows.
        this.onBindViewHolder((WondfulHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }

    @NonNull
    public WondfulHolder createHolder(@NonNull ViewGroup parent) {
        // Every row uses item_wondfullbooks, so viewType is not consulted.
        return new WondfulHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wondfullbooks, null, false));
    }

}

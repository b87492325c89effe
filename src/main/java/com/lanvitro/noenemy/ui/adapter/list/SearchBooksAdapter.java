/*
 * Shows book search results in a RecyclerView, each row with a name, author, intro, two formatted
 * counts, a cover and an index label. setBooks replaces the held list and redraws every row.
 * Tapping a row hands its FindingBook to the FindingBookCallback given at construction.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.FindingBookCallback;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.network.bean.FindingBook;
import com.lanvitro.noenemy.ui.adapter.holder.SearchBooksHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class SearchBooksAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero rows.
     */
    public List<FindingBook> books;
    public FindingBookCallback listener;

    public SearchBooksAdapter(FindingBookCallback listener) {
        this.listener = listener;
    }

    public void setBooks(List<FindingBook> books, String keyWord) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds SearchBooksHolder instances.
        onBindViewHolder((SearchBooksHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public SearchBooksHolder createHolder(@NonNull ViewGroup parent) {
        return new SearchBooksHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchbooks, null, false));
    }

    public void onBindViewHolder(@NonNull final SearchBooksHolder holder, int position) {
        final FindingBook book = books.get(position);
        // A null entry skips binding, so a recycled row keeps its earlier content and click
        // listener.
        if (book == null) {
            return;
        }
        holder.nameText.setText(book.bkName);
        holder.authorText.setText(book.bkAuthor);
        holder.nameText.setText(book.bkName);
        holder.introText.setText(book.bkIntro);
        // amount and textNo both go through AppUtils.formatCount, so the two counts share one
        // display form.
        holder.amountText.setText(AppUtils.formatCount(book.amount));
        holder.countText.setText(AppUtils.formatCount(book.textNo));
        AppUtils.loadImage(book.bkImg, holder.coverImage);
        // bkIndex goes through AppUtils.safeText, as book names do in CollectAdapter.
        holder.indexText.setText(AppUtils.safeText(book.bkIndex));
        // Passes the whole FindingBook, so the callback gets every field of the tapped result.
        holder.itemLayout.setOnClickListener(view -> listener.onFindingBookClick(book));
    }
}

/*
 * Lists books that other readers recommend. Each row shows the book's name and cover, the
 * reviewer's avatar, the review text and a star score. setBooks swaps in the list and redraws
 * every row. A tap reports the HomeBook, with true as the second argument, to the HomeBookListener
 * given at construction.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.HomeBookListener;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.HomeBook;
import com.lanvitro.noenemy.ui.adapter.holder.FriendsHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero rows.
     */
    public List<HomeBook> books;
    public HomeBookListener listener;

    public FriendsAdapter(HomeBookListener listener) {
        this.listener = listener;
    }

    public void setBooks(List<HomeBook> books) {
        this.books = books;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds FriendsHolder instances.
        onBindViewHolder((FriendsHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public FriendsHolder createHolder(@NonNull ViewGroup parent) {
        return new FriendsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friendbooks, null, false));
    }

    public void onBindViewHolder(@NonNull final FriendsHolder holder, int position) {
        final HomeBook book = books.get(position);
        // A null entry leaves the row as it was last bound.
        if (book == null) {
            return;
        }
        holder.nameText.setText(book.bkName);
        holder.contentText.setText(book.reContent);
        AppUtils.loadImage(book.bkImg, holder.coverImage);
        // bkImg fills the cover and reImg fills the avatar, both through the same loader.
        AppUtils.loadImage(book.reImg, holder.avatarImage);
        // String.valueOf turns reStar into text, which then fills the placeholder of the bkIndex
        // format string.
        holder.scoreText.setText(String.format(RootApp.getStringById(R.string.bkIndex), String.valueOf(book.reStar)));
        // The listener is reset on each bind, so a recycled row reports its current book.
        holder.itemLayout.setOnClickListener(view -> listener.onHomeBookClick(book, true));
    }
}

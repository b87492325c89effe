/*
 * Lists ranking entries in a RecyclerView, each as a title and a cover image. setRanks swaps in
 * the list and redraws every row. Binding loads the cover through Glide with a grey placeholder, a
 * centre crop and 4 dp rounded corners. A tap hands the entry's id and title to the PairCallback
 * given at construction.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.PairCallback;
import app.reader.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.BookRankBody;
import com.lanvitro.noenemy.ui.adapter.holder.BookRankHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class BookRankAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero rows.
     */
    public List<BookRankBody> ranks;
    public PairCallback listener;

    public BookRankAdapter(PairCallback listener) {
        this.listener = listener;
    }

    public void setRanks(List<BookRankBody> ranks) {
        this.ranks = ranks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds BookRankHolder instances.
        onBindViewHolder((BookRankHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public BookRankHolder createHolder(@NonNull ViewGroup parent) {
        return new BookRankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookrank, parent, false));
    }

    public void onBindViewHolder(@NonNull final BookRankHolder holder, int position) {
        BookRankBody body = ranks.get(position);
        // A null entry leaves the row as it was last bound.
        if (body == null) {
            return;
        }
        holder.titleText.setText(body.tit);
        String imgUrl = body.img;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // String.replace swaps every occurrence, so on API levels below 21 each "https"
            // substring anywhere in the URL becomes "http".
            imgUrl = imgUrl.replace("https", "http");
        }
        // Uses the application-wide instance, so the load is tied to the app context rather than
        // to this row; ic_rankdef shows if loading fails.
        Glide.with(RootApp.instance)
                .load(imgUrl)
                .placeholder(R.color.noneD8D8D8)
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4)))
                .error(R.mipmap.ic_rankdef)
                .into(holder.coverImage);
        // Each bind sets a fresh listener, so a recycled holder always reports the entry it
        // currently shows.
        holder.itemLayout.setOnClickListener(view -> listener.onRankSelected(body.id, body.tit));
    }
}

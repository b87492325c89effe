/*
 * Lists book categories in a RecyclerView, each with a title and a cover image. setTypes swaps in
 * the list and redraws every row. Binding loads the cover through Glide with a grey placeholder, a
 * centre crop and 4 dp rounded corners. A tap hands the whole BookTypeBody to the BookTypeCallback
 * given at construction.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BookTypeCallback;
import app.reader.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.BookTypeBody;
import com.lanvitro.noenemy.ui.adapter.holder.BookTypeHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class BookTypeAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null means zero rows.
     */
    public List<BookTypeBody> types;
    public BookTypeCallback listener;

    public BookTypeAdapter(BookTypeCallback listener) {
        this.listener = listener;
    }

    public void setTypes(List<BookTypeBody> types) {
        this.types = types;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds BookTypeHolder instances.
        onBindViewHolder((BookTypeHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public BookTypeHolder createHolder(@NonNull ViewGroup parent) {
        return new BookTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booktype, null, false));
    }

    public void onBindViewHolder(@NonNull final BookTypeHolder holder, int position) {
        BookTypeBody body = types.get(position);
        // A null entry leaves the row as it was last bound.
        if (body == null) {
            return;
        }
        holder.titleText.setText(body.tit);
        String imgUrl = body.img;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // String.replace swaps every occurrence, so below API 21 each "https" substring in the
            // URL becomes "http".
            imgUrl = imgUrl.replace("https", "http");
        }
        // Loads through the application instance; the typedef image shows when loading fails.
        Glide.with(RootApp.instance)
                .load(imgUrl)
                .placeholder(R.color.noneD8D8D8)
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4)))
                .error(R.mipmap.typedef)
                .into(holder.coverImage);
        // Passes the whole entry, not just its id, so the callback receives every field of the
        // category.
        holder.itemLayout.setOnClickListener(view -> listener.onBookTypeSelected(body));
    }
}

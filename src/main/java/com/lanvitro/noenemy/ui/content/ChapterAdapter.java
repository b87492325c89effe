/*
 * Shows a book's chapters in a RecyclerView, highlighting the row whose chapter index equals
 * currentIndex and marking rows that have no cached content. setData supplies the book and the
 * chapter list and redraws every row. Tapping a row moves the highlight through setCurrentChapter
 * and then reports the chapter to the ChapterListener passed to the constructor. Both highlight
 * colours are resolved once in the constructor and reused on every bind.
 */
package com.lanvitro.noenemy.ui.content;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData is called; onBindViewHolder reads it without a null check, which works
     * only because getItemCount reports zero rows while book or chapters is null.
     */
    public List<RemoteChapter> chapters;
    public NewUserBook book;
    public Context context;
    public ChapterListener listener;
    /**
     * Bind compares this with each chapter's getCurrIndex, while setCurrentChapter passes it to
     * notifyItemChanged as a row position.
     */
    public int currentIndex = 0;
    public int selectedColor;
    public int normalColor;

    public ChapterAdapter(ChapterListener listener, Context context){
        this.context = context;
        this.listener = listener;
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
        normalColor = context.getResources().getColor(R.color.none666666);
    }

    public void setData(NewUserBook book, List<RemoteChapter> chapters){
        this.book = book;
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero whenever book is null, even if chapters is set, so setData(null, list) shows an
        // empty list.
        return book==null ? 0 : ( chapters==null ? 0 : chapters.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ChapterHolder; the more specific
        // overload below is chosen, so this does not call itself.
        onBindViewHolder((ChapterHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createChapterHolder(viewGroup);
    }

    @NonNull
    public ChapterHolder createChapterHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout parameters of item_chapter apply.
        return new ChapterHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull ChapterHolder chapterHolder, int i) {
        final RemoteChapter chapter = chapters.get(i);
        // Both branches reset colour, icon and typeface because holders are recycled and would
        // otherwise keep another row's highlight.
        if (chapter.getCurrIndex() == currentIndex) {
            chapterHolder.titleView.setTextColor(selectedColor);
            chapterHolder.leftIcon.setVisibility(View.VISIBLE);
            chapterHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            chapterHolder.titleView.setTextColor(normalColor);
            chapterHolder.leftIcon.setVisibility(View.GONE);
            chapterHolder.titleView.setTypeface(Typeface.DEFAULT);
        }
        // The listener captures this bind's position i and chapter; it reports the chapter's own
        // index with offset 0.
        chapterHolder.itemLayout.setOnClickListener(v -> {
            setCurrentChapter(i);
            listener.onChapterSelected(chapter.getCurrIndex(), 0);
        });
        chapterHolder.titleView.setText(chapter.getDurChapterName());
        // This runs after the highlight, so an uncached row's title turns grey even when it is the
        // current chapter; cached rows keep the colour set above.
        if (chapter.getHasCache()) {
            chapterHolder.rightIcon.setVisibility(View.GONE);
            chapterHolder.titleView.setSelected(true);
        }else{
            chapterHolder.rightIcon.setVisibility(View.VISIBLE);
            chapterHolder.titleView.setTextColor(context.getResources().getColor(R.color.none999999));
            chapterHolder.titleView.setSelected(false);
        }
    }

    public void setCurrentChapter(int index) {
        // The old row is notified too, so its highlight is cleared; both with payload 0.
        notifyItemChanged(currentIndex, 0);
        currentIndex = index;
        notifyItemChanged(currentIndex, 0);
    }

    public interface  ChapterListener{
        void onChapterSelected(int chapterIndex, int chapterOffset);
    }
}

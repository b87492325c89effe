/*
 * Shows the user's saved books: position 0 as a large top card (TopHolder) and each later position
 * as a grid tile (CubeBookHolder), each with read progress, an update dot and a checkbox.
 * Selection lives in the check field of the NewUserBook objects themselves, so checkAll,
 * setItemChecked, getCheckedCount, getCheckedBooks and deleteChecked all read and write the same
 * flags. Books with isAdd set are never counted or deleted. deleteChecked removes records from the
 * database and reports them through the HomeBookCallback, but leaves books and the rows as they
 * are.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.HomeBookCallback;
import app.data.DatabaseManager;
import app.prefs.DateUtils;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.adapter.holder.CubeBookHolder;
import com.lanvitro.noenemy.ui.adapter.holder.TopHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only at bind time; setEditMode does not redraw, so rows change on their next bind.
     */
    public boolean editMode;
    public HomeBookCallback listener;

    public CollectAdapter(HomeBookCallback listener) {
        this.listener = listener;

    }

    public void setBooks(List<NewUserBook> books) {
        this.books = books;
        this.notifyDataSetChanged();
    }

    /**
     * Keeps list order and applies the same rule as getCheckedCount, so the sizes match. Needs a
     * non-null books with no null entries.
     */
    public List<NewUserBook> getCheckedBooks() {
        List<NewUserBook> checkedBooks = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            final NewUserBook book = books.get(i);
            if (book.check && !book.isAdd) {
                checkedBooks.add(book);
            }
        }
        return checkedBooks;
    }

    /**
     * Shared by reference with the caller, so check flags set here change the caller's objects.
     */
    public List<NewUserBook> books;

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end get the base class's default type 0.
        if (position > books.size() - 1) {
            return super.getItemViewType(position);
        }
        // Only index 0 gets type 0, the top card; every other position gets 1, the tile.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewUserBook book = books.get(position);
        if (book == null) {
            return;
        }
        // Chooses the branch by holder class, which matches the layout that onCreateViewHolder
        // built for the view type.
        if (holder instanceof CubeBookHolder) {
            CubeBookHolder cubeHolder = (CubeBookHolder) holder;
            cubeHolder.nameText.setText(AppUtils.safeText(book.bkName));
            AppUtils.loadImage(book.bkImg, cubeHolder.coverImage);
            cubeHolder.itemLayout.setOnClickListener(view -> {
                listener.onBookClick(book, position, cubeHolder.coverImage);
            });
            cubeHolder.itemLayout.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onBookLongClick();
                }
                return true;
            });
            //图书阅读进度
            int count = AppUtils.readChapterIndex(book._id);
            // Total chapters: realSize wins when it is nonzero, otherwise sectionNo. Example:
            // stored index 30 of 120 gives 30/120*100 = 25, and the int cast truncates, so 29.9
            // becomes 29. If both sizes are 0, the float division gives Infinity (cast to
            // Integer.MAX_VALUE) or NaN (cast to 0).
            int size = book.realSize == 0 ? book.sectionNo : book.realSize;
            int progress = (int) ((float) count / (float) size * 100);
            cubeHolder.progressBar.setProgress(progress);
            cubeHolder.checkBox.setChecked(book.check);
            cubeHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The dot shows for an update or a clearable cache, but never in edit mode. INVISIBLE
            // keeps its space, so the layout does not shift.
            boolean showCircle = (book.hasUp || book.canCleanCache) && !editMode;
            cubeHolder.updateDot.setVisibility(showCircle ? View.VISIBLE : View.INVISIBLE);
        } else {
            final TopHolder topHolder = (TopHolder) holder;
            // Shows a 1-based chapter against the total. For example, a stored index of 4 with
            // realSize 0 and sectionNo 120 reads as 5/120.
            if (book.readed) {
                int chapter = AppUtils.readChapterIndex(book._id);
                String allChapter = book.realSize == 0 ? book.sectionNo + "" : book.realSize + "";
                topHolder.progressText.setText(String.format(RootApp.getStringById(R.string.hasread), (chapter + 1) + "/" + allChapter));
            } else {
                topHolder.progressText.setText(R.string.neverread);
            }
            boolean showCircle = (book.hasUp || book.canCleanCache) && !editMode;
            topHolder.updateDot.setVisibility(showCircle ? View.VISIBLE : View.INVISIBLE);
            topHolder.checkBox.setChecked(book.check);
            topHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            topHolder.actionView.setVisibility(editMode ? View.GONE : View.VISIBLE);
            topHolder.nameText.setText(AppUtils.safeText(book.bkName));
            AppUtils.loadImage(book.bkImg, topHolder.coverImage);
            topHolder.itemLayout.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onBookLongClick();
                }
                return true;
            });
            // A readMills of zero or less leaves the time blank.
            topHolder.timeText.setText(book.readMills <= 0 ? "" : DateUtils.timeAgo(book.readMills));
            topHolder.itemLayout.setOnClickListener(view -> {
                listener.onBookClick(book, position, topHolder.coverImage);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes only from position 0.
        if (viewType == 0) {
            return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_firstbook, parent, false));
        } else {
            return new CubeBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cubebook, parent, false));
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    //删除选中的图书
    public void deleteChecked() {
        // Gathers the removed books first, so the callback gets them all in one list.
        final List<NewUserBook> removeBooks = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            final NewUserBook book = books.get(i);
            if (book.check && !book.isAdd) {
                removeBooks.add(book);
                // Deletes only the stored record; the entry stays in books and on screen.
                DatabaseManager.getDaoSession().newUserBookDao.delete(book);
            }
        }
        //通知删除的图书数据
        if (listener != null && !removeBooks.isEmpty()) {
            // Fires only when a listener is set and at least one book was removed.
            listener.onBooksDeleted(removeBooks);
        }
        // Leaves edit mode without redrawing.
        editMode = false;
    }

    //全选or全反选
    public void checkAll(boolean check) {
        // Skips null entries. isAdd books get the flag too, but counting and deletion ignore them.
        // Rows show the new state only after the next redraw.
        if (books == null) {
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            final NewUserBook book = books.get(i);
            if (book == null) {
                continue;
            }
            book.check = check;
        }
    }

    //获取选中的书本数量
    public int getCheckedCount() {
        // Counts the same books getCheckedBooks returns. A null books gives 0, but a null entry
        // throws.
        if (books == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < books.size(); i++) {
            NewUserBook book = books.get(i);
            if (book.check && !book.isAdd) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unlike checkAll, this redraws the one row at once. A position outside the list throws from
     * List.get.
     */
    public void setItemChecked(int position, boolean check) {
        if (books == null) {
            return;
        }
        NewUserBook book = books.get(position);
        if (book != null) {
            book.check = check;
        }
        notifyItemChanged(position);
    }
}

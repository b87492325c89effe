/*
 * Confirm handler for deleting the checked shelf books: it removes their stored chapters and book
 * records on a background task, and at once updates the shelf list and leaves check mode.
 */
package app.collect;

import app.reader.util.AppUtils;
import com.novel.reader.page.util.ChapterStore;
import app.core.AsyncUtils;
import app.ui.dialog.ConfirmDialog;

import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.bookcollect.CollectFragment;

import java.util.List;

public class CollectDeleteAction implements ConfirmDialog.ConfirmListener {
    public final CollectFragment fragment;

    public CollectDeleteAction(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // Read the checked books before deleteChecked below removes them from the adapter.
        final List<NewUserBook> datas = fragment.adapter.getCheckedBooks();
        // Storage deletion runs asynchronously, so the list updates below don't wait for it.
        AsyncUtils.execute(() -> {
            for (int i = 0; i < datas.size(); i++) {
                NewUserBook book = datas.get(i);
                ChapterStore.remove(book._id);
                AppUtils.deleteBook(book._id);
            }
        });
        fragment.adapter.deleteChecked();
        fragment.adapter.notifyDataSetChanged();
        fragment.postRefreshCount();
        fragment.setOperateVisible(false);
        fragment.checkMode = false;
    }

    @Override
    public void cancel() {
    }
}

package reader.novel.app.book.shelf;

import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.novel.reader.page.util.ChapterStore;

/**
 * Runs off the main thread when the server lists fewer chapters than are stored for the book:
 * drops the stored chapters and their text, so the reader fetches them again.
 */
public class CacheClearTask implements Runnable {

    public final NewUserBook book;

    public CacheClearTask(NewUserBook book) {
        this.book = book;
    }

    @Override
    public void run() {
        ChapterStore.remove(book._id);
    }
}

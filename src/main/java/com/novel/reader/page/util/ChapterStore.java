package com.novel.reader.page.util;

import app.data.DatabaseManager;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.ChapterCache;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.dao.RemoteChapterDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * A book's stored chapters: the chapter list in the REMOTE_CHAPTER table, and each chapter's text
 * in a file named by its index under a directory per book. A chapter counts as cached when its
 * file exists.
 */
public class ChapterStore {

    public static File bookDir(String bookId) {
        return new File(new File(RootApp.instance.getFilesDir(), "chapters"), bookId);
    }

    public static File chapterFile(String bookId, int index) {
        return new File(bookDir(bookId), index + ".txt");
    }

    /**
     * The stored chapter list of a book, in reading order.
     */
    public static List<RemoteChapter> getChapters(String bookId) {
        return DatabaseManager.getDaoSession().remoteChapterDao.queryBuilder()
                .where(RemoteChapterDao.Properties.Id.eq(bookId))
                .orderAsc(RemoteChapterDao.Properties.CurrIndex)
                .list();
    }

    public static boolean hasCache(RemoteChapter chapter) {
        return chapterFile(chapter.getId(), chapter.getCurrIndex()).exists();
    }

    public static boolean isLocal(ChapterCache chapterCache) {
        return chapterFile(chapterCache.getId(), chapterCache.getCurrent()).exists();
    }

    /**
     * The file that save wrote for this chapter; it holds the chapter text only.
     */
    public static String getCachePath(RemoteChapter chapter) {
        return chapterFile(chapter.getId(), chapter.getCurrIndex()).getPath();
    }

    /**
     * Writes the chapter text in UTF-8, replacing an earlier copy. The name is shown from the
     * chapter list, so only the text is stored.
     */
    public static void save(String bookId, int index, String name, String content) {
        File file = chapterFile(bookId, index);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            // A part-written file would count as cached.
            file.delete();
        }
    }

    /**
     * Drops the book's stored chapter list and every chapter text.
     */
    public static void remove(String bookId) {
        DatabaseManager.getDaoSession().remoteChapterDao.deleteInTx(getChapters(bookId));
        File[] files = bookDir(bookId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        bookDir(bookId).delete();
    }
}

/*
 * Checks that PageLoader splits a long chapter into pages and turns from its last page into the
 * next chapter. addChapter writes each chapter's text to a temporary file named by its index. An
 * anonymous subclass points getCachePath at those files and marks every chapter as needing no
 * load. The callback hands over the chapter list and records page changes and the chapter switch
 * in the test's fields. With the view size set by hand, jumpTo opens chapter 0 and nextPage walks
 * it; the lines seen are joined and compared with the original text.
 */
package com.novel.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pagination: the loader lays a chapter read from its cache file out into pages and turns pages
 * across the chapter's end.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    /**
     * A fresh directory for each test, deleted once it ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by addChapter in index order; getChapterList returns this same list.
     */
    public List<RemoteChapter> chapters = new ArrayList<>();
    /**
     * Lines from every page of chapter 0 only, in the order they were reported.
     */
    public List<String> seenLines = new ArrayList<>();
    public List<Integer> seenChapters = new ArrayList<>();
    /**
     * Stays -1 until onChapterChanged fires.
     */
    public int changedTo = -1;

    @Test
    public void longChapterFillsSeveralPagesAndTheLastPageTurnsToTheNextChapter() throws IOException {
        StringBuilder text = new StringBuilder();
        // 120 long paragraphs give enough text for chapter 0 to need more than one page at 480 by
        // 800.
        for (int i = 1; i <= 120; i++) {
            text.append("Paragraph ").append(i).append(" tells how the lantern keeper walked the long road home.\n");
        }
        addChapter(0, text.toString());
        // A short final chapter, so no page turn is possible once it is reached.
        addChapter(1, "The second chapter begins.");

        PageLoader loader = new PageLoader(new ContentPage(RuntimeEnvironment.getApplication(), null), new NewUserBook(), new PageLoader.PageLoaderCallback() {
            @Override
            public List<RemoteChapter> getChapterList() {
                return chapters;
            }

            @Override
            public void onChaptersLoaded(List<RemoteChapter> list) {
            }

            @Override
            public void onPageChanged(int chapter, int pageInChapter, boolean isFirstPage, List<String> lines) {
                seenChapters.add(chapter);
                if (chapter == 0) {
                    // Only chapter 0 is collected, so the joined lines can be compared with that
                    // chapter's text alone.
                    seenLines.addAll(lines);
                }
            }

            @Override
            public void onChapterChanged(int index) {
                changedTo = index;
            }

            @Override
            public void onPageCountChanged(int count) {
            }
        }) {
            @Override
            public boolean needsLoad(RemoteChapter chapter) {
                // Every chapter counts as already present, so the loader reads the file without
                // fetching anything.
                return false;
            }

            @Override
            public String getCachePath(RemoteChapter chapter) {
                // Same naming as addChapter, so each chapter finds the file written for it.
                return new File(folder.getRoot(), chapter.getCurrIndex() + ".txt").getPath();
            }

            @Override
            public void fetchChapterList() {
            }
        };
        // Set directly because the ContentPage is never measured or laid out here.
        loader.viewWidth = 480;
        loader.viewHeight = 800;
        loader.ready = true;
        loader.jumpTo(0, 0);

        int pages = loader.getChapterState().layout.count();
        assertTrue(pages > 1);
        // From page 0, pages - 1 turns reach the last page of chapter 0, and each turn must
        // succeed.
        for (int i = 1; i < pages; i++) {
            assertTrue(loader.nextPage());
        }
        assertEquals(pages - 1, loader.pageIndex);
        StringBuilder shown = new StringBuilder();
        for (String line : seenLines) {
            shown.append(line);
        }
        // Newlines are removed from the text, so the joined lines must hold every other character
        // in order, with nothing lost or repeated at page breaks.
        assertEquals(text.toString().replace("\n", ""), shown.toString());

        // Turning past the last page moves to chapter 1 at page 0, which both onChapterChanged and
        // a final onPageChanged report.
        assertTrue(loader.nextPage());
        assertEquals(1, loader.currentChapter);
        assertEquals(0, loader.pageIndex);
        assertEquals(1, changedTo);
        assertEquals(Integer.valueOf(1), seenChapters.get(seenChapters.size() - 1));
        // Chapter 1 is the last chapter and has no second page, so the loader refuses this turn.
        assertFalse(loader.nextPage());
    }

    public void addChapter(int index, String text) throws IOException {
        RemoteChapter chapter = new RemoteChapter();
        // The index both names the chapter's file and is what getCachePath uses to find it again.
        chapter.setCurrIndex(index);
        chapter.setTit("Chapter " + (index + 1));
        chapters.add(chapter);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), index + ".txt"))) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}

package com.novel.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.reader.theme.ReaderSettings;

import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.lanvitro.noenemy.network.bean.NewUserBook;

import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays chapter text out into pages for ContentPage's size and the ReaderSettings, holds the
 * previous, current and next chapter, moves by page and by chapter, and draws pages. A chapter's
 * text is read from the file getCachePath names; the subclass fetches the chapters not cached yet.
 */
public abstract class PageLoader {

    public ContentPage pageView;
    public NewUserBook book;
    public Context context;
    public PageLoaderCallback callback;
    public BaseAnimation.Mode pageMode;
    public ReaderSettings settings = ReaderSettings.getInstance();
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Slots 0, 1 and 2 hold the chapter before the current one, the current one and the one after.
     */
    public List<ChapterSlot> slots = new ArrayList<>();
    public int viewWidth, viewHeight;
    /**
     * Index of the current chapter.
     */
    public int currentChapter;
    public int pageIndex;
    /**
     * Characters of the chapter's lines before the current page (line breaks not counted).
     */
    public int pageCharOffset;
    /**
     * The chapter line that speech is reading, -1 for none.
     */
    public int highlightLine = -1;
    /**
     * Set once the chapter list is there; jumpTo does nothing before.
     */
    public boolean ready;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int marginLeft, marginRight, marginTop, marginBottom;
    public float lineHeight;

    public PageLoader(ContentPage pageView, NewUserBook book, PageLoaderCallback callback) {
        this.pageView = pageView;
        this.book = book;
        this.callback = callback;
        pageMode = BaseAnimation.Mode.getPageMode(settings.skipMode);
        for (int i = 0; i < 3; i++) {
            slots.add(new ChapterSlot());
        }
        reloadSettings();
    }

    public abstract boolean needsLoad(RemoteChapter chapter);

    public abstract String getCachePath(RemoteChapter chapter);

    public abstract void fetchChapterList();

    /**
     * Takes the font size, bold, colour, line spacing and margins from the ReaderSettings. Sizes
     * are in sp and dp; the header and footer lines sit in the top and bottom margins.
     */
    public void reloadSettings() {
        DisplayMetrics dm = pageView.getResources().getDisplayMetrics();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, settings.textSize, dm));
        textPaint.setFakeBoldText(settings.fontBold);
        textPaint.setColor(settings.textColor);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        tipPaint.setColor(settings.textColor);
        lineHeight = textPaint.getTextSize() * settings.lineSpacing;
        float tipLine = tipPaint.getTextSize() * 2;
        marginLeft = (int) dp(settings.paddingLeft);
        marginRight = (int) dp(settings.paddingRight);
        marginTop = (int) (dp(settings.tipPaddingTop + settings.paddingTop) + tipLine);
        marginBottom = (int) (dp(settings.tipPaddingBottom + settings.paddingBottom) + tipLine);
    }

    public float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, pageView.getResources().getDisplayMetrics());
    }

    /**
     * Breaks each paragraph into lines that fit between the margins and starts a new page whenever
     * a page holds as many lines as fit between the top and bottom margins. Blank paragraphs are
     * dropped. An empty text still makes one (empty) page.
     */
    public ChapterLayout layoutText(String text) {
        ChapterLayout layout = new ChapterLayout();
        float width = viewWidth - marginLeft - marginRight;
        int perPage = Math.max(1, (int) ((viewHeight - marginTop - marginBottom) / lineHeight));
        int chars = 0;
        for (String paragraph : text.split("\n")) {
            int start = 0;
            while (start < paragraph.length()) {
                int n = Math.max(1, textPaint.breakText(paragraph, start, paragraph.length(), true, width, null));
                if (layout.lines.size() % perPage == 0) {
                    layout.pageStarts.add(layout.lines.size());
                }
                layout.lineStarts.add(chars);
                layout.lines.add(paragraph.substring(start, start + n));
                chars += n;
                start += n;
            }
        }
        if (layout.pageStarts.isEmpty()) {
            layout.pageStarts.add(0);
        }
        return layout;
    }

    /**
     * Lays out again every held chapter, for a new size or new settings. Before the view has a
     * size nothing is laid out.
     */
    public void rebuildPages() {
        for (ChapterSlot slot : slots) {
            slot.layout = slot.content != null && viewWidth > 0 ? layoutText(slot.content) : null;
        }
    }

    public ChapterSlot getChapterState() {
        return slots.get(1);
    }

    /**
     * Empties the slots whose chapter is no longer the one before, at or after currentChapter, as
     * after a jump or after the slots were rotated for a chapter change.
     */
    public void rotateSlots() {
        for (int i = 0; i < 3; i++) {
            TxtChapter held = slots.get(i).txtChapter;
            if (held != null && held.chapter != currentChapter - 1 + i) {
                slots.set(i, new ChapterSlot());
            }
        }
    }

    /**
     * Fills the three slots, the current chapter last so its page is shown with both neighbours
     * ready. The subclass's overrides first request the chapters not cached yet.
     */
    public void prepareSlots() {
        prefetchPreviousChapter();
        prefetchNextChapter();
        prefetchFollowing();
    }

    public void prefetchPreviousChapter() {
        loadSlot(0);
    }

    public void prefetchNextChapter() {
        loadSlot(2);
    }

    /**
     * Loads the current chapter and shows its page; it runs again when the chapter's text arrives.
     */
    public void prefetchFollowing() {
        loadSlot(1);
        loadPage(pageIndex);
    }

    /**
     * Reads slot i's chapter from its cache file and lays it out. A chapter whose file is not
     * there yet keeps its status (LOADING, or ERROR after a failed list update). A slot outside
     * the book stays empty.
     */
    public void loadSlot(int i) {
        int chapter = currentChapter - 1 + i;
        ChapterSlot slot = slots.get(i);
        if (chapter < 0 || chapter >= callback.getChapterList().size()) {
            return;
        }
        if (slot.txtChapter == null) {
            slot.txtChapter = new TxtChapter(chapter);
        }
        if (slot.content == null) {
            slot.content = readText(getCachePath(callback.getChapterList().get(chapter)));
            slot.layout = null;
        }
        if (slot.content != null) {
            slot.txtChapter.setStatus(TxtChapter.Status.FINISH);
            if (slot.layout == null && viewWidth > 0) {
                slot.layout = layoutText(slot.content);
            }
        }
    }

    public String readText(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens page pageInChapter of the given chapter (a new chapter is reported before its page);
     * the page index is narrowed to the chapter's pages once the chapter is laid out.
     */
    public void jumpTo(int chapter, int pageInChapter) {
        if (!ready) {
            return;
        }
        boolean chapterChanged = chapter != currentChapter;
        currentChapter = chapter;
        pageIndex = pageInChapter;
        rotateSlots();
        if (chapterChanged) {
            callback.onChapterChanged(currentChapter);
        }
        prepareSlots();
        if (pageMode == BaseAnimation.Mode.SCROLL) {
            pageView.refreshScroll(0);
        }
    }

    /**
     * Makes page index of the current chapter the shown one, draws it and reports it with its
     * lines. Once the chapter is laid out, an index past its end shows its last page; before, the
     * index is kept for when the text arrives.
     */
    public void loadPage(int index) {
        ChapterLayout layout = getChapterState().layout;
        pageIndex = layout == null ? index : Math.max(0, Math.min(index, layout.count() - 1));
        pageCharOffset = layout == null || layout.lines.isEmpty() ? 0 : layout.lineStarts.get(layout.pageStarts.get(pageIndex));
        if (pageMode != BaseAnimation.Mode.SCROLL) {
            drawCurrentPage();
        } else {
            pageView.invalidate();
        }
        if (layout != null) {
            callback.onPageCountChanged(layout.count());
        }
        callback.onPageChanged(currentChapter, pageIndex, pageIndex == 0, layout == null ? new ArrayList<String>() : layout.pageLines(pageIndex));
    }

    /**
     * The slot and page that lie which pages (-1, 0 or 1) from the current page, or null when
     * the book starts or ends there. A chapter not laid out yet counts as the one page on show.
     */
    public int[] locate(int which) {
        ChapterSlot current = getChapterState();
        int index = pageIndex + which;
        int last = current.layout == null ? pageIndex : current.layout.count() - 1;
        int slot = which < 0 && (index < 0 || current.layout == null) ? 0 : index > last ? 2 : 1;
        ChapterSlot held = slots.get(slot);
        if (held.txtChapter == null) {
            return null;
        }
        return new int[]{slot, slot == 1 ? index : slot == 2 ? 0 : count(held) - 1};
    }

    public int count(ChapterSlot slot) {
        return slot.layout == null ? 1 : slot.layout.count();
    }

    public boolean hasNextPage() {
        return locate(1) != null;
    }

    public boolean hasPrevPage() {
        return locate(-1) != null;
    }

    /**
     * Shows the next page; after a chapter's last page the next chapter starts at its first page.
     * Returns false at the end of the book.
     */
    public boolean nextPage() {
        int[] at = locate(1);
        if (at == null) {
            return false;
        }
        if (at[0] == 1) {
            loadPage(at[1]);
        } else {
            // [previous, current, next] becomes [current, next, previous]; the old previous slot
            // is emptied for the new next chapter.
            Collections.swap(slots, 0, 1);
            Collections.swap(slots, 1, 2);
            changeChapter(currentChapter + 1, 0);
        }
        return true;
    }

    /**
     * Shows the previous page; before a chapter's first page the previous chapter opens at its
     * last page. Returns false at the start of the book.
     */
    public boolean prevPage() {
        int[] at = locate(-1);
        if (at == null) {
            return false;
        }
        if (at[0] == 1) {
            loadPage(at[1]);
        } else {
            Collections.swap(slots, 1, 2);
            Collections.swap(slots, 0, 1);
            changeChapter(currentChapter - 1, at[1]);
        }
        return true;
    }

    /**
     * The chapter change is reported before the new chapter's page.
     */
    public void changeChapter(int chapter, int pageInChapter) {
        currentChapter = chapter;
        pageIndex = pageInChapter;
        rotateSlots();
        callback.onChapterChanged(currentChapter);
        prepareSlots();
    }

    /**
     * Shows the current page after a move made outside the view's turn; the view's animation
     * takes the given direction (NONE: no turn is pending).
     */
    public void animateTo(BaseAnimation.Direction direction) {
        if (pageView.animation != null) {
            pageView.animation.setDirection(direction);
        }
        drawCurrentPage();
    }

    public void drawCurrentPage() {
        pageView.redrawPage(0);
        pageView.invalidate();
    }

    /**
     * New colours or background: the settings are read again and the page redrawn.
     */
    public void refresh() {
        reloadSettings();
        if (pageMode != BaseAnimation.Mode.SCROLL) {
            drawCurrentPage();
        } else {
            pageView.invalidate();
        }
    }

    /**
     * Speech starts on a chapter: no line is highlighted until it reports one.
     */
    public void resetChapter() {
        highlightLine = -1;
    }

    /**
     * Key of the page on show, so that speech is asked for each new page once.
     */
    public String currentChapterKey() {
        return currentChapter + ":" + pageIndex;
    }

    /**
     * Forgets the chapter list and every held chapter, for a new book.
     */
    public void reset() {
        ready = false;
        currentChapter = 0;
        pageIndex = 0;
        for (int i = 0; i < 3; i++) {
            slots.set(i, new ChapterSlot());
        }
    }

    public void release() {
        disposables.dispose();
    }

    /**
     * Draws the background (colour or image), the chapter title above and the page number below
     * for the page which pages (-1, 0 or 1) from the current one (the number once it is laid out).
     */
    public void drawBackground(Canvas canvas, int which) {
        if (!settings.useColorBackground && settings.bitmap != null) {
            canvas.drawBitmap(settings.bitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
        } else {
            canvas.drawColor(settings.backgroundColor);
        }
        int[] at = locate(which);
        if (at == null) {
            return;
        }
        ChapterSlot slot = slots.get(at[0]);
        // Without a chapter list (its fetch failed) there is no title.
        if (slot.txtChapter.chapter < callback.getChapterList().size()) {
            canvas.drawText(callback.getChapterList().get(slot.txtChapter.chapter).getDurChapterName(), marginLeft, dp(settings.tipPaddingTop) + tipPaint.getTextSize(), tipPaint);
        }
        if (slot.layout != null) {
            String number = (at[1] + 1) + "/" + slot.layout.count();
            canvas.drawText(number, viewWidth - marginRight - tipPaint.measureText(number), viewHeight - dp(settings.tipPaddingBottom), tipPaint);
        }
    }

    /**
     * Draws the lines of the page which pages from the current one, the first line's top at top
     * (the canvas starts at the top margin). A chapter that could not load shows its error. The
     * line speech is reading gets a band in the text colour behind it.
     */
    public void drawText(Canvas canvas, int which, float top) {
        int[] at = locate(which);
        if (at == null) {
            return;
        }
        ChapterSlot slot = slots.get(at[0]);
        if (slot.layout == null) {
            if (slot.txtChapter.status == TxtChapter.Status.ERROR && slot.txtChapter.errorMsg != null) {
                canvas.drawText(slot.txtChapter.errorMsg, marginLeft, top + textPaint.getTextSize(), textPaint);
            }
            return;
        }
        List<String> lines = slot.layout.pageLines(at[1]);
        int first = slot.layout.pageStarts.get(at[1]);
        for (int i = 0; i < lines.size(); i++) {
            float y = top + i * lineHeight;
            if (at[0] == 1 && first + i == highlightLine) {
                Paint band = new Paint();
                band.setColor(settings.textColor);
                band.setAlpha(0x33);
                canvas.drawRect(marginLeft, y, viewWidth - marginRight, y + lineHeight, band);
            }
            canvas.drawText(lines.get(i), marginLeft, y + textPaint.getTextSize(), textPaint);
        }
    }

    public interface PageLoaderCallback {
        List<RemoteChapter> getChapterList();

        void onChaptersLoaded(List<RemoteChapter> chapters);

        void onPageChanged(int chapter, int pageInChapter, boolean isFirstPage, List<String> lines);

        void onChapterChanged(int index);

        void onPageCountChanged(int count);
    }

    /**
     * One held chapter: its load state, its text and its pages.
     */
    public static class ChapterSlot {
        public TxtChapter txtChapter;
        public String content;
        public ChapterLayout layout;
    }

    /**
     * A chapter's lines, where each line starts in the text and which line starts each page.
     */
    public static class ChapterLayout {
        public List<String> lines = new ArrayList<>();
        public List<Integer> lineStarts = new ArrayList<>();
        public List<Integer> pageStarts = new ArrayList<>();

        public int count() {
            return pageStarts.size();
        }

        /**
         * The line that holds the given character, counted as pageCharOffset is.
         */
        public int lineIndexOf(int offset) {
            int line = 0;
            while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= offset) {
                line++;
            }
            return line;
        }

        public List<String> pageLines(int pageIndex) {
            int end = pageIndex + 1 < pageStarts.size() ? pageStarts.get(pageIndex + 1) : lines.size();
            return lines.subList(pageStarts.get(pageIndex), end);
        }
    }

    public static class TxtChapter {
        public int chapter;
        public Status status = Status.LOADING;
        public String errorMsg;

        public TxtChapter(int chapter) {
            this.chapter = chapter;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public enum Status {
            LOADING, FINISH, ERROR
        }
    }
}

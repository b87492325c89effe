/*
 * One entry in a book's chapter list. NetPageLoader's fetchChapterList rewrites each entry after
 * download: num gets the list's sectionApi prefix, id becomes the book id, and currIndex becomes
 * the entry's position. After that, loadChapter uses num as the request path and as its
 * pending-download key.
 */
package com.lanvitro.noenemy.book.bean;

import com.novel.reader.page.util.ChapterStore;

public class RemoteChapter {
    /**
     * Asks ChapterStore again on each call. The result is not stored here.
     */
    public Boolean getHasCache() {
        return ChapterStore.hasCache(this);
    }

    /**
     * 排序
     */
    public int currIndex;

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public String tit;
    public String id;
    /**
     * After fetchChapterList this holds sectionApi followed by the server's value, and loadChapter
     * passes it unchanged to getChapterContent.
     */
    public String num;
    public Long start;
    public Long end;

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public String getNum() {
        return num;
    }

    /**
     * Returns tit, the same value as getTit.
     */
    public String getDurChapterName() {
        return tit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getTit() {
        return tit;
    }

    /**
     * Leaves id, start and end null and currIndex at 0.
     */
    public RemoteChapter(String title, String num) {
        this.tit = title;
        this.num = num;
    }

    public RemoteChapter(String num, String title, String id, int index, Long start, Long end) {
        this.num = num;
        this.tit = title;
        this.id = id;
        this.currIndex = index;
        this.start = start;
        this.end = end;
    }

    public RemoteChapter() {
    }
}

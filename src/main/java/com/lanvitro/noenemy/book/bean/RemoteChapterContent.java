/*
 * Result of one chapter-content request. Only chapter arrives from the server response;
 * NetPageLoader fills in timeMillis, chaPos, id and chaUrl from the requested chapter before
 * storing the text.
 */
package com.lanvitro.noenemy.book.bean;

public class RemoteChapterContent {

    public RemoteBody chapter;
    /**
     * NetPageLoader sets this one hour past receipt: a response at 1,000,000 ms gets 4,600,000.
     */
    public Long timeMillis;
    public String chaUrl;
    /**
     * Copied from the chapter's currIndex and compared against currentChapter.
     */
    public Integer chaPos;
    public String id;

    public RemoteChapterContent(String chaUrl, Integer chaPos, Long timeMillis, String id) {
        this.chaUrl = chaUrl;
        this.chaPos = chaPos;
        this.timeMillis = timeMillis;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public String getChaUrl() {
        return chaUrl;
    }

    public Integer getChaPos() {
        return chaPos;
    }

    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setChaUrl(String chaUrl) {
        this.chaUrl = chaUrl;
    }

    public void setChaPos(Integer chaPos) {
        this.chaPos = chaPos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RemoteChapterContent() {
    }

    /**
     * Yields "" when no body object arrived; body itself may still be null.
     */
    public String getDurChapterContent() {
        return chapter == null ? "" : chapter.body;
    }

}

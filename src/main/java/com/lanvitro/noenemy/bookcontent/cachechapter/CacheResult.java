/*
 * A mutable holder, filled through its setters and counted up with addFinishCount as chapters get
 * saved. Its identity is the book id alone, so equals and hashCode ignore the range and the
 * progress, and a lookup in a set or list finds the result for a book whatever its counts are. The
 * Parcel form writes the nine fields in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package com.lanvitro.noenemy.bookcontent.cachechapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One request to cache a book's chapters, and its progress: the inclusive range of chapter indexes,
 * how many of them still needed fetching, and how many are saved. It travels to
 * ChapterLocalService in an Intent. Two results for the same book are equal, so a book is queued
 * once.
 */
public class CacheResult implements Parcelable {
    public String bookId;
    public String title;
    public String coverUrl;
    public long time;
    /**
     * startIndex and endIndex are both inclusive, so start 3 and end 7 span five chapters.
     * chapterSize can be smaller than that span when some of those chapters need no fetching.
     */
    public int startIndex;
    public int endIndex;
    public int chapterSize;
    /**
     * Starts at 0 and rises by one per addFinishCount call; progress reads as finishCount out of
     * chapterSize.
     */
    public int finishCount;
    /** Cleared when building the chapter queue fails. */
    public boolean success = true;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Writes title; the setter name differs from the field and from getTitle, but all three use
     * the same value.
     */
    public void setBookName(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStart(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setEnd(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setChapterSize(int chapterSize) {
        this.chapterSize = chapterSize;
    }

    /** The number of chapters queued for fetching. */
    public int getChapterSize() {
        return chapterSize;
    }

    /**
     * The count only grows; nothing in this class resets it.
     */
    public void addFinishCount() {
        finishCount++;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null ids as equal, so two results without a book id match
        // each other. A null argument or any other type fails the instanceof check and gives
        // false.
        return o instanceof CacheResult && TextUtils.equals(bookId, ((CacheResult) o).bookId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps it in step with equals, where two null ids are equal.
        return bookId == null ? 0 : bookId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields back in exactly this sequence, so a new field must go
        // in at the same place in both methods.
        dest.writeString(bookId);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeLong(time);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeInt(chapterSize);
        dest.writeInt(finishCount);
        // success travels as the int 1 or 0 and comes back as in.readInt() == 1.
        dest.writeInt(success ? 1 : 0);
    }

    public static final Creator<CacheResult> CREATOR = new Creator<CacheResult>() {
        @Override
        public CacheResult createFromParcel(Parcel in) {
            // Built through the no-arg constructor, so success holds its default true until the
            // parcel value overwrites it.
            CacheResult result = new CacheResult();
            result.bookId = in.readString();
            result.title = in.readString();
            result.coverUrl = in.readString();
            result.time = in.readLong();
            result.startIndex = in.readInt();
            result.endIndex = in.readInt();
            result.chapterSize = in.readInt();
            result.finishCount = in.readInt();
            result.success = in.readInt() == 1;
            return result;
        }

        @Override
        public CacheResult[] newArray(int size) {
            return new CacheResult[size];
        }
    };
}

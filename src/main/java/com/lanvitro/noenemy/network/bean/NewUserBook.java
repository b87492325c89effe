/*
 * Plain data carrier with public fields, a getter and a setter for each stored field, and a
 * 33-argument constructor that sets every stored field in one step. As a Parcelable, writeToParcel
 * writes the 33 stored fields and then label and actor, and the protected Parcel constructor reads
 * them back in the same sequence, so the two lists must change together. Booleans travel as single
 * bytes and come back true for any non-zero byte. The no-arg constructor leaves readTime and
 * lastTime as empty strings, while the 33-argument one takes whatever it is given, null included.
 */
package com.lanvitro.noenemy.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A book as the server sends it and as the shelf keeps it (table NEW_USER_BOOK, see NewUserBookDao:
 * the 33 columns in constructor order). label and actor come from the book detail only and are not
 * stored. readTime and lastTime start empty because the shelf comparators compare them.
 */
public class NewUserBook implements Parcelable {
    /**
     * The book id; ChapterListObserver copies it onto each fetched chapter, where RemoteChapterDao
     * stores it in the ID column.
     */
    public String _id;
    public String bkIntro;
    public String topTime;
    public boolean check;
    public String bkName;
    public boolean hasCp;
    public boolean isInFirst;
    public int amount;
    public String lastChapter;
    public String bkAuthor;
    public String bkImg;
    public String readTime = "";
    public long readMills;
    public String lastTime = "";
    public String firstTime;
    public int chapterSum;
    public int readedCha;
    /**
     * currChar and currPage hold the saved reading position; ChapterListObserver passes them to
     * jumpTo once the chapter list arrives.
     */
    public int currChar;
    public int currPage;
    public String currChaName;
    public boolean isAdd;
    public boolean hasUp;
    public boolean canCleanCache;
    public boolean readed;
    /**
     * ChapterListObserver sets this to the number of sections in the fetched chapter list.
     */
    public int realSize;
    public int hasRead;
    public String minSort;
    public String larSort;
    public int writed;
    public float bkIndex;
    public int textNo;
    public String lastSection;
    public int sectionNo;

    /** Tags shown on the detail page; not a column. */
    public List<String> label;
    /** "m" for a male-readers book; not a column. */
    public String actor;

    /**
     * Every field keeps its Java default except readTime and lastTime, which keep their
     * empty-string initial values; label and actor stay null.
     */
    public NewUserBook() {
    }

    /**
     * label and actor are not parameters, so a book built through this constructor has both null
     * until something sets them.
     */
    public NewUserBook(String _id, String bkIntro, String topTime, boolean check, String bkName, boolean hasCp, boolean isInFirst, int amount, String lastChapter, String bkAuthor, String bkImg, String readTime, long readMills, String lastTime, String firstTime, int chapterSum, int readedCha, int currChar, int currPage, String currChaName, boolean isAdd, boolean hasUp, boolean canCleanCache, boolean readed, int realSize, int hasRead, String minSort, String larSort, int writed, float bkIndex, int textNo, String lastSection, int sectionNo) {
        this._id = _id;
        this.bkIntro = bkIntro;
        this.topTime = topTime;
        this.check = check;
        this.bkName = bkName;
        this.hasCp = hasCp;
        this.isInFirst = isInFirst;
        this.amount = amount;
        this.lastChapter = lastChapter;
        this.bkAuthor = bkAuthor;
        this.bkImg = bkImg;
        this.readTime = readTime;
        this.readMills = readMills;
        this.lastTime = lastTime;
        this.firstTime = firstTime;
        this.chapterSum = chapterSum;
        this.readedCha = readedCha;
        this.currChar = currChar;
        this.currPage = currPage;
        this.currChaName = currChaName;
        this.isAdd = isAdd;
        this.hasUp = hasUp;
        this.canCleanCache = canCleanCache;
        this.readed = readed;
        this.realSize = realSize;
        this.hasRead = hasRead;
        this.minSort = minSort;
        this.larSort = larSort;
        this.writed = writed;
        this.bkIndex = bkIndex;
        this.textNo = textNo;
        this.lastSection = lastSection;
        this.sectionNo = sectionNo;
    }

    /**
     * Each accessor reads or writes its public field directly with no checks, so assigning the
     * field has the same effect.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBkIntro() {
        return bkIntro;
    }

    public void setBkIntro(String bkIntro) {
        this.bkIntro = bkIntro;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    /**
     * Accessors for boolean fields use the get prefix rather than is, so getIsInFirst returns
     * isInFirst and getIsAdd returns isAdd.
     */
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getBkName() {
        return bkName;
    }

    public void setBkName(String bkName) {
        this.bkName = bkName;
    }

    public boolean getHasCp() {
        return hasCp;
    }

    public void setHasCp(boolean hasCp) {
        this.hasCp = hasCp;
    }

    public boolean getIsInFirst() {
        return isInFirst;
    }

    public void setIsInFirst(boolean isInFirst) {
        this.isInFirst = isInFirst;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getBkAuthor() {
        return bkAuthor;
    }

    public void setBkAuthor(String bkAuthor) {
        this.bkAuthor = bkAuthor;
    }

    public String getBkImg() {
        return bkImg;
    }

    public void setBkImg(String bkImg) {
        this.bkImg = bkImg;
    }

    public String getReadTime() {
        return readTime;
    }

    /**
     * Takes any value, null included; the empty-string default is not put back.
     */
    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public long getReadMills() {
        return readMills;
    }

    public void setReadMills(long readMills) {
        this.readMills = readMills;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getChapterSum() {
        return chapterSum;
    }

    public void setChapterSum(int chapterSum) {
        this.chapterSum = chapterSum;
    }

    public int getReadedCha() {
        return readedCha;
    }

    public void setReadedCha(int readedCha) {
        this.readedCha = readedCha;
    }

    public int getCurrChar() {
        return currChar;
    }

    public void setCurrChar(int currChar) {
        this.currChar = currChar;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public String getCurrChaName() {
        return currChaName;
    }

    public void setCurrChaName(String currChaName) {
        this.currChaName = currChaName;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean getHasUp() {
        return hasUp;
    }

    public void setHasUp(boolean hasUp) {
        this.hasUp = hasUp;
    }

    public boolean getCanCleanCache() {
        return canCleanCache;
    }

    public void setCanCleanCache(boolean canCleanCache) {
        this.canCleanCache = canCleanCache;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getRealSize() {
        return realSize;
    }

    public void setRealSize(int realSize) {
        this.realSize = realSize;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public String getMinSort() {
        return minSort;
    }

    public void setMinSort(String minSort) {
        this.minSort = minSort;
    }

    public String getLarSort() {
        return larSort;
    }

    public void setLarSort(String larSort) {
        this.larSort = larSort;
    }

    public int getWrited() {
        return writed;
    }

    public void setWrited(int writed) {
        this.writed = writed;
    }

    public float getBkIndex() {
        return bkIndex;
    }

    public void setBkIndex(float bkIndex) {
        this.bkIndex = bkIndex;
    }

    public int getTextNo() {
        return textNo;
    }

    public void setTextNo(int textNo) {
        this.textNo = textNo;
    }

    public String getLastSection() {
        return lastSection;
    }

    public void setLastSection(String lastSection) {
        this.lastSection = lastSection;
    }

    public int getSectionNo() {
        return sectionNo;
    }

    public void setSectionNo(int sectionNo) {
        this.sectionNo = sectionNo;
    }

    /**
     * Reads in exactly the order writeToParcel writes, one call per field. A boolean comes back
     * true for any non-zero byte, which matches the 1 or 0 written for it.
     */
    protected NewUserBook(Parcel in) {
        _id = in.readString();
        bkIntro = in.readString();
        topTime = in.readString();
        check = in.readByte() != 0;
        bkName = in.readString();
        hasCp = in.readByte() != 0;
        isInFirst = in.readByte() != 0;
        amount = in.readInt();
        lastChapter = in.readString();
        bkAuthor = in.readString();
        bkImg = in.readString();
        readTime = in.readString();
        // Each read must match the width of its write: readMills is a long and bkIndex a float, so
        // a wrong type here would shift every field after it.
        readMills = in.readLong();
        lastTime = in.readString();
        firstTime = in.readString();
        chapterSum = in.readInt();
        readedCha = in.readInt();
        currChar = in.readInt();
        currPage = in.readInt();
        currChaName = in.readString();
        isAdd = in.readByte() != 0;
        hasUp = in.readByte() != 0;
        canCleanCache = in.readByte() != 0;
        readed = in.readByte() != 0;
        realSize = in.readInt();
        hasRead = in.readInt();
        minSort = in.readString();
        larSort = in.readString();
        writed = in.readInt();
        bkIndex = in.readFloat();
        textNo = in.readInt();
        lastSection = in.readString();
        sectionNo = in.readInt();
        // When writeStringList was given null, createStringArrayList returns null, so a book
        // without labels still has label == null after the round trip.
        label = in.createStringArrayList();
        actor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 33 stored fields in constructor order, then the two non-column fields. This
        // sequence is the contract with NewUserBook(Parcel).
        dest.writeString(_id);
        dest.writeString(bkIntro);
        dest.writeString(topTime);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(bkName);
        dest.writeByte((byte) (hasCp ? 1 : 0));
        dest.writeByte((byte) (isInFirst ? 1 : 0));
        dest.writeInt(amount);
        dest.writeString(lastChapter);
        dest.writeString(bkAuthor);
        dest.writeString(bkImg);
        dest.writeString(readTime);
        dest.writeLong(readMills);
        dest.writeString(lastTime);
        dest.writeString(firstTime);
        dest.writeInt(chapterSum);
        dest.writeInt(readedCha);
        dest.writeInt(currChar);
        dest.writeInt(currPage);
        dest.writeString(currChaName);
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeByte((byte) (hasUp ? 1 : 0));
        dest.writeByte((byte) (canCleanCache ? 1 : 0));
        dest.writeByte((byte) (readed ? 1 : 0));
        dest.writeInt(realSize);
        dest.writeInt(hasRead);
        dest.writeString(minSort);
        dest.writeString(larSort);
        dest.writeInt(writed);
        dest.writeFloat(bkIndex);
        dest.writeInt(textNo);
        dest.writeString(lastSection);
        dest.writeInt(sectionNo);
        // writeStringList accepts a null list, so label does not need to be set before parceling.
        dest.writeStringList(label);
        dest.writeString(actor);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so 0.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a NewUserBook from a Parcel; it
     * hands the work to the protected constructor.
     */
    public static final Creator<NewUserBook> CREATOR = new Creator<NewUserBook>() {
        @Override
        public NewUserBook createFromParcel(Parcel in) {
            return new NewUserBook(in);
        }

        @Override
        public NewUserBook[] newArray(int size) {
            // Makes an array of the requested size for parcelled books; every slot starts null.
            return new NewUserBook[size];
        }
    };
}

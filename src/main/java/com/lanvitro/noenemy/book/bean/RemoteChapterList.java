/*
 * Envelope of the chapter-list response; only data is read.
 */
package com.lanvitro.noenemy.book.bean;

public class RemoteChapterList {

    public RemoteChapterData data;
    public String msg;
    public boolean ok;

}

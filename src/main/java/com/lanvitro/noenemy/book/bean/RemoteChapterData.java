/*
 * Chapter-list payload: sectionApi prefixes sections' num; the times signal updates.
 */
package com.lanvitro.noenemy.book.bean;

import java.util.List;

public class RemoteChapterData {

    public String _id;
    public String sectionApi;
    public List<RemoteChapter> sections;
    public String firstTime = "";
    public String lastTime = "";

}

/*
 * Plain mutable record of a reading position: an index with its name and URL, plus a title and an
 * id. Each value is reachable both as a public field and through a getter and setter pair.
 */
package com.lanvitro.noenemy.book.bean;

public class ChapterCache {

    public int current;
    public String title;
    public String id;
    public String currentName;
    public String currentUrl;

    public int getCurrent() {
        return current;
    }

    public String getCurrentName() {
        return currentName;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

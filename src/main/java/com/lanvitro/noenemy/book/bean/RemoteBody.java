/*
 * Response part carrying one chapter's title and body text.
 */
package com.lanvitro.noenemy.book.bean;

public class RemoteBody {
    public String title;
    public String body;
}

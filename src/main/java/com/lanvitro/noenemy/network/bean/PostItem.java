package com.lanvitro.noenemy.network.bean;

/**
 * One reading mark: type 0 means the book is on the shelf, 1 that it was removed.
 */
public class PostItem {

    public String zs_id;
    public int chapter;
    public int type;
}

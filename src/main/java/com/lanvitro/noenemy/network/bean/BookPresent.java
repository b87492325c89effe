package com.lanvitro.noenemy.network.bean;

/**
 * Book detail answer; data is only used when ok is true.
 */
public class BookPresent {

    public boolean ok;
    public NewUserBook data;
}

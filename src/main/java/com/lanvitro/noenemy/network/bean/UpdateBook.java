package com.lanvitro.noenemy.network.bean;

/**
 * Latest chapter state of one book.
 */
public class UpdateBook {

    public String _id;
    public String lastSection;
    public String lastTime;
    public String firstTime;
    public int sectionNo;
}

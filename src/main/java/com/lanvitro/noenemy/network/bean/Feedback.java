package com.lanvitro.noenemy.network.bean;

/**
 * One feedback type; selected is set by the client only.
 */
public class Feedback {

    public int id;
    public String name;
    public boolean selected;
}

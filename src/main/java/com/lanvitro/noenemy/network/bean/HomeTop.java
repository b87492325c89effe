package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;

/**
 * Banner entry; force 0 means url holds a book id, anything else a web page.
 */
public class HomeTop implements Serializable {

    public String tjImg;
    public String url;
    public int force;
}

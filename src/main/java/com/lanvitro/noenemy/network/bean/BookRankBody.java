package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;

/**
 * One rank list; id is sent later as rankid.
 */
public class BookRankBody implements Serializable {

    public String id;
    public String tit;
    public String img;
}

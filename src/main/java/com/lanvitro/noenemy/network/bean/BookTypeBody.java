package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;

/**
 * One category; tit is sent later as major.
 */
public class BookTypeBody implements Serializable {

    public String tit;
    public String img;
}

package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the library page; each entry fills only its own field.
 */
public class BookType implements Serializable {

    public List<BookTypeBody> title;
    public List<String> label;
    public List<BookRankBody> hotb;
}

package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Library page: entry 0 holds the categories, entries 1-4 the label grids, entry 5 the ranks.
 */
public class BookTypeList implements Serializable {

    public List<BookType> data;
}

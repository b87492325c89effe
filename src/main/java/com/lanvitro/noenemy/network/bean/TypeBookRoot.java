package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of books of a category, tag or rank; books is null when absent.
 */
public class TypeBookRoot implements Serializable {

    public List<TypeBook> books;
}

/*
 * Wraps a list of NewUserBook entries, carried in the data field.
 */
package com.lanvitro.noenemy.network.bean;

import java.util.List;

public class NewUserBookList {

    public List<NewUserBook> data;
}

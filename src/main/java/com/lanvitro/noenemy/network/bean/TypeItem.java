package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category title and its sub-categories.
 */
public class TypeItem implements Serializable {

    public String lar;
    public List<String> min;
}

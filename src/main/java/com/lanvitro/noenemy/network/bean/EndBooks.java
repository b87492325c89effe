package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Books suggested after the last chapter; data is null when absent.
 */
public class EndBooks implements Serializable {

    public List<HomeBook> data;
}

package com.lanvitro.noenemy.network.bean;

import java.util.List;

/**
 * Latest chapter state of the shelf books; data is null when absent.
 */
public class UpdateRoot {

    public List<UpdateBook> data;
}

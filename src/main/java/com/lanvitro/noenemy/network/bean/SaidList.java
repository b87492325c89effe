package com.lanvitro.noenemy.network.bean;

import java.util.List;

/**
 * Reader comments of one book; data is null when absent.
 */
public class SaidList {

    public List<SaidWords> data;
}

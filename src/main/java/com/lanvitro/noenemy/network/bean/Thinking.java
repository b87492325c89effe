package com.lanvitro.noenemy.network.bean;

import java.util.List;

/**
 * Search suggestions; data is null when absent.
 */
public class Thinking {

    public List<String> data;
}

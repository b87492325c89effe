package com.lanvitro.noenemy.network.bean;

import java.util.List;

/**
 * Search results; books is null when absent.
 */
public class FindingList {

    public List<FindingBook> books;
}

package com.lanvitro.noenemy.network.bean;

import java.util.List;

/**
 * Feedback types; data is null when absent.
 */
public class FeedbackList {

    public List<Feedback> data;
}

package com.lanvitro.noenemy.network.bean;

/**
 * Feedback answer; ok is false when absent.
 */
public class FeedbackResponse {

    public boolean ok;
}

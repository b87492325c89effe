package com.lanvitro.noenemy.network.bean;

/**
 * Feedback request body, sent as JSON under these field names.
 */
public class FeedbackCloud {

    public String xs_id;
    public String cp_id;
    public String dev_id;
    public String app_vn;
    public String type;
    public String content;
}

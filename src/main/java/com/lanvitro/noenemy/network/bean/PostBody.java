package com.lanvitro.noenemy.network.bean;

/**
 * Reading-mark request body; data holds the PostItem list as a JSON string.
 */
public class PostBody {

    public String deviceId;
    public String data;
}

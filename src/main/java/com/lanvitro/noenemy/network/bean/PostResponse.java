package com.lanvitro.noenemy.network.bean;

/**
 * Reading-mark answer; no field of it is read.
 */
public class PostResponse {
}

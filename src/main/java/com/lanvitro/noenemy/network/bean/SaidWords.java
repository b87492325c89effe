/*
 * Plain public fields with no logic; any value left unset stays null, 0 or 0.0f.
 */
package com.lanvitro.noenemy.network.bean;

/**
 * One reader comment.
 */
public class SaidWords {

    public String reName;
    public String reImg;
    public String reContent;
    public String reTime;
    public int reLike;
    public float reStar;
}

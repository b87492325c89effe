package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;

/**
 * Book card of the home and end pages; the shuyou list also carries one reader comment.
 */
public class HomeBook implements Serializable {

    public String _id;
    public String bkName;
    public String bkAuthor;
    public String larSort;
    public String bkIntro;
    public String bkImg;
    public float bkIndex;
    public String reContent;
    public String reImg;
    public float reStar;
}

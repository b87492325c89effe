/*
 * Plain public-field holder for one entry of FindingList.books, without methods or checks.
 */
package com.lanvitro.noenemy.network.bean;

/**
 * One search result.
 */
public class FindingBook {

    public String _id;
    public String bkName;
    public String bkAuthor;
    public String bkIntro;
    public String bkImg;
    public int amount;
    public int textNo;
    public float bkIndex;
}

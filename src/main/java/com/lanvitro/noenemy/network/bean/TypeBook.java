package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Book row of the category, tag and rank lists.
 */
public class TypeBook implements Serializable {

    public String _id;
    public String bkName;
    public String bkAuthor;
    public String bkIntro;
    public String bkImg;
    public int amount;
    public int textNo;
    public float bkIndex;
    public List<String> label;
}

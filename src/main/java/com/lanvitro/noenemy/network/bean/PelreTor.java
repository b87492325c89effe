package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page of one gender: banner, hot list and reader-comment list. The screen waits for all three.
 */
public class PelreTor implements Serializable {

    public Data data;

    public static class Data implements Serializable {

        public List<HomeTop> banner;
        public List<HomeBook> hot;
        public List<HomeBook> shuyou;
    }
}

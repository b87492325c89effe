package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hot search keywords; data is null when absent.
 */
public class ZalnoZo implements Serializable {

    public List<String> data;
}

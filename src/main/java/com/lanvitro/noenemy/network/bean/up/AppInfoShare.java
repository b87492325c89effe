/*
 * Plain public-field holder, reached from AppInfoData as share_info; it has no logic.
 */
package com.lanvitro.noenemy.network.bean.up;

public class AppInfoShare {

    public String url;
    public String name;
    public String text;
    public int type;
}

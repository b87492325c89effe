/*
 * Plain public-field holder of string and int values, reached from AppInfoData as app_info;
 * nothing here checks or converts the values.
 */
package com.lanvitro.noenemy.network.bean.up;

public class AppInfos {

    public String app_name;
    public int ver_vc;
    public String ver_info;
    public int ver_type;
    public String ver_url;
    public String sound_appid;
    public String sound_appkey;
    public String sound_secret;
}

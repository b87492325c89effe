/*
 * Plain data holder with public fields, nested in AppInfoList and holding an AppInfos and an
 * AppInfoShare.
 */
package com.lanvitro.noenemy.network.bean.up;

public class AppInfoData {

    public int mid_pages;
    public String sound_res;
    public AppInfos app_info;
    public AppInfoShare share_info;
}

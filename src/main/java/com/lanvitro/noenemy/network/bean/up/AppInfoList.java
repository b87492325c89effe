/*
 * Outer holder whose only field wraps an AppInfoData; it has no logic or checks.
 */
package com.lanvitro.noenemy.network.bean.up;

public class AppInfoList {

    public AppInfoData data;
}

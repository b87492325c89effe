package com.tradplus.ads.base.bean;

/**
 * Stand-in for TradPlus' description of a loaded ad (com.tradplus.ads.base.bean.TPAdInfo): which
 * network served it. The stand-in ad objects fill it with "placeholder" and the ad unit id.
 */
public class TPAdInfo {
    public String adSourceName;
    public String adSourceId;
    public boolean isBiddingNetwork;

    public TPAdInfo(String adUnitId) {
        adSourceName = "placeholder";
        adSourceId = adUnitId;
    }
}

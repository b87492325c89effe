package com.tradplus.ads.base.bean;

/**
 * Stand-in for TradPlus' load error (com.tradplus.ads.base.bean.TPAdError): carries the message the
 * app logs.
 */
public class TPAdError {
    private final String errorMsg;

    public TPAdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

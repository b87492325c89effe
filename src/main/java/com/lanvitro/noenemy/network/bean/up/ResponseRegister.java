package com.lanvitro.noenemy.network.bean.up;

/**
 * 注册响应数据格式
 */
public class ResponseRegister {
}

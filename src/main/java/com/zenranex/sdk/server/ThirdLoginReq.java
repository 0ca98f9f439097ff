package com.zenranex.sdk.server;

/**
 * 第三方平台的登录请求
 */
public class ThirdLoginReq extends BaseReq {

    /** 登录类型 **/
    public String type;

    /** 登录授权码 **/
    public String code;

    /** 其他参数 **/
    public String other;

    /** 手机号  **/
    public String mobile;

    /** 操作类型  **/
    public String action;

    /** 接入平台号 **/
    public String platformid;

}

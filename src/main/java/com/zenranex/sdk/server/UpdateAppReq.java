/*
 * Version-check input: the system type and the app's current version.
 */
package com.zenranex.sdk.server;

public class UpdateAppReq extends BaseReq{
    public String os; // 系统类型
    public String appversion; // 当前版本号
}

/*
 * Callback contract through which an SDK adapter reports results to the game: onCallBack receives
 * one of the RET_ status codes with a short message, such as "success" or "fail".
 */
package com.zenranex.sdk;

/**
 * sdk回调接口
 */
public interface SdkListener {

	int RET_INIT_SUCCESS = 0;           //初始化成功
	int RET_INIT_FAIL = 1;              //初始化失败
	int RET_LOGIN_SUCCESS = 2;          //登陆成功
	int RET_LOGIN_NO_NEED = 3;
	int RET_LOGIN_FAIL = 4;             //登陆失败
	int RET_LOGOUT_SUCCESS = 5;         //注销成功（渠道sdk用户注销后）
	int RET_LOGOUT_FAIL = 6;            //注销失败（渠道sdk用户注销后）
	int RET_ACCOUNTSWITCH_SUCCESS = 7;  //切换账号成功（渠道sdk用户切换账号后）
	int RET_ACCOUNTSWITCH_FAIL = 8;     //切换账号失败（渠道sdk用户切换账号后）
	int RET_PAY_SUCCESS = 9;            //支付成功（充值）     
	int RET_PAY_FAIL = 10;              //支付失败（充值）
	int RET_EXIT = 11;                  //退出游戏
	int RET_USERCENTER = 12;            //渠道个人中心（打开渠道sdk个人中心后）
	int RET_NO_USERCENTER = 13;         //渠道个人中心（关闭渠道sdk个人中心后）

	/**
	 * Codes 22, 23 and 33 lie outside the contiguous 0–13 range, so checks limited to 0–13 miss
	 * them.
	 */
	int RET_LOGIN_SUCCESS_YYB = 22;      //登陆成功(应用宝)
	int RET_LOGIN_FAIL_YYB = 23;         //登陆失败(应用宝)
	int RET_PAY_SUCCESS_YYB = 33;        //支付成功（充值）(应用宝)

	void onCallBack(int status, String msg);
}

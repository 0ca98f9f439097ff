/*
 * String names for the login methods: phone, quick registration, account with password, and Sina
 * or QQ third-party login.
 */
package com.zenranex.sdk.common;

/**
 * 选择注册方式
 *
 */
public class LJLoginType {
	public static final String LOCOJOYACCOUNTLOGIN = "ZenraNexAccountLogin";// 手机登录
	public static final String NOREGISTERLOGIN = "NoRegisterLogin";// 普通快速注册登录
	public static final String SINALOGIN ="ThirdSinaLogin";//新浪登录
	public static final String QQLOGIN ="ThirdqqLogin";//QQ登录
	public static final String REGISTERLOGIN ="RegisterLogin";//账号密码登录


}

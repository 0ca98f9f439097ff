/*
 * Endpoint addresses for the server API, plus fixed links to the user centre, forum and feedback
 * pages. Each API path is appended to a base URL read from GlobalData when this class is
 * initialized. The base must therefore be set before anything first touches LJURL. Later changes
 * in GlobalData are not seen, because every field is static final.
 */
package com.zenranex.sdk.common;

public class LJURL {
	public static final String PassPort = "http://passport.example";// 用户信息中心
	public static final String BBS = "http://forum.example/entrance.php";// 论坛
	public static final String UserAdvise = "http://support.example";// 意见反馈

	/**
	 * The paths are appended directly, so the base must end with a slash. With a base ending in
	 * "/", "api/v1/Login.ashx" joins cleanly; without it, the host and path run together.
	 */
	public static final String URL = GlobalData.getInstance().getURL();

	public static final String Initialize = URL + "api/v1/Initialize.ashx";
	public static final String Register = URL + "api/v1/Register.ashx";
	public static final String Login = URL + "api/v1/Login.ashx";
	public static final String BindMobile = URL + "api/v1/BindMobile.ashx";
	public static final String ResetPassword = URL + "api/v1/ResetPassword.ashx";
	public static final String ModifyPassword = URL + "api/v1/ModifyPassword.ashx";
	public static final String ModifyUserInfo = URL + "api/v1/ModifyUserInfo.ashx";
	public static final String Logout = URL + "api/v1/Logout.ashx";
	public static final String SendResetPwdSMS = URL+ "api/v1/SendResetPwdSMS.ashx";
	public static final String SendBindSMS = URL + "api/v1/SendBindSMS.ashx";
	public static final String SendUnbindSMS = URL + "api/v1/SendUnbindSMS.ashx";
	public static final String UnbindMobile = URL + "api/v1/UnbindMobile.ashx";
	public static final String SendRegisterSMS = URL + "api/v1/SendRegisterSMS.ashx";
	public static final String CreateOrder = URL + "api/v1/CreateOrder.ashx";
	public static final String GetProduct = URL + "api/v1/GetProduct.ashx";
	/**
	 * Some field names differ from their paths: ConsumeOrder calls Buy, RechargeOrder calls Pay,
	 * and the two record logs call GetBuyLog and GetPayLog.
	 */
	public static final String ConsumeOrder = URL + "api/v1/Buy.ashx";
	public static final String RechargeOrder = URL + "api/v1/Pay.ashx";
	public static final String GetUserCoins = URL + "api/v1/GetUserCoins.ashx";
	public static final String ConsumeRecordLog = URL+ "api/v1/GetBuyLog.ashx";
	public static final String RechargeRecordLog = URL+ "api/v1/GetPayLog.ashx";
	public static final String GetThirdLoginUrl = URL + "api/v1/ThirdLogin.ashx";
	public static final String ThirdLoginAndBind = URL + "api/v1/ThirdVerify.ashx";
	public static final String QuickLogin = URL + "api/v1/QuickLogin.ashx";
	public static final String VerifyToken = URL +"api/v1/VerifyToken.ashx";
	/**
	 * AppUpdate points at the AppVersion endpoint.
	 */
	public static final String AppUpdate = URL +"api/v1/AppVersion.ashx";

	//检测手机是否绑定 
	public static final String IsBindMobile = URL +"api/v1/IsBindMobile.ashx";
	//游戏网站公告页
	public static final String AppWebSite = URL + "api/v1/AppWebSite.ashx";
	
	//填入原手机号和密码
	public static final String ChangeMobileStep1 = URL +"api/v1/ChangeMobileStep1.ashx";
	
	//填入新手机号
	public static final String ChangeMobileStep2 = URL +"api/v1/ChangeMobileStep2.ashx";
	
	//原手机验证
	public static final String ChangeMobileStep3 = URL +"api/v1/ChangeMobileStep3.ashx";
	
	//新手机验证
	public static final String ChangeMobileStep4 = URL +"api/v1/ChangeMobileStep4.ashx";
	
	public static final String GetUnreadMsg = URL+"api/v1/GetUnreadMsg.ashx";
	
	/**
	 * BindEmailCheck points at the IsBindEmail endpoint.
	 */
	public static final String BindEmailCheck = URL+"api/v1/IsBindEmail.ashx";
	
	public static final String LoadMsgWeb = URL+"api/v1/msg/Index.ashx";

	public static final String IsSelectNewMsg =URL+"api/v1/GetHasMsg.ashx";
	
	/**
	 * VerifyIDCard points at the BindIdentity endpoint.
	 */
	public static final String VerifyIDCard =URL+"api/v1/BindIdentity.ashx";
	
}

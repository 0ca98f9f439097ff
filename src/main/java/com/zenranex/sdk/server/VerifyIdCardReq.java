/*
 * Identity check input: the login token plus the name and number on the identity card.
 */
package com.zenranex.sdk.server;

public class VerifyIdCardReq extends BaseReq {

	public String token;

	/** 姓名 **/
	public String idcardname;

	/** 身份证号 **/
	public String idcardnum;

}

/*
 * Holds the token and message type for an unread-message request.
 */
package com.zenranex.sdk.server;

public class MsgReq extends BaseReq {

	public String token;
	public String type;
}

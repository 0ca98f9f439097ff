/*
 * Unbind reply adding Result and UserId, with no parse override.
 */
package com.zenranex.sdk.server;

public class UnBindRsp extends BaseRsq{
	public String Result;
    public String UserId;
}

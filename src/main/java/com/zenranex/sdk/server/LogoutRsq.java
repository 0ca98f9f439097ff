/*
 * Parses only the base code and message.
 */
package com.zenranex.sdk.server;

public class LogoutRsq extends BaseRsq {

	@Override
	public void parse(String data) {
		super.parse(data);
	}
}

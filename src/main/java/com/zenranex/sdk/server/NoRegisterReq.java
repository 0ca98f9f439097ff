/*
 * Holds the device id and device info for a quick login without registering.
 */
package com.zenranex.sdk.server;

public class NoRegisterReq extends BaseReq {
	
	public String deviceid;//设备id
	
	public String DeviceInfo;

	public NoRegisterReq() {
		super();
	}
	
	
	
}

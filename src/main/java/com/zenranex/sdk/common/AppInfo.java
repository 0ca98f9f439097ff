/*
 * Plain holder for an app id, app key and game id, each stored and read back unchanged through its
 * own setter and getter with no checks.
 */
package com.zenranex.sdk.common;

public class AppInfo {

	private String mAppId;
	private String mAppKey;
	private String mGameId;

	
	
	public void setAppId(String appId) {
		mAppId = appId;
	}
	
	
	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}
	
	public String getAppId() {
		return mAppId;
	}
	
	public String getAppKey() {
		return mAppKey;
	}
	
	public void setGameid(String gameid) {
		mGameId = gameid;
	}
	
	public String getGameid() {
		return mGameId;
	}
	
	
}

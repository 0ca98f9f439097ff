/*
 * Lazily created singleton holding settings shared across the SDK: app id, key and game id, and
 * the two web addresses AppWebURL stores after decoding. It also keeps device ip and mac, a screen
 * value, the debug and floating display flags, a URL, two new-message flags and a message file
 * name. Every instance field is a plain getter and setter pair, with no synchronization beyond
 * getInstance.
 */
package com.zenranex.sdk.common;

public class GlobalData {
	private String mAppId;
	private String mAppKey;
	private String mGameid;
	private boolean isDebug = false;
	private static GlobalData mGlobalData = null;
	private boolean showFloat = true;
	private String appZqUrl ;
	private String appDzUrl ;
	private String ip;
	private String mac;
	private int mScreen;
	
	public String getAppZqUrl() {
		return appZqUrl;
	}

	public void setAppZqUrl(String appZqUrl) {
		this.appZqUrl = appZqUrl;
	}

	public String getAppDzUrl() {
		return appDzUrl;
	}

	public void setAppDzUrl(String appDzUrl) {
		this.appDzUrl = appDzUrl;
	}

	private GlobalData() {
	}

	public boolean isShowFloat() {
		return showFloat;
	}

	public void setShowFloat(boolean showFloat) {
		this.showFloat = showFloat;
	}
	
	/**
	 * Synchronized so two threads calling for the first time together cannot create two instances.
	 */
	public static synchronized GlobalData getInstance() {
		if (mGlobalData == null) {
			mGlobalData = new GlobalData();
		}
		return mGlobalData;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}



	public void setAppId(String appId) {
		mAppId = appId;
	}
	
	public String getAppId() {
		return mAppId;
	}
	
	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}
	
	public String getAppKey() {
		return mAppKey;
	}

	public int getScreen() {
		return mScreen;
	}
	
	public void setScreen(int screen){
		this.mScreen = screen;
	}
	
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	/**
	 * Clears only the id and key, to empty strings rather than null, and restores the floating
	 * flag to its default true. The game id, addresses, ip, mac and message state survive.
	 */
	public void destory(){
		this.mAppId = "";
		this.mAppKey = "";
		showFloat = true;
	}	
	
	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	private String URL;
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	
	private boolean hasNewMessage01 = false;
	
	private boolean hasNewMessage02 = false;
	
	public boolean isHasNewMessage01() {
		return hasNewMessage01;
	}

	public void setHasNewMessage01(boolean hasNewMessage01) {
		this.hasNewMessage01 = hasNewMessage01;
	}

	public boolean isHasNewMessage02() {
		return hasNewMessage02;
	}

	public void setHasNewMessage02(boolean hasNewMessage02) {
		this.hasNewMessage02 = hasNewMessage02;
	}

	private String messageFileName; 

	public String getMessageFileName() {
		return messageFileName;
	}

	public void setMessageFileName(String messageFileName) {
		this.messageFileName = messageFileName;
	}

	public void setGameid(String gameid){
		this.mGameid = gameid;
	}
	public String getGameid(){
		return mGameid;
	}
}

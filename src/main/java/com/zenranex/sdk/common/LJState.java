/*
 * Singleton that holds the SDK's lifecycle state and the current user's type as int codes from the
 * constants below. Both start at their "none" values, and destory resets both. The setters accept
 * any int without checking it against the constants.
 */
package com.zenranex.sdk.common;

/**
 * 状态管理
 * 
 */
public class LJState {
	public static final int LJUSER_TYPE_NO_SELECT = 0;
	public static final int LJUSER_TYPE_NORMAL_1 = 1;
	/** 用户性质：快速注册 **/
	public static final int LJUSER_TYPE_NORMAL_2 = 2;
	/** 用户性质：手机注册用户 **/
	public static final int LJUSER_TYPE_NORMAL_3 = 3;
	/**用户性质:新浪**/
	public static final int LJUSER_TYPE_SINA = 4;
		/**用户性质:QQ****/
public static final int LJUSER_TYPE_QQ = 5;
	/**
	 * The not-registered type uses 99, outside the 0 to 5 range of the other user types.
	 */
	public static final int LJUSER_TYPE_NO_REGISTER = 99;

	public static final int LJSTATE_NO_INIT = 0;
	public static final int LJSTATE_INIT_SUCCESS = 1;
	public static final int LJSTATE_INIT_ERROR = 2;
	public static final int LJSTATE_LOGIN_SUCCESS = 3;
	public static final int LJSTATE_LOGIN_ERROR = 4;
	private static LJState ljState = null;

	private int state = LJSTATE_NO_INIT;
	private int utype = LJUSER_TYPE_NO_SELECT;

	public static synchronized LJState getInstance() {
		if (ljState == null) {
			ljState = new LJState();
		}
		return ljState;
	}

	public int getState() {
		return this.state;
	}

	public void setState(int localState) {
		this.state = localState;
	}

	public void destory() {
		state = LJSTATE_NO_INIT;
		utype = LJUSER_TYPE_NO_SELECT;
	}

	public int getUtype() {
		return this.utype;
	}

	public void setUtype(int usertype) {
		this.utype = usertype;
	}

}

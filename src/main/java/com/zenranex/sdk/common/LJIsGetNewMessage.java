/*
 * Asks the server whether the user has new messages and applies the answer. isGetNewMessage starts
 * a GetNewMsgTask that reports to the given listener. setGetNewMessage takes such a result, sets
 * both GlobalData flags and refreshes the red dot.
 */
package com.zenranex.sdk.common;

import android.util.Log;

import com.zenranex.sdk.server.GetNewMsgRsp;
import com.zenranex.sdk.server.GetNewMsgTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.LJLog;

/**
 * 获取新信息提示
 *
 */
public class LJIsGetNewMessage {
	public static final int hasmsg = 1;
	private static LJIsGetNewMessage jlMessageState = null;

	public static synchronized LJIsGetNewMessage getInstance() {
		if (jlMessageState == null) {
			jlMessageState = new LJIsGetNewMessage();
		}
		return jlMessageState;
	}

	public void isGetNewMessage(HttpRequestResultListener iResultListener,
			String mUserToken) {// 获取新信息提示
		LJLog.log("TAG", "IsGetNewMessage", Log.DEBUG);
		GetNewMsgTask mGetNewMsgTask = new GetNewMsgTask(iResultListener);
		mGetNewMsgTask.execute(new String[] { mUserToken });
	}

	/**
	 * Any result that is not a GetNewMsgRsp throws ClassCastException. Only code 1 changes state.
	 * For example, code 1 with hasmsg 0 clears both flags, and code 0 changes nothing.
	 */
	public void setGetNewMessage(Object result) {
		GetNewMsgRsp rsp = (GetNewMsgRsp) result;
		LJLog.log("TAG", "result instanceof GetNewMsgRsp"+rsp.code, Log.DEBUG);
		if (rsp.code == 1) {
			if (rsp.hasmsg == hasmsg) {
				GlobalData.getInstance().setHasNewMessage01(true);
				GlobalData.getInstance().setHasNewMessage02(true);

			} else {
				GlobalData.getInstance().setHasNewMessage01(false);
				GlobalData.getInstance().setHasNewMessage02(false);

			}
			LJWindowManager.getInstance().updateRedDot();

		}

	}
}

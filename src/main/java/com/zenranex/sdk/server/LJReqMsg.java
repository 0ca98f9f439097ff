/*
 * Starts a message fetch and, on success with at least one message, marks new messages, stores
 * them and refreshes the red dot.
 */
package com.zenranex.sdk.server;

import android.content.Context;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.common.LJWindowManager;

public class LJReqMsg implements HttpRequestResultListener {

	private Context mContext;

	public LJReqMsg(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Runs MsgRequestTask with token and type, with this object as the listener.
	 */
	public void doReq(String token, String type) {
		MsgRequestTask task = new MsgRequestTask(LJReqMsg.this);
		task.execute(token, type);
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Anything other than a MsgRsp is ignored.
		if (result instanceof MsgRsp) {
			MsgRsp msgRsp = (MsgRsp) result;
			// Only code 1 with a non-empty list changes any state.
			if (msgRsp.code == 1) {
				if (msgRsp.datas.size() > 0) {
					GlobalData.getInstance().setHasNewMessage01(true);
					GlobalData.getInstance().setHasNewMessage02(true);
					// The message file is prepared before the new messages are added to it.
					LJMessageCollection.getInstance().initMsgFile(mContext);
					LJMessageCollection.getInstance().setShow(true);
					LJMessageCollection.getInstance().addAllMessage(mContext, msgRsp.datas);
					// 更新消息的红点
					LJWindowManager.getInstance().updateRedDot();	
				}
			}
		}
	}

}

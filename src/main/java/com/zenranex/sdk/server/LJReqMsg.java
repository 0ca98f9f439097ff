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

	public void doReq(String token, String featureId) {
		MsgRequestTask uLoginTask = new MsgRequestTask(LJReqMsg.this);
		uLoginTask.execute(token, featureId);
	}

	@Override
	public void onHttpRequestResult(Object result) {
		if (result instanceof MsgRsp) {
			MsgRsp logiRsp = (MsgRsp) result;
			if (logiRsp.code == 1) {
				if (logiRsp.datas.size() > 0) {
					GlobalData.getInstance().setHasNewMessage01(true);
					GlobalData.getInstance().setHasNewMessage02(true);
					LJMessageCollection.getInstance().initMsgFile(mContext);
					LJMessageCollection.getInstance().setShow(true);
					LJMessageCollection.getInstance().addAllUser(mContext, logiRsp.datas);
					// 更新消息的红点
					LJWindowManager.getInstance().updateRedDot();	
				}
			}
		}
	}

}

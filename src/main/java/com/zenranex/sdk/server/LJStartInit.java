/*
 * Drives SDK startup. The constructor loads ljconfig.properties from assets and copies the debug
 * flag and URL into GlobalData. doSDKInit then either reports an init error at once when there is
 * no network, or runs InitRequestTask with this object as the listener. The reply is parsed into
 * InitRsp, its verify levels are saved, and the state is set. On code 1, an update check and two
 * web URL loads follow. The callback always receives the reply code last.
 */
package com.zenranex.sdk.server;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenranex.sdk.common.AppWebURL;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.OnInitCompleteListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LJStartInit implements HttpRequestResultListener {

	private Context ctx;
	public Properties mConfig;

	public LJStartInit(Context ctx) {
		mConfig = new Properties();
		this.ctx = ctx;
		try {
			// If the file is missing or cannot be read, the IOException is printed and GlobalData
			// keeps its debug flag and URL unset.
			InputStream in = this.ctx.getAssets().open("ljconfig.properties");
			mConfig.load(in);
			// Boolean.valueOf gives false when isDebug is absent.
			GlobalData.getInstance().setDebug(Boolean.valueOf(mConfig.getProperty("isDebug")));
			GlobalData.getInstance().setURL(mConfig.getProperty("URL"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/***
	 * 初始化，检查更新
	 */
	public void doSDKInit(Context ctx) {
		// The ctx parameter shadows the field here, so the toast, network check and phone info use
		// the caller's context.
		if(GlobalData.getInstance().isDebug()) {
			LJToastUtil.getInstance().showToast(ctx, "ZENRANEX SDK DEBUG MODE !");
		}
		// check the network first
		if (!AF.isNetWorkConnected(ctx)) {
			// With no network, no request is sent and init finishes with the error code.
			LJCallbackListener.finishInitProcess(OnInitCompleteListener.LJ_INIT_ERROR);
		} else {
			InitReq initReq = new InitReq();
			// The context must be an Activity or this cast fails.
			initReq.phoneInfo = AF.phoneInfo((Activity) ctx);
			InitRequestTask task = new InitRequestTask(this);
			task.execute(initReq);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		InitRsp initRsp = new InitRsp();
		// The result is the reply string from InitRequestTask, so toString gives the text to
		// parse.
		initRsp.parse(result.toString());
		LJLog.log("ZENRANEX", "--locojoyplatform initial result:--" + result.toString(), Log.DEBUG);
		LJLog.log("ZENRANEX", "loginverifylevel:"+initRsp.loginverifylevel, Log.DEBUG);
		LJLog.log("ZENRANEX", "regverifylevel:"+initRsp.regverifylevel, Log.DEBUG);
		LJLog.log("ZENRANEX", "quickloginverifylevel:"+initRsp.quickloginverifylevel, Log.DEBUG);
		// The levels are saved whatever the reply code is.
		SPUtils.saveString(ctx, "lj_login_verify_level", initRsp.loginverifylevel);
		SPUtils.saveString(ctx, "lj_regverify_level", initRsp.regverifylevel);
		SPUtils.saveString(ctx, "lj_quick_login_verify_level", initRsp.quickloginverifylevel);
		// Code 1 counts as success and sets the init state before the follow-up loads.
		if (initRsp.code == 1) {
			LJState.getInstance().setState(LJState.LJSTATE_INIT_SUCCESS);
			//检测是否有新版本
			CheckAppUpdate.getInstance().startCheck(this.ctx);
			//加载网页URL
			new AppWebURL().loadAppWebURL(this.ctx,"1");
			// The web URLs are loaded once for type 1 and once for type 2.
			new AppWebURL().loadAppWebURL(this.ctx,"2");
		} else {
			LJState.getInstance().setState(LJState.LJSTATE_INIT_ERROR);
		}
		// The code is passed through after the state is set, in both the success and error cases.
		LJCallbackListener.finishInitProcess(initRsp.code);
	}
}

package com.zenranex.sdk.server;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenranex.sdk.common.AppWebURL;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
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
			InputStream in = this.ctx.getAssets().open("ljconfig.properties");
			mConfig.load(in);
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
		if(GlobalData.getInstance().isDebug()) {
			LJToastUtil.getInstance().showToast(ctx, "ZENRANEX SDK DEBUG MODE !");
		}
		// check the network first
		if (!AF.isNetWorkConnected(ctx)) {
			LJCallbackListener.finishInitProcess(0);
		} else {
			InitReq loginReq = new InitReq();
			loginReq.phoneInfo = AF.phoneInfo((Activity) ctx);
			InitRequestTask uLoginTask = new InitRequestTask(this);
			uLoginTask.execute(loginReq);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		InitRsp logiRsp = new InitRsp();
		logiRsp.parse(result.toString());
		LJLog.log("ZENRANEX", "--locojoyplatform initial result:--" + result.toString(), Log.DEBUG);
		LJLog.log("ZENRANEX", "loginverifylevel:"+logiRsp.loginverifylevel, Log.DEBUG);
		LJLog.log("ZENRANEX", "regverifylevel:"+logiRsp.regverifylevel, Log.DEBUG);
		LJLog.log("ZENRANEX", "quickloginverifylevel:"+logiRsp.quickloginverifylevel, Log.DEBUG);
		SPUtils.saveString(ctx, "lj_login_verify_level", logiRsp.loginverifylevel);
		SPUtils.saveString(ctx, "lj_regverify_level", logiRsp.regverifylevel);
		SPUtils.saveString(ctx, "lj_quick_login_verify_level", logiRsp.quickloginverifylevel);
		if (logiRsp.code == 1) {
			LJState.getInstance().setState(LJState.LJSTATE_INIT_SUCCESS);
			//检测是否有新版本
			CheckAppUpdate appUpdate = CheckAppUpdate.getInstance();
			appUpdate.startCheck(this.ctx);
			//加载网页URL
			new AppWebURL().loadAppWebURL(this.ctx,"1");
			new AppWebURL().loadAppWebURL(this.ctx,"2");
		} else {
			LJState.getInstance().setState(LJState.LJSTATE_INIT_ERROR);
		}
		LJCallbackListener.finishInitProcess(logiRsp.code);
	}
}

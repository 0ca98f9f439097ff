/*
 * Fetches a web address for the app from the server on a background task and stores it in
 * GlobalData. A load call saves the context and type, then Task sends a GET whose query is built
 * from a JSON object of version, method and type. The result callback parses the reply. On code 1
 * it decodes the url field with AF.baseDecode and files it under the field the type picks.
 */
package com.zenranex.sdk.common;

import android.content.Context;

import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebURL {
	private Context ctx;
	private String type;
	private AppWebURLLIstener appWebURLLIstener;
	public interface AppWebURLLIstener{
		public void onHttpRequestResult(int result);
	}
	/**
	 * Keeps any listener set by an earlier call on this same instance, since only the other
	 * overload assigns it.
	 */
	public void loadAppWebURL(Context act,String type){
		this.ctx = act;
		this.type = type;
		Task();
	}
	public void loadAppWebURL(Context act,String type,AppWebURLLIstener webURLLIstener){
		this.ctx = act;
		this.appWebURLLIstener = webURLLIstener;
		this.type = type;
		Task();
	}
	private void Task(){
		BaseRequestTask task = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				BaseRsq rsq = new BaseRsq();
				rsq.parse(result.toString());
				if(rsq.code == 1){
					JSONObject data = JsonUtils.str2JsonObj(result.toString());
					String url = JsonUtils.gets(data,"url");
					// Type "1" fills the ZQ address and "2" the DZ one; any other type stores
					// nothing but still reports success to the listener.
					if("1".equals(type)){
						GlobalData.getInstance().setAppZqUrl(AF.baseDecode(url));
						System.out.println("ZQ:"+AF.baseDecode(url));
					}else if("2".equals(type)){
						GlobalData.getInstance().setAppDzUrl(AF.baseDecode(url));
						System.out.println("DZ:"+AF.baseDecode(url));
					}
					if(appWebURLLIstener!=null){
						appWebURLLIstener.onHttpRequestResult(1);
					}
				}else if(rsq.code == 5){
					AF.toast("App未设置游戏网址", ctx);
				}else{
					AF.toast("App官网URL获取失败，错误代码:"+rsq.code,ctx);
				}
			}
		}){
			@Override
			protected Object doInBackground(Object... params) {
				String responseMsg = "";
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("version", LJConstant.VersionCode);
					jObject.put("method", LJConstant.AppWebSite);
					jObject.put("type", type);
					String url = groupAccountUrl(LJURL.AppWebSite,jObject.toString());
					responseMsg = HttpUtils.doGet(url);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				return responseMsg;
			}
		};
		task.execute();
	}
}

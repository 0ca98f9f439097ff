/*
 * Asks the server whether a newer app version exists and, when one is offered, shows an update
 * dialog whose positive button opens the update url with ACTION_VIEW. startCheck stores the
 * context and sends the current version code with os set to 2. onHttpRequestResult accepts only
 * code 1 with update type 1 or 3, decodes the text fields and calls updateTitle. Type 3 adds a
 * cancel button; type 1 has none, and the dialog cannot be cancelled.
 */
package com.zenranex.sdk.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenranex.sdk.util.AF;

public class CheckAppUpdate implements HttpRequestResultListener {

	/**
	 * Single shared instance; each startCheck overwrites ctx, so the dialog uses the context of
	 * the latest call.
	 */
	public static final CheckAppUpdate instance = new CheckAppUpdate();

	private Context ctx;

	private CheckAppUpdate() {
	}

	public static CheckAppUpdate getInstance() {

		return instance;
	}

	public void startCheck(Context ctx) {

		this.ctx = ctx;
		UpdateAppReq req = new UpdateAppReq();
		req.appversion = AF.getVersionCode(ctx);
		req.os = "2";
		UpdateAppRequestTask task = new UpdateAppRequestTask(this);
		task.execute(req);
	}

	@Override
	public void onHttpRequestResult(Object result) {

		if (result instanceof UpdateAppRsp) {

			UpdateAppRsp rsp = (UpdateAppRsp) result;
			// updatetype must be a decimal string, since parseInt runs on it for both comparisons.
			if(rsp.code == 1 && (Integer.parseInt(rsp.updatetype) == 1 || Integer.parseInt(rsp.updatetype) == 3)){
				
				updateTitle(Integer.parseInt(rsp.updatetype),
						AF.baseDecode(rsp.appname),
						AF.baseDecode(rsp.updatedesc),
						AF.baseDecode(rsp.updateurl));
			}
		}
	}
	
	private String filename; // 更新文件名
	
	public void updateTitle(int updateType,String appname,String updatedesc,final String updateurl){
		System.out.println(updateurl);
		System.out.println("-----appname:"+appname+";updatedesc"+updatedesc+";updateurl;"+updateurl);
		
		   try {
			   // Example: a url ending in /files/game.apk gives temp game.apk and filename game,
			   // and a name without a dot is kept whole. A null url throws here, so no dialog is
			   // shown.
			   String temp = updateurl.substring(updateurl.lastIndexOf('/') + 1);
	           filename  = temp.lastIndexOf('.') < 0 ? temp : temp.substring(0, temp.lastIndexOf('.'));
		   } catch (Exception e) {

			return;
		}
		   
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(updatedesc);
		builder.setTitle("发现新版本");
		builder.setCancelable(false);
		if (updateType == 3) {
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.setPositiveButton("更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//浏览器下载
						Uri uri = Uri.parse(updateurl);
						Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
						ctx.startActivity(mIntent);
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}
}

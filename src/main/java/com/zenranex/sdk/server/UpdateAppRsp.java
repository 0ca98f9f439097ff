/*
 * Version-check reply: after the base parse, the app name, new version, update type, description
 * and update address are read from mRoot as strings under lowercase keys.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class UpdateAppRsp extends BaseRsq {

	/** 游戏名称 **/
	public String appname;

	/** 新版本号 **/
	public String newversion;

	/** 更新类型 **/
	public String updatetype;

	/** 版本功能描述 **/
	public String updatedesc;

	/** 更新地址 **/
	public String updateurl;

	@Override
	public void parse(String data) {
		super.parse(data);
		appname = JsonUtils.gets(mRoot, "appname");
		newversion = JsonUtils.gets(mRoot, "newversion");
		updatetype = JsonUtils.gets(mRoot, "updatetype");
		updatedesc = JsonUtils.gets(mRoot, "updatedesc");
		updateurl = JsonUtils.gets(mRoot, "updateurl");
	}
}

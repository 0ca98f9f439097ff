/*
 * Models one recharge record built from a JSON object, turning the money amount and timestamp into
 * display form.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RechargeRecod implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int coin;

	/** 流水号 */
	public String orderId;

	/** 充值时间 */
	public String date;
	
	public String paytype;

	/** RMB */
	public double money;

	public RechargeRecod() {

	}

	public RechargeRecod(JSONObject obj) {
		initFormJSONObj(obj);
	}

	public void initFormJSONObj(JSONObject obj) {
		coin = JsonUtils.geti(obj, "coin");
		// The server amount is divided by 100, so a value of 650 becomes 6.5.
		money = JsonUtils.getd(obj, "money") / 100;
		date = getDateLine(JsonUtils.getl(obj, "date"));
		orderId = JsonUtils.gets(obj, "orderid");
		paytype = JsonUtils.gets(obj, "paytype");
	}


	public String getDateLine(Long seconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The timestamp is in seconds, so 60 becomes Date(60000); it is formatted in the device's
		// default time zone.
		return sdf.format(new Date(seconds * 1000));
	}

}

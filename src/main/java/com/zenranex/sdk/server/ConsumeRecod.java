/*
 * Holds one serializable consume record, built from a JSON object, with its seconds timestamp
 * turned into a text date.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ConsumeRecod implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pname;
	public int pnum;
	public int coin;
	public String orderId;
	public String date;

	public ConsumeRecod() {
		
	}
	
	public ConsumeRecod(JSONObject obj) {
		initFormJSONObj(obj);
	}
	
	public void initFormJSONObj(JSONObject obj) {
		pname = JsonUtils.gets(obj, "pname");
		pnum = JsonUtils.geti(obj, "pnum");
		coin = JsonUtils.geti(obj, "coin");
		orderId = JsonUtils.gets(obj, "orderid");
		// The date is read as a long of seconds and stored only in formatted form.
		date = getDateLine(JsonUtils.getl(obj, "date"));
	}

	public String getDateLine(Long seconds){
 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 		// Seconds become milliseconds before formatting in the default time zone, so 60 becomes
 		// 60000 ms, one minute past the epoch.
 		return sdf.format(new Date(seconds * 1000));  
 	}
	
	
}

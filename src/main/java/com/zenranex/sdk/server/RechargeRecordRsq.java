/*
 * Parses the recharge-history page: the total record count plus one RechargeRecod per element of
 * "info".
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeRecordRsq extends BaseRsq {

	public List<RechargeRecod> datas;

	public int recordCount;
	
	public RechargeRecordRsq() {
		super();
	}

	@Override
	public void parse(String data) {
		super.parse(data);
		JSONArray arr = JsonUtils.getArr(mRoot, "info");
		recordCount = JsonUtils.geti(mRoot, "recordcount");

		// With no "info" array, datas stays null, so callers must check for null.
		if (arr == null) {
			return;
		}

		// The list is created only once, so a second parse appends to the earlier records.
		if (datas == null) {
			datas = new ArrayList<RechargeRecod>();
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = JsonUtils.get(arr, i);
			datas.add(new RechargeRecod(obj));
		}
	}
}

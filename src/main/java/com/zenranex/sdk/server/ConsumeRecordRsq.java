/*
 * Parses a consume-record page into the total record count and a list of ConsumeRecod built from
 * the info array.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsumeRecordRsq extends BaseRsq {
	
	public int recordCount;
	public List<ConsumeRecod> datas;
	
	@Override
	public void parse(String data) {
		super.parse(data);
		JSONArray arr = JsonUtils.getArr(mRoot, "info");
		recordCount = JsonUtils.geti(mRoot, "recordcount");
		// With no info array the list is left as it was, possibly null.
		if (arr != null) {
			// The list is created once, so a second parse on the same object appends to the
			// earlier records.
			if (datas == null) {
				datas = new ArrayList<ConsumeRecod>();
			}
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = JsonUtils.get(arr, i);
				datas.add(new ConsumeRecod(obj));
			}
		}
	}
}

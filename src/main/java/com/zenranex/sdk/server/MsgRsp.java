/*
 * Parses the unread-message reply into a list of Message objects, one per element of the "unread"
 * array.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgRsp extends BaseRsq {

	public ArrayList<Message> datas;

	public MsgRsp() {
		super();
		// Created here, so datas is never null, even when parsing never runs.
		datas = new ArrayList<Message>();
	}

	@Override
	public void parse(String data) {
		super.parse(data);
		Message msg;
		JSONArray arr = JsonUtils.getArr(mRoot, "unread");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = JsonUtils.get(arr, i);
			msg = new Message();
			msg.msgId = JsonUtils.gets(obj, "msgid");
			// Title, summary and content go through AF.baseDecode; the other fields are stored as
			// received.
			msg.title = AF.baseDecode(JsonUtils.gets(obj, "title"));
			msg.summary = AF.baseDecode(JsonUtils.gets(obj, "summary"));
			msg.content = AF.baseDecode(JsonUtils.gets(obj, "content"));
			msg.action = JsonUtils.gets(obj, "action");
			msg.url = JsonUtils.gets(obj, "url");
			msg.logtime = JsonUtils.gets(obj, "logtime");
			// Every parsed message starts out marked unread.
			msg.isRead = false;
			datas.add(msg);
		}
	}
}

/*
 * Keeps the user's messages in a static list and mirrors them to a JSON file whose name comes from
 * GlobalData. initMsgFile replaces the list with the file's contents. The add, update and delete
 * methods change the list and then rewrite the whole file. The isShow flag is saved with the list
 * and read back from the same file.
 */
package com.zenranex.sdk.common;

import android.content.Context;

import com.zenranex.sdk.server.Message;
import com.zenranex.sdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 数据处理
* 
*/
public class LJMessageCollection {
	private static LJMessageCollection instance = null;
	/**
	 * Static and shared by the single instance, so every writer saves the full list, not just its
	 * own change.
	 */
	private static ArrayList<Message> mMsgDatas = new ArrayList<Message>();
	public boolean isShow = false;

	private LJMessageCollection() {
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public static synchronized LJMessageCollection getInstance() {
		if (instance == null) {
			instance = new LJMessageCollection();
		}
		return instance;
	}

	public void initMsgFile(Context mContext) {
		System.out.println(GlobalData.getInstance().getMessageFileName());
		mMsgDatas.clear();
		LJFile file = new LJFile();
		String strJson = file.readMsgFile(mContext,
				GlobalData.getInstance().getMessageFileName());
		System.out.println("strJson:" + strJson.toString());
		// Empty file content leaves the list empty and isShow unchanged.
		if (!strJson.equals("")) {
			JSONObject object = JsonUtils.str2JsonObj(strJson);
			isShow = JsonUtils.getb(object, "isshow");
			JSONArray arr = JsonUtils.getArr(object, "message");
			if (arr != null) {
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = JsonUtils.get(arr, i);
					Message msg = new Message();
					msg.msgId = JsonUtils.gets(obj, "msgid");
					msg.title = JsonUtils.gets(obj, "title");
					msg.summary = JsonUtils.gets(obj, "summary");
					msg.content = JsonUtils.gets(obj, "content");
					msg.action = JsonUtils.gets(obj, "action");
					msg.url = JsonUtils.gets(obj, "url");
					msg.logtime = JsonUtils.gets(obj, "logtime");
					msg.isRead = JsonUtils.getb(obj, "isread");
					mMsgDatas.add(msg);
				}
			}
		}
		return;
	}

	public void saveMessageFile(Context mContext) {

		try {
			JSONObject object = new JSONObject();
			JSONArray msgArray = new JSONArray();
			for (int i = 0; i < mMsgDatas.size(); i++) {
				Message msg = mMsgDatas.get(i);
				JSONObject tmpObject = new JSONObject();
				tmpObject.put("msgid", msg.msgId);
				tmpObject.put("title", msg.title);
				tmpObject.put("summary", msg.summary);
				tmpObject.put("content", msg.content);
				tmpObject.put("action", msg.action);
				tmpObject.put("url", msg.url);
				tmpObject.put("logtime", msg.logtime);
				tmpObject.put("isread", msg.isRead);
				msgArray.put(tmpObject);
			}
			object.put("message", msgArray);
			// The file holds a "message" array of objects with msgid, title, summary, content,
			// action, url, logtime and isread, plus a boolean "isshow". These keys must match the
			// ones initMsgFile reads.
			object.put("isshow", isShow);
			System.out.println("savemessage:" + object.toString());
			LJFile file = new LJFile();
			file.writeMsgFile(mContext, object.toString(),
					GlobalData.getInstance().getMessageFileName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<Message> readMsgFile() {
		System.out.println(mMsgDatas.size() + ";--------------");
		if (mMsgDatas.size() > 0) {
			System.out.println(mMsgDatas.get(0).title + "=================");
		}
		// Returns the live list, not a copy, so caller edits reach the file on the next save.
		return mMsgDatas;
	}

	public Message getMessage(int index) {
		// An index at or past the size gives null, while a negative index throws from
		// ArrayList.get. For example, size 3 and index 3 gives null.
		return index < mMsgDatas.size() ? mMsgDatas.get(index) : null;
	}

	/**
	 * New messages go in front in their given order. With stored [C] and datas [A, B], the reverse
	 * loop inserts B and then A at 0, giving [A, B, C]. An empty list just appends them in order.
	 * Adding also sets isShow and saves.
	 */
	public void addAllMessage(Context mContext, ArrayList<Message> datas) {
		if (mMsgDatas.size() == 0) {
			for (int i = 0; i < datas.size(); i++) {
				Message msg = Message.createMessage(datas.get(i));
				mMsgDatas.add(msg);
			}
		} else {
			for (int i = datas.size() - 1; i >= 0; i--) {
				Message msg = Message.createMessage(datas.get(i));
				mMsgDatas.add(0, msg);
			}
		}
		isShow = true;
		saveMessageFile(mContext);
	}

	public void updateFile(Context mContext) {
		saveMessageFile(mContext);
	}

	/**
	 * Removes only the first message whose id equals msgId. When nothing matches, the file is
	 * still rewritten.
	 */
	public void deleMsgByMsgId(Context mContext, String msgId) {
		int length = mMsgDatas.size();
		for (int i = 0; i < length; i++) {
			Message msg = mMsgDatas.get(i);
			if (msg.msgId != null && msg.msgId.equals(msgId)) {
				mMsgDatas.remove(i);
				break;
			}
		}
		saveMessageFile(mContext);
	}

}

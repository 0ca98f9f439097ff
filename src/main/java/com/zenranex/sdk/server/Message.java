/*
 * Holds one message record with its read state.
 */
package com.zenranex.sdk.server;

public class Message {
	public String msgId;
	public String title;
	public String summary;
	public String content;
	public String action;
	public String url;
	public String logtime;
	public boolean isRead;
	
	/**
	 * Copies every field into a new Message, a shallow copy where the strings are shared.
	 */
	static public Message createMessage(Message msg) {
		Message message = new Message();
		message.msgId = msg.msgId;
		message.title = msg.title;
		message.summary = msg.summary;
		message.content = msg.content;
		message.action = msg.action;
		message.url = msg.url;
		message.logtime = msg.logtime;
		message.isRead = msg.isRead;
		return message;
	}
}

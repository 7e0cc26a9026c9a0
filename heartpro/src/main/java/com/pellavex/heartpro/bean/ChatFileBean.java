/*
 * Groups chat messages under one date, the time of the newest message. The list runs from oldest
 * to newest.
 */
package com.pellavex.heartpro.bean;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatFileBean{
	/**
	 * 时间， 最新的聊天记录的时间
	 */
	public long date;
	/**
	 * 消息从旧到新
	 */
	public List<BaseMessage> itemList = new ArrayList<>();

	@Override
	public boolean equals(Object o) {
		if(o instanceof ChatFileBean) {
			ChatFileBean temp  = (ChatFileBean)o;
			// Equality uses only date: two beans with the same date but different message lists
			// are equal. Any other type falls back to identity.
			return  (this.date == temp.date);
		}
		return  super.equals(o);
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public List<BaseMessage> getItemList() {
		return itemList;
	}

	public void setItemList(List<BaseMessage> itemList) {
		this.itemList = itemList;
	}
}

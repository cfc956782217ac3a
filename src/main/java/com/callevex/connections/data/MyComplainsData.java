/*
 * Response shape carrying a list of MyComplainsItem entries with code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.MyComplainsItem;

import java.util.List;

public class MyComplainsData extends BaseData {
	private List<MyComplainsItem> data;

	public List<MyComplainsItem> getData() {
		return data;
	}
}

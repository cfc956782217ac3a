/*
 * Response shape pairing BaseData's code and msg with a list of Order records.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.Order;

import java.util.List;

public class AroundOrderData extends BaseData {
	private List<Order> data;

	public List<Order> getData() {
		return data;
	}
}

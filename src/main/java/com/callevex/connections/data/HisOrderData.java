/*
 * Response shape carrying a list of HisOrder records with code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.HisOrder;

import java.util.List;

public class HisOrderData extends BaseData {
	private List<HisOrder> data;

	public List<HisOrder> getData() {
		return data;
	}
}

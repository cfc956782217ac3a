/*
 * Response shape carrying a list of InfoType entries with code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.InfoType;

import java.util.List;

public class RegInfoTypeData extends BaseData {
	private List<InfoType> data;

	public List<InfoType> getData() {
		return data;
	}
}

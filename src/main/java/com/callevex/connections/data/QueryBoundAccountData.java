/*
 * Response shape carrying a list of BoundedAccount entries with the shared code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.BoundedAccount;

import java.util.List;

public class QueryBoundAccountData extends BaseData {
	private List<BoundedAccount> data;

	public List<BoundedAccount> getData() {
		return data;
	}
}

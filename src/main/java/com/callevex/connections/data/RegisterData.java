/*
 * Response shape whose payload is one User record, the same layout as LoginData.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.User;

public class RegisterData extends BaseData {
	private User data;

	public User getData() {
		return data;
	}
}

/*
 * Response shape whose payload is one UserForm profile plus code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.UserForm;

public class DetailsPubUserInfoData extends BaseData {
	private UserForm data;

	public UserForm getData() {
		return data;
	}
}

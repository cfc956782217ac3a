/*
 * Response shape whose payload is a single int beside code and msg.
 */
package com.callevex.connections.data;

public class AuthorData extends BaseData {
	private int data;

	public int getData() {
		return data;
	}
}

/*
 * Flat request naming the user and user side whose bound accounts to list.
 */
package com.callevex.connections.requestbean;

public class QueryBoundAcountBean {
	private String userId;
	private String userSide;

	public QueryBoundAcountBean(String userId, String userSide) {
		this.userId = userId;
		this.userSide = userSide;
	}
}

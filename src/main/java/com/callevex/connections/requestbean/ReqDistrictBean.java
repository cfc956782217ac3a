/*
 * Flat request carrying only a city name, with no item wrapper.
 */
package com.callevex.connections.requestbean;

public class ReqDistrictBean {
	private String city;

	public ReqDistrictBean(String city) {
		this.city = city;
	}
}

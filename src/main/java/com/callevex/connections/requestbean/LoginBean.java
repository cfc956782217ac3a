/*
 * Request wrapping phone number and password under a field named jsons rather than item;
 * FindPwdActivity also reuses it.
 */
package com.callevex.connections.requestbean;

public class LoginBean {
	private Jsons jsons;

	public LoginBean(Jsons jsons) {
		this.jsons = jsons;
	}

	public static class Jsons {
		private String phoneNum;
		private String pwd;

		public Jsons(String phoneNum, String pwd) {
			this.phoneNum = phoneNum;
			this.pwd = pwd;
		}
	}
}

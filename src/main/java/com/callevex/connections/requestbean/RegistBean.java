/*
 * Registration request wrapping its profile under a field named jsons, like LoginBean. Its
 * constructor takes eleven Strings in a fixed order (phone, password, ID card, nickname, height,
 * weight, education, vocation, photo, sex, age), so swapping two compiles but sends wrong values.
 */
package com.callevex.connections.requestbean;

public class RegistBean {
	private Jsons jsons;

	public RegistBean(Jsons jsons) {
		this.jsons = jsons;
	}

	public static class Jsons {
		private String phoneNum;
		private String pwd;
		private String idCard;
		private String nickName;
		private String height;
		private String weight;
		private String education;
		private String vocation;
		private String photo;
		private String sex;
		private String age;

		public Jsons(String phoneNum, String pwd, String idCard, String nickName, String height, String weight, String education, String vocation, String photo, String sex, String age) {
			this.phoneNum = phoneNum;
			this.pwd = pwd;
			this.idCard = idCard;
			this.nickName = nickName;
			this.height = height;
			this.weight = weight;
			this.education = education;
			this.vocation = vocation;
			this.photo = photo;
			this.sex = sex;
			this.age = age;
		}
	}
}

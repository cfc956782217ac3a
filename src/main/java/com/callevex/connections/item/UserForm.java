/*
 * Read-only profile payload of DetailsPubUserInfoData; unlike User, age, sex, vocation, trade type
 * and partake count are ints, so a missing JSON value reads as 0.
 */
package com.callevex.connections.item;

public class UserForm {
	private String nickName;
	private String photo;
	private int age;
	private int sex;
	private int vocation;
	private int tradeType;
	private int partakeNum;

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public int getVocation() {
		return vocation;
	}

	public int getTradeType() {
		return tradeType;
	}

	public int getPartakeNum() {
		return partakeNum;
	}
}

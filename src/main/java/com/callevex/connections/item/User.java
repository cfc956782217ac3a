/*
 * Read-only account record returned as the payload of LoginData and RegisterData. Every field,
 * including age, sex, coordinates, looks level and approval status, is kept as a String, so any
 * numeric use of them needs explicit parsing by the caller, and a missing value arrives as null
 * rather than zero.
 */
package com.callevex.connections.item;

public class User {
	private String id;
	private String nickName;
	private String phoneNum;
	private String latitude;
	private String longitude;
	private String inviteCode;
	private String age;
	private String idCard;
	private String looksLevel;
	private String photo;
	private String sex;
	private String approveStatus;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getAge() {
		return age;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getLooksLevel() {
		return looksLevel;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSex() {
		return sex;
	}

	public String getApproveStatus() {
		return approveStatus;
	}
}

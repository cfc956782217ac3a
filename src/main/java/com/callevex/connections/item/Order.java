/*
 * Read-only record for one entry of AroundOrderData's list, combining publisher identity (user id,
 * nickname, photo, invite user id), int codes for action type, unit price, number, status and
 * publish level, and place and date strings. It has no setters, so values arrive only through
 * reflective binding such as JSON parsing.
 */
package com.callevex.connections.item;

public class Order {
	private String id;
	private String userId;
	private String nickName;
	private String photo;
	private String inviteUserId;
	private int actionType;
	private int unitPrice;
	private int number;
	private int status;
	private int publishLevel;
	private String publishPlace;
	private String publishDate;
	private String activityDate;
	private String startDate;
	private String endDate;
	/**
	 * Boxed Double, unlike the primitives above, so a missing coordinate stays null and unboxing
	 * it would throw.
	 */
	private Double locationLatitude;
	private Double locationLongitude;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getInviteUserId() {
		return inviteUserId;
	}

	public int getActionType() {
		return actionType;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public int getNumber() {
		return number;
	}

	public int getStatus() {
		return status;
	}

	public int getPublishLevel() {
		return publishLevel;
	}

	public String getPublishPlace() {
		return publishPlace;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Double getLocationLatitude() {
		return locationLatitude;
	}

	public Double getLocationLongitude() {
		return locationLongitude;
	}
}

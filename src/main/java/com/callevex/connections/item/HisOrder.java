/*
 * Read-only record for one entry of HisOrderData's list: ids, the publisher's nickname, place and
 * date strings, plus int codes for action type, unit price and respond status. It has no setters
 * or constructor arguments, so values arrive only through reflective binding such as JSON parsing,
 * and dates stay unparsed strings.
 */
package com.callevex.connections.item;

public class HisOrder {
	private String id;
	private String publishUserId;
	private String nickName;
	private String publishPlace;
	private String activityDate;
	private String startDate;
	private String endDate;
	private int actionType;
	private int unitPrice;
	private int respondStatus;

	public String getId() {
		return id;
	}

	public String getPublishUserId() {
		return publishUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPublishPlace() {
		return publishPlace;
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

	public int getActionType() {
		return actionType;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public int getRespondStatus() {
		return respondStatus;
	}
}

/*
 * Keeps the signed-in user's profile and the saved search filters as strings in one private
 * SharedPreferences file, behind static setters and getters. init must run before any other call,
 * because every accessor goes through the static sp that it sets, and until then they throw a
 * NullPointerException. Setters write through put, which commits each value at once. Getters read
 * through get, which returns null for a key never written or already cleared.
 */
package com.callevex.connectionsfy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息与筛选条件
 */
public class AppConfig {

	/**
	 * Shared by every accessor and null until init runs.
	 */
	private static SharedPreferences sp;

	/**
	 * Uses the application context so that the static field does not hold on to an Activity.
	 */
	public static void init(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// commit writes the value before returning, and its success flag is ignored.
		sp.edit().putString(key, value).commit();
	}

	private static String get(String key) {
		return sp.getString(key, null);
	}

	public static void setUserId(String userId) {
		put("userId", userId);
	}

	public static String getUserId() {
		return get("userId");
	}

	public static void setUserName(String userName) {
		put("userName", userName);
	}

	public static String getUserName() {
		return get("userName");
	}

	public static void setUserPhone(String userPhone) {
		put("userPhone", userPhone);
	}

	public static String getUserPhone() {
		return get("userPhone");
	}

	public static void setInviteCode(String inviteCode) {
		put("inviteCode", inviteCode);
	}

	public static String getInviteCode() {
		return get("inviteCode");
	}

	public static void setUserAuthorState(String authorState) {
		put("authorState", authorState);
	}

	public static String getUserAuthorState() {
		return get("authorState");
	}

	public static void setCity(String city) {
		put("city", city);
	}

	public static String getCity() {
		return get("city");
	}

	public static void setActionType(String actionType) {
		put("actionType", actionType);
	}

	public static String getActionType() {
		return get("actionType");
	}

	public static void setScope(String scope) {
		put("scope", scope);
	}

	public static String getScope() {
		return get("scope");
	}

	public static void setSearchType(String searchType) {
		put("searchType", searchType);
	}

	public static String getSearchType() {
		return get("searchType");
	}

	public static void setSearchScope(String searchScope) {
		put("searchScope", searchScope);
	}

	public static String getSearchScope() {
		return get("searchScope");
	}

	public static void setSearchDistrict(String searchDistrict) {
		put("searchDistrict", searchDistrict);
	}

	public static String getSearchDistrict() {
		return get("searchDistrict");
	}

	public static void setSearchLevel(String searchLevel) {
		put("searchLevel", searchLevel);
	}

	public static String getSearchLevel() {
		return get("searchLevel");
	}

	/**
	 * Two keys and two separate commits, kept as the strings given with no number check.
	 */
	public static void setUserLocation(String latitude, String longitude) {
		put("latitude", latitude);
		put("longitude", longitude);
	}

	public static String getUserLatitude() {
		return get("latitude");
	}

	public static String getUserLongitude() {
		return get("longitude");
	}

	/**
	 * Five separate commits. The looksLevel stored here is what getUserLevel returns, and idCard
	 * has no getter in this class.
	 */
	public static void setBasicInfo(String age, String idCard, String looksLevel, String photo, String sex) {
		put("age", age);
		put("idCard", idCard);
		put("looksLevel", looksLevel);
		put("photo", photo);
		put("sex", sex);
	}

	public static String getUserAge() {
		return get("age");
	}

	public static String getUserSex() {
		return get("sex");
	}

	public static String getUserPhoto() {
		return get("photo");
	}

	/**
	 * Reads the looksLevel key that setBasicInfo writes, not searchLevel.
	 */
	public static String getUserLevel() {
		return get("looksLevel");
	}

	/** 退出登录时清除用户数据 */
	public static void clearLoginData() {
		// Removes every key in the file, including city and the search filters, not only the user
		// fields.
		sp.edit().clear().commit();
	}
}

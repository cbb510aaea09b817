package com.obbenex.sdk.model;

import cc.sylerel.DkmUserInfo;

public class DkmUserModel {
	/**
	 * The logged-in user, null until the login sets it.
	 */
	private static DkmUserInfo sLoginUserInfo;

	public static DkmUserInfo getLoginUserInfo() {
		return sLoginUserInfo;
	}

	/**
	 * Null clears it; the tests reset it this way after each case.
	 */
	public static void setLoginUserInfo(DkmUserInfo userInfo) {
		sLoginUserInfo = userInfo;
	}
}

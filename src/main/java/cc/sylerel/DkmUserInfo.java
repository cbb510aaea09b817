/*
 * Holds a user's id and SDK token, set only by the constructor.
 */
package cc.sylerel;

public class DkmUserInfo {
	private String userId;
	private String sdkToken;

	public DkmUserInfo(String userId, String sdkToken) {
		this.userId = userId;
		this.sdkToken = sdkToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getSdkToken() {
		return sdkToken;
	}
}

package cc.sylerel.framework;

/**
 * Process-wide mutable statics; the tests overwrite them before each case.
 */
public class AkSDKConfig {
	public static String sNewUid = "";
	public static String sSdkToken = "";
	/**
	 * Address of the SDK server, e.g. "https://sdk.example.com"; the game sets it before any request.
	 */
	public static String sServerUrl = "";
}

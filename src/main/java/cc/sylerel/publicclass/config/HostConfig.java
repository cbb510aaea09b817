package cc.sylerel.publicclass.config;

import android.app.Activity;

/**
 * Per-plugin host settings; AidlManager fills the public fields by reflection in each plugin's
 * own copy of this class.
 */
public class HostConfig {
	private static HostConfig instance;
	public Activity mHostActivity;
	public long mInitTime;

	public static HostConfig getInstance() {
		// Lazy and unsynchronized; each class loader's copy of this class keeps its own instance.
		if (instance == null) {
			instance = new HostConfig();
		}
		return instance;
	}
}

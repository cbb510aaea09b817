/*
 * Stand-in for RePlugin, the plugin framework that loads the SDK's plugins; no registry serves it.
 * It holds only the members that AidlManager calls, answered from the plugins that the game (or a
 * test) adds with addPlugin(); a plugin that was not added is not loaded.
 */
package com.qihoo360.replugin;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class RePlugin {
	private static final Map<String, ClassLoader> sClassLoaders = new HashMap<String, ClassLoader>();
	private static final Map<String, Map<String, IBinder>> sBinders = new HashMap<String, Map<String, IBinder>>();

	public static void addPlugin(String pluginName, ClassLoader classLoader, Map<String, IBinder> binders) {
		sClassLoaders.put(pluginName, classLoader);
		sBinders.put(pluginName, binders);
	}

	public static IBinder fetchBinder(String pluginName, String binderName) {
		Map<String, IBinder> binders = sBinders.get(pluginName);
		return binders == null ? null : binders.get(binderName);
	}

	public static ClassLoader fetchClassLoader(String pluginName) {
		return sClassLoaders.get(pluginName);
	}
}

package cc.sylerel.framework.util;

import android.content.Context;

public class ResourcesUtil {
	/**
	 * Looked up by name at run time, these give 0 when no resource of that name and type exists.
	 */
	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	/**
	 * Resources are looked up by name in the app's own package.
	 */
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

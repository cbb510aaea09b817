/*
 * A Dialog that keeps the Context it was built with, for subclasses to use.
 */
package cc.sylerel.framework.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}
}

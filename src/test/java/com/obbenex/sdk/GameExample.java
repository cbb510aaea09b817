/*
 * Runs the id-card dialog inside a Robolectric game Activity and prints what it shows, in the
 * order a game would use it. AidlManager is initialized and given the Activity before the dialog
 * is fetched, then the dialog is filled with setData and shown.
 */
package com.obbenex.sdk;

import android.app.Activity;
import android.widget.TextView;

import com.obbenex.sdk.activity.DkmOneHourIdCardDialog;
import com.obbenex.sdk.aidl.AidlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's part, run under Robolectric: mvn -q test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AidlManager.getInstance().init();
		AidlManager.getInstance().setActivity(game);

		DkmOneHourIdCardDialog dialog = DkmOneHourIdCardDialog.getInstance(game);
		dialog.setData("1", "根据国家规定，游戏用户需完成实名认证后才能继续游戏。", 1);
		dialog.showDialog();

		System.out.println("dialog showing: " + dialog.isShowing());
		// Each of the six views is read as a TextView and printed with its hint in brackets, if it
		// has one.
		for (int id : new int[] {R.id.tv_content, R.id.et_user_real_name, R.id.et_user_real_idcard, R.id.tv_kefu, R.id.tv_cancel, R.id.tv_true}) {
			TextView view = dialog.findViewById(id);
			System.out.println(view.getText() + (view.getHint() == null ? "" : "[" + view.getHint() + "]"));
		}
	}
}

/*
 * Tests DkmOneHourIdCardDialog against the local SdkServer, which is started once per class on a
 * free port. Before each test, setUp points AkSDKConfig at the server, sets a uid and token and
 * builds a new game Activity; each test then shows the dialog and drives its views. Server replies
 * arrive on a background thread and are posted to the main looper, so awaitToast idles that looper
 * and polls the latest toast. After each test the dialog's static instance and the login user are
 * cleared, so no state leaks into the next test.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cc.sylerel.DkmUserInfo;
import cc.sylerel.framework.AkSDKConfig;

import com.obbenex.sdk.R;
import com.obbenex.sdk.model.DkmUserModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DkmOneHourIdCardDialogTest {
	private static HttpServer server;
	private Activity game;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which setUp reads back.
		server = SdkServer.start(0);
	}

	@Before
	public void setUp() {
		// Set again before each test because unreachableServerToastsWhyAndStays overwrites it.
		AkSDKConfig.sServerUrl = "http://localhost:" + server.getAddress().getPort();
		AkSDKConfig.sNewUid = "10086";
		AkSDKConfig.sSdkToken = "token-1";
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void forgetDialog() throws Exception {
		// Each test has a new game Activity, so a dialog left open is dropped.
		Field instance = DkmOneHourIdCardDialog.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Cleared as well, since onlineHelpTracksAndOpensTheUsersPage sets a login user.
		DkmUserModel.setLoginUserInfo(null);
	}

	/**
	 * ifClose and next go to setData; the tests show that ifClose "1" makes the close icon
	 * visible, "0" makes it invisible, and next 0 hides the cancel view.
	 */
	private DkmOneHourIdCardDialog show(String ifClose, int next) {
		DkmOneHourIdCardDialog dialog = DkmOneHourIdCardDialog.getInstance(game);
		dialog.setData(ifClose, "请完成实名认证", next);
		dialog.showDialog();
		return dialog;
	}

	/**
	 * Shows a closable dialog, fills in a name and the given ID number, and presses the confirm
	 * view.
	 */
	private DkmOneHourIdCardDialog submit(String idcard) {
		DkmOneHourIdCardDialog dialog = show("1", 1);
		((EditText) dialog.findViewById(R.id.et_user_real_name)).setText("张三");
		((EditText) dialog.findViewById(R.id.et_user_real_idcard)).setText(idcard);
		dialog.findViewById(R.id.tv_true).performClick();
		return dialog;
	}

	private static void awaitToast(String start) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds, for the server reply to be posted and
		// shown.
		for (int i = 0; i < 100; i++) {
			// Runs the posted callbacks, including the one from dkmHttp.request, before the latest
			// toast is read.
			shadowOf(Looper.getMainLooper()).idle();
			String text = ShadowToast.getTextOfLatestToast();
			if (text != null && text.startsWith(start)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("no toast " + start + ", last: " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsContentWithCancelAndCloseAndIgnoresBack() {
		DkmOneHourIdCardDialog dialog = show("1", 1);
		assertEquals("请完成实名认证", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void emptyNameThenEmptyIdCardAreToasted() {
		// The name is filled but the ID number is empty, so the ID-number message is the one
		// shown.
		DkmOneHourIdCardDialog dialog = submit("");
		assertEquals("请填写您的身份证号码", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_user_real_name)).setText(" ");
		// A name of a single space is refused, so whitespace alone counts as empty.
		dialog.findViewById(R.id.tv_true).performClick();
		assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void passedCheckToastsAndCloses() throws Exception {
		// The server accepts this number's check character, so the dialog closes and getInstance
		// then builds a new one.
		DkmOneHourIdCardDialog dialog = submit("11010519491231002X");
		awaitToast("认证中");
		assertFalse(dialog.isShowing());
		assertNotSame(dialog, DkmOneHourIdCardDialog.getInstance(game));
	}

	@Test
	public void refusedCheckToastsServerMessageAndStays() throws Exception {
		// Only the final character differs from the accepted number, which fails the server's
		// check-digit test, so the server's refusal message is toasted.
		DkmOneHourIdCardDialog dialog = submit("110105194912310021");
		awaitToast("身份证号码有误");
		assertTrue(dialog.isShowing());
	}

	@Test
	public void unreachableServerToastsWhyAndStays() throws Exception {
		// Nothing is expected to listen on port 1, so the connection fails and the message comes
		// from dkmHttp's catch.
		AkSDKConfig.sServerUrl = "http://localhost:1";
		DkmOneHourIdCardDialog dialog = submit("11010519491231002X");
		awaitToast("网络请求失败");
		assertTrue(dialog.isShowing());
	}

	@Test
	public void cancelAndCloseDropTheDialogAndShowOnlyWhenAskedFor() {
		// ifClose "0" hides the close icon but keeps its space (INVISIBLE), while next 0 later
		// removes cancel entirely (GONE).
		DkmOneHourIdCardDialog dialog = show("0", 1);
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
		dialog.findViewById(R.id.tv_cancel).performClick();
		// Shown after cancel, this gets a new dialog while the cancelled one is no longer showing.
		DkmOneHourIdCardDialog next = show("1", 0);
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, next.findViewById(R.id.tv_cancel).getVisibility());
		next.findViewById(R.id.iv_close).performClick();
		assertFalse(next.isShowing());
		// Closing also releases the singleton, so getInstance builds another.
		assertNotSame(next, DkmOneHourIdCardDialog.getInstance(game));
	}

	@Test
	public void onlineHelpTracksAndOpensTheUsersPage() throws Exception {
		// System.out is captured because the server prints each event it receives there; finally
		// restores it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DkmOneHourIdCardDialog dialog = show("1", 1);
			dialog.findViewById(R.id.tv_kefu).performClick();
			// With no login user, the help page address carries an empty user_id.
			assertEquals("", Uri.parse(shadowOf(game).getNextStartedActivity().getStringExtra("url")).getQueryParameter("user_id"));
			DkmUserModel.setLoginUserInfo(new DkmUserInfo("u42", "tk"));
			dialog.findViewById(R.id.tv_kefu).performClick();
			Intent intent = shadowOf(game).getNextStartedActivity();
			Uri url = Uri.parse(intent.getStringExtra("url"));
			assertEquals("u42", url.getQueryParameter("user_id"));
			assertEquals("tk", url.getQueryParameter("token"));

			// Starts the page Activity from the captured intent to check that its WebView loaded
			// exactly that address.
			Activity page = Robolectric.buildActivity(DkmGoWebsiteActivity.class, intent).setup().get();
			WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(url.toString(), shadowOf(webView).getLastLoadedUrl());
			// Events reach the server from background threads, so the output is polled for up to
			// about five seconds for open_kfonline_success before the click event is checked.
			for (int i = 0; i < 100 && !printed.toString().contains("open_kfonline_success"); i++) {
				Thread.sleep(50);
			}
			assertTrue(printed.toString().contains("event forgetpwd_custom_online_btn_click"));
		} finally {
			System.setOut(out);
		}
	}
}

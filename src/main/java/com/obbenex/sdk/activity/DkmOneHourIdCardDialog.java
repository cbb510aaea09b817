/*
 * Shows a modal real-name check dialog kept as one lazily created shared instance. A caller gets
 * it with getInstance, passes text and button flags with setData, then calls showDialog; the first
 * show runs onCreate, which inflates the layout, binds the views and applies the stored data once.
 * The confirm button sends the name and ID number to dkmHttp.SdkIdCheck and closes the dialog on
 * success. Cancel and close go through destory(), which drops the shared instance so the next
 * getInstance builds a new dialog. The help text opens DkmGoWebsiteActivity with a service URL.
 */
package com.obbenex.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sylerel.DkmUserInfo;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.publicclass.dkm.event.DkmUpdataEventCls;

import com.obbenex.sdk.model.DkmUserModel;

import org.json.JSONObject;

public class DkmOneHourIdCardDialog extends BaseDialog implements View.OnClickListener {
	View newAuthView;
	public String ifClose;
	private String mContent;
	private int next;
	private ImageView iv_close;
	private TextView tv_cancel;
	private TextView tv_true;
	private TextView tv_content;
	private TextView tv_kefu;
	
	EditText et_name,et_idcard;

	private static byte[] lock = new byte[0];
	private static DkmOneHourIdCardDialog instance;

	/**
	 * The Context from the first call is kept for every later call until destory() clears
	 * instance.
	 */
	public static DkmOneHourIdCardDialog getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DkmOneHourIdCardDialog(context);
				}
			}
		}
		return instance;
	}

	public DkmOneHourIdCardDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is found by name at runtime through ResourcesUtil, not through an R constant.
		int viewId = ResourcesUtil.getLayoutId(mContext, "dkmnew_one_hour_idcard");

		newAuthView = View.inflate(mContext, viewId, null);
		setContentView(newAuthView);

		findViews();
		// Back and outside touches cannot close the dialog, so it ends only through the buttons or
		// a successful check, each of which calls destory().
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == tv_true) {
			authentication();
		} else if (v == tv_cancel) {
			destory();
		} else if (v == iv_close) {
			destory();
		}else if (v == tv_kefu) {
			DkmUpdataEventCls.trackEvent("forgetpwd_custom_online_btn_click",null);
			 
			// With no logged-in user, empty strings go to SdkOpenUrl as userId and token.
			DkmUserInfo user = DkmUserModel.getLoginUserInfo();
			String userId = "";
			String token = "";
			if (user != null) {
				userId=user.getUserId();
				token = user.getSdkToken();
			}
			String url = dkmHttp.SdkOpenUrl(userId, token, "kefuonline");
			DkmUpdataEventCls.trackEvent("open_kfonline_success",null);
			Intent intent = new Intent();
			intent.setClass(mContext, DkmGoWebsiteActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 设置数据
	 */
	public void setData(String ifCloses, String contentStr, int nexts) {
		// These fields are read only by updateView, which runs once from onCreate, so setData must
		// come before the first show; later calls do not change what is shown.
		ifClose = ifCloses;
		mContent = contentStr;
		next = nexts;
	}

	private void findViews() {
		iv_close = findViewById(ResourcesUtil.getViewID(mContext, "iv_close"));
		tv_content = findViewById(ResourcesUtil.getViewID(mContext, "tv_content"));
		tv_kefu = findViewById(ResourcesUtil.getViewID(mContext, "tv_kefu")); 
		et_name = findViewById(ResourcesUtil.getViewID(mContext, "et_user_real_name"));
		et_idcard = findViewById(ResourcesUtil.getViewID(mContext, "et_user_real_idcard"));
		tv_cancel = findViewById(ResourcesUtil.getViewID(mContext, "tv_cancel"));
		tv_true = findViewById(ResourcesUtil.getViewID(mContext, "tv_true"));
		
		iv_close.setOnClickListener(this);
		tv_kefu.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_true.setOnClickListener(this);
		updateView();
	}
	
	private void authentication() {
		// Input is trimmed, so a field holding only spaces counts as empty and gets the toast.
		String str_name = et_name.getText().toString().trim();
		String str_idcard = et_idcard.getText().toString().trim();
		if(str_name.equals("")) {
			ToastUtil.showToast(mContext, "请填写您的姓名");
		} else if(str_idcard.equals("")) {
			ToastUtil.showToast(mContext, "请填写您的身份证号码");
		} else {
			// The check uses the global uid and token from AkSDKConfig, not the DkmUserModel user
			// that the help branch reads.
			dkmHttp.SdkIdCheck(AkSDKConfig.sNewUid, AkSDKConfig.sSdkToken, str_name, str_idcard, new dkmHttp.HttpCallback() {
				
				@Override
				public void onFail(JSONObject json) {
					// optString returns "" when the response has no message, so the toast is then
					// blank.
					String msg = json.optString("message");
					ToastUtil.showToast(mContext, msg);
				}
				
				@Override
				public void onSuccess(JSONObject json) {
					AKLogUtil.d("试完实名验证="+json.toString());
					ToastUtil.showToast(mContext, "认证中");
					destory();
				}
				
				@Override
				public void onMessage(String info) {
					
				}
				
				@Override
				public void onComplete() {
					
				}
			});
		}
	}

	/**
	 * Clearing the static makes the next getInstance create a fresh dialog with new fields.
	 */
	private void destory() {
		if (instance != null) {
			instance = null;
		}
		dismiss();
	}

	private void updateView() {
		tv_content.setText(mContent);
		// next == 1 shows cancel; any other value, including the default 0, hides it and leaves
		// only verification or close.
		if (1 == next) {
			tv_cancel.setVisibility(View.VISIBLE);
		} else {
			tv_cancel.setVisibility(View.GONE);
		}

		// Comparing from the literal keeps a null ifClose from throwing; anything but "1" hides
		// the close icon but keeps its space.
		if (("1").equals(ifClose)) {
			iv_close.setVisibility(View.VISIBLE);
		} else {
			iv_close.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * 显示弹窗
	 */
	public void showDialog() {
		// show() is called on the static instance, so after destory() this does nothing even if
		// called on the old object.
		if (instance != null && !isShowing()) {
			instance.show();
		}
	}
}

/*
 * Password-recovery step that asks the server whether an account is bound to a mobile number. The
 * bind option button checks that the field is not empty, then runs Task() and shows a progress
 * dialog. Task() builds a JSON request and sends it with a GET on a BaseRequestTask whose result
 * comes back to onHttpRequestResult. If the account is bound, the activity opens
 * LJDialogResetPwdActivity with the account name and mobile and closes itself. The bar back button
 * leads to LJCheckLoginActivity, the other-ways link leads to LJOtherFindPwdActivity, and the
 * hardware back key is swallowed.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.LJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:輸入账号，验证该账号是否绑定手机
 */

public class LJVeriyIsBindActivity extends LJBaseActivity implements HttpRequestResultListener {
	private EditText etAccountname;
	private TextView tvFind;
	private ImageView usernameClean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_accountname_isbind", "layout"));
		initView();
	}

	public void initView() {
		initBarTitle();
		mBarCenterTV.setText("找回密码");
		mBarLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				finish();
			}
		});
		etAccountname = (EditText) findViewById(getResID("lj_accountname", "id"));
		// The field is prefilled with the account name stored in shared preferences.
		etAccountname.setText(getAccountNameForSharedPreferences());
		tvFind = (TextView) findViewById(getResID("lj_otherfind", "id"));
		usernameClean = (ImageView) findViewById(getResID("lj_username_clean_img", "id"));

		tvFind.setText(Html.fromHtml("<u>其他方式</u>"));
		tvFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mAct, LJOtherFindPwdActivity.class));
				finish();
			}
		});
		findViewById(getResID("lj_binding_option", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; input made of spaces is still sent.
				if ("".equals(etAccountname.getText().toString())) {
					AF.toast("请输入您账户名", mAct);
				} else {
					Task();
					showProgressDialog();
				}
			}
		});
		setTextChangedListener(etAccountname, usernameClean);
	}

	private void Task() {
		BaseRequestTask task = new BaseRequestTask(this) {
			@Override
			protected Object doInBackground(Object... params) {
				// If building the JSON throws, the empty string is returned and still delivered to
				// onHttpRequestResult.
				String result = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", "1000");
					obj.put("method", "33");
					obj.put("token", getUserData("lj_token"));
					obj.put("accountname", etAccountname.getText().toString());

					// The JSON text, with method 33 and the saved token, is combined with the
					// IsBindMobile address by groupAccountUrl.
					result = HttpUtils.doGet(groupAccountUrl(LJURL.IsBindMobile, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// The dialog is dismissed first so it closes on every outcome.
		dismissProgressDialog();
		BaseRsq rsp = new BaseRsq();
		// The reply is parsed twice: BaseRsq supplies the code, and the raw JSON is read again for
		// isbind and mobile.
		rsp.parse(result.toString());
		LJLog.log("SDK_LOG", "VeriyTask:" + rsp.code, Log.DEBUG);

		if (rsp.code == 1) {
			JSONObject obj = JsonUtils.str2JsonObj(result.toString());
			// An isbind value other than 1 or 0 leaves the screen unchanged with no message.
			if (JsonUtils.geti(obj, "isbind") == 1) {
				String mobile = JsonUtils.gets(obj, "mobile");
				AF.toast("验证成功,绑定的手机号为:" + mobile, mAct);
				Intent mIntent = new Intent(mAct, LJDialogResetPwdActivity.class);
				// The typed account name and the returned mobile are passed on under these extra
				// keys.
				mIntent.putExtra("reqAccountName", etAccountname.getText().toString());
				mIntent.putExtra("reqMobile", mobile);
				startActivity(mIntent);
				finish();
			} else if (JsonUtils.geti(obj, "isbind") == 0) {
				AF.toast("该账号未绑定", mAct);
			}
		} else if (rsp.code == 2) {
			AF.toast("Appid不存在", mAct);
		} else if (rsp.code == 3) {
			AF.toast("签名错误", mAct);
		} else if (rsp.code == 4) {
			AF.toast("消息版本不匹配", mAct);
		} else {
			AF.toast("验证失败,错误代码:" + rsp.code, mAct);
		}
	}
}

/*
 * Identity-card verification screen that collects a card number and a name and checks the number
 * locally with IDCardUtils. It then sends the number, the name and the token from the launching
 * intent as a VerifyIdCardReq through VerifyIdCardRequestTask. The reply comes back to
 * onHttpRequestResult, which reports success to LJCallbackListener.finishLoginProcess and closes
 * the screen. The title bar's left button is hidden.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.VerifyIdCardReq;
import com.zenranex.sdk.server.VerifyIdCardRequestTask;
import com.zenranex.sdk.util.IDCardUtils;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.StringUtils;

import org.json.JSONObject;

public class LJIdCardVerifyActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	
	EditText verifyEdit;
	EditText nameEdit;
	String idcardnum;
	String idcardname;
	Button verifyBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_idcard_verify", "layout"));

		TextView title = (TextView) findViewById(getResID(
				"lj_bar_center_textview", "id"));
		title.setText(getText(getResID("lj_idcard_verify_titile", "string")));
		
		verifyEdit = (EditText) findViewById(getResID(
				"lj_edit_idcard_verify", "id"));
       nameEdit = (EditText) findViewById(getResID(
				"lj_edit_idcard_name_verify", "id"));
		final ImageView idCardcClearImageView = (ImageView) findViewById(getResID("lj_et_idcard_clean_img", "id"));
		final ImageView nameClearImageView = (ImageView) findViewById(getResID("lj_et_idcard_name_clean_img", "id"));
		
		// Each field gets its own clear icon through the base class helper.
		setTextChangedListener(verifyEdit, idCardcClearImageView);
		setTextChangedListener(nameEdit, nameClearImageView);
		
		findViewById(getResID("btn_idcard_verify", "id")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						 // The token is read from the intent on every click and passed on
						 // unchanged.
						 String token = getIntent().getStringExtra("token");
					     isIDCard(token);					
					}
				});
		findViewById(getResID("lj_bar_left_button", "id")).setVisibility(
				View.GONE);
	}
	private void isIDCard(String token) {
		try {
			 idcardnum = verifyEdit.getText().toString()
					.trim();
			      idcardname = nameEdit.getText().toString().trim();
				// IDCardValidate returns an empty string for a valid number and an error text
				// otherwise; only the empty case sends the request. The name is not checked
				// locally.
				String error = IDCardUtils.IDCardValidate(idcardnum);	
				if("".equals(error)){
					doGet(token);
				}else{
					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void doGet(String token) {
		VerifyIdCardReq req  =new VerifyIdCardReq();
		req.idcardname = idcardname;
		req.idcardnum = idcardnum;
		req.token = token;
		VerifyIdCardRequestTask task = new VerifyIdCardRequestTask(this);		
		task.execute(req);
		// The dialog opened here is closed at the start of onHttpRequestResult.
		showProgressDialog();
		
	}
	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		// The response is expected as JSON text with integer code and a message that is converted
		// from escaped form; an empty or unreadable answer shows a failure toast.
		if(!"".equals(result)&& null!= result){
			try {
				JSONObject json = new JSONObject(result.toString());
				int code =  json.getInt("code");
				String message = StringUtils.ascii2native(json.optString("message"));
				// A reply without an integer "code" throws and lands in the failure toast. A code
				// other than 1 shows the server message only when it is non-empty.
				if(code == 1){
					LJToastUtil.getInstance().showToast(mAct, "验证成功");
					// The login flow is completed with code 1 before this screen finishes.
					LJCallbackListener.finishLoginProcess(code);
					mAct.finish();
				}else{
					if(!"".equals(message)){
						LJToastUtil.getInstance().showToast(mAct, message);
					}
				}
				
			} catch (Exception e) {
				LJToastUtil.getInstance().showToast(mAct, "验证失败");
			}
		}else{
			LJToastUtil.getInstance().showToast(mAct, "验证失败");
		}
	}
	
}

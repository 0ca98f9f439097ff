/*
 * Base for the SDK's screens: before any content is built it hides the window title and fixes the
 * orientation from GlobalData, then records IP and MAC, loads the lj_user_data preferences into an
 * in-memory map and reloads the saved user collection on every onStart. Subclasses read that map
 * through getUserData, change it through setUserData and persist it with updateUserData;
 * updateUserInfo does all three after a login and also saves the account to the collection. It
 * also wires the shared title bars, a single progress dialog, clear buttons for edit boxes and the
 * handling of touches outside the window.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.AppUtils;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * LJBaseActivity 用于公共控制(Activity基础类，其它主Activity的基类)
 */
@SuppressLint("NewApi")
public class LJBaseActivity extends Activity{
	
	/**
	 * Working copy of the lj_user_data preferences, filled by initUserData in onCreate;
	 * setUserData only changes this map, and nothing is written back until updateUserData runs.
	 */
	private Map<String, Object> mUserDatas;
	/** 标题栏-左按钮 */
	protected ImageView mBarLeftBtn;
	/** 标题栏-右按钮 */
	protected Button mBarRightBtn;
	/** 标题栏-中间名称 */
	protected TextView mBarCenterTV;

	protected Button leftBtn;
	/** 二级标题栏左边(文字) */
	protected TextView leftView;
	/** 二级标题栏右边(文字按钮) */
	protected TextView rightView;
	/** 标题栏的中间名称 */
	protected TextView centerView;
	protected LJBaseActivity mAct;						//当前Activity对象
	protected LinearLayout mLeftLayout;
	protected ProgressDialog pd;
	/**
	 * Set by showProgressDialog and cleared by dismissProgressDialog, so a second show call before
	 * a dismiss does not open another dialog.
	 */
	private boolean isDialogShowing = false;
	
	/** 判断当前设备版本 */
	public boolean VERSIONSDK = true;
	
	/** 用户数据文件管理类 */
	public LJUserCollection mUserCollection = new LJUserCollection();
	
	/**
	 * The window feature and the orientation are both set before super.onCreate and before any
	 * subclass calls setContentView, which requestWindowFeature requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 去掉标题栏
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 设置横竖屏
		 */
		this.setScreenOrientation();
		super.onCreate(savedInstanceState);
		if ("".equals(GlobalData.getInstance().getMessageFileName())) {
			if (!"".equals(getUserData("lj_uid"))) {
				GlobalData.getInstance().setMessageFileName(getUserData("lj_uid")+".cfg");
			}
		}
		GlobalData.getInstance().setIp(AppUtils.getIP(this));
		GlobalData.getInstance().setMac(AppUtils.getMacAddress(this));
		
		mAct=this;
		// setVersion must run before setFinishOnTouchOutside below, which reads the VERSIONSDK
		// flag it sets.
		setVersion();
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		initUserData();
		/**
		 * 点击窗口外部时不关闭当前Activity
		 */
		setFinishOnTouchOutside();
	}
	
	/**
	 * 设置SDK横竖屏
	 */
	public void setScreenOrientation() {
		int mScreen = GlobalData.getInstance().getScreen();
		if ( mScreen == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	
	private void setVersion(){
		// Build.VERSION.SDK is the API level as a string and HONEYCOMB is 11, so level 10 sets
		// VERSIONSDK false and level 19 sets it true.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			VERSIONSDK = true;
		}else {
			VERSIONSDK = false;
		}
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the saved user list each time the screen starts.
		mUserCollection.initFromFile(mAct);
	}
	
	/**
	 * 更新数据信息
	 */
	public void updateUserInfo(String accountName, String token, int isBind,	String accountId , String userType, String nickname, String mobile, int isBindEmail, String email, String showType) {
		// Same as the full overload with an empty third-party nickname.
		updateUserInfo(accountName, token, isBind, accountId, userType, nickname, mobile, isBindEmail, email, "", showType);
	}
	
	/**
	 * 更新数据信息
	 */
	public void updateUserInfo(String accountName, String token, int isBind,	String accountId , String userType, String nickname, String mobile, int isBindEmail, String email, String thirdNickName, String showType) {
		/** 用户信息类 */
		LJUserInfo mAutoUserInfo = new LJUserInfo();

		// The account name is lowercased both here and in the lj_accountname entry, so the
		// collection and the preferences hold the same form; the int flags map 1 to true and any
		// other value to false.
		mAutoUserInfo.accountName = accountName.toLowerCase();
		mAutoUserInfo.isBind = isBind == 1 ? true : false;
		mAutoUserInfo.LatestLogin = true;
		mAutoUserInfo.accountId = accountId;
		mAutoUserInfo.userType = userType;
		mAutoUserInfo.NickName = nickname;
		mAutoUserInfo.token = token;
		mAutoUserInfo.mobile = mobile;
		mAutoUserInfo.isBindEmail = isBindEmail == 1 ? true : false;
		mAutoUserInfo.email = email;
		mAutoUserInfo.thirdNickName = thirdNickName;
		mAutoUserInfo.showType = showType;
		
		mUserCollection.addAllUser(mAutoUserInfo);			//将用户信息添加到UserInfo集合中
		mUserCollection.saveToFile(mAct);					//将用户结合保存到本地SharePrefrences
		
		// thirdNickName goes only into the collection; it has no preferences entry.
		setUserData("lj_accountname", accountName.toLowerCase());
		setUserData("lj_token", token);
		setUserData("lj_isbind", isBind);
		setUserData("lj_uid", accountId);
		setUserData("lj_nickname", nickname);
		setUserData("lj_usertype", userType);
		setUserData("lj_mobile", mobile);
		setUserData("lj_isbind_email", isBindEmail);
		setUserData("lj_bind_email", email);
		setUserData("lj_show_type", showType);
		
		// Commits every entry in the map, not just the ones set above.
		updateUserData();

	}
	
	/**
	 * 初始化   当前Activity标题栏
	 */
	public void initBarTitle(){
		mBarLeftBtn = (ImageView)AF.$(ResourceUtils.getResID(this, "lj_bar_left_button", "id"), mAct);
		mBarRightBtn = (Button)AF.$(ResourceUtils.getResID(this, "lj_bar_right_button", "id"), mAct);
		mBarCenterTV = (TextView)AF.$(ResourceUtils.getResID(this, "lj_bar_center_textview", "id"), mAct);
	}

	/**
	 * 初始化 二级界面的title
	 */
	public void initTopTitle() {
		//LJTopTitle
		mLeftLayout = (LinearLayout)AF.$(getResID("lj_left_layout", "id"), mAct);
		leftBtn = (Button)AF.$(getResID("lj_left_img", "id"), mAct);
		leftView =(TextView)AF.$(getResID("lj_left_text", "id"), mAct);
		rightView =(TextView)AF.$(getResID("lj_right_text", "id"), mAct);
		centerView =(TextView)AF.$(getResID("lj_ceneter_text", "id"), mAct);
	}
	

	/**
	 * 标题头返回
	 */
	public void initTopListener() {
		// Returning true for ACTION_DOWN keeps this layout receiving the rest of the gesture, so
		// the ACTION_UP branch that restores the normal style and closes the screen can run.
		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					leftBtn.setBackgroundResource(getResID("lj_icon_back_normal", "drawable"));
					leftView.setTextColor(getResources().getColor(getResID("lj_textcolor_normal", "color")));
					finish();
				}
				return true;
			}
		});
	}
	
	
	/**
	 * 显示progressDialog
	 */
	public void showProgressDialog() {
		// Creates the dialog only when none exists and none is marked as showing; the flag is set
		// even when nothing new is created.
		if (pd == null&&!isDialogShowing) {
			pd = ProgressUtils.show(mAct, pd, ResourceUtils.getResID(this, "lj_dialog_title", "string"),ResourceUtils.getResID(this, "lj_dialog_message", "string"));
		}
		isDialogShowing=true;
	}
	/**
	 * 隐藏progressDialog
	 */
	public void dismissProgressDialog() {
		ProgressUtils.dismiss(pd);
		isDialogShowing=false;
		pd=null;
	}
	
	
	/**
	 * 初始化 App配置文件
	 */
	public void initUserData()
	{
		SharedPreferences user=this.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE);//创建SharedPreferences对象
		mUserDatas = (Map<String, Object>)user.getAll();
	}
	
	
	
	public String getUserData(String name) {
		return getUserData(name, "");
	}
	
	/**
	 * 获取配置项
	 * @param name
	 * @param defValue
	 * @return
	 */
	public String getUserData(String name, String defValue) {
		// A missing key and a stored empty string both fall back to defValue; for example, lj_uid
		// stored as "" with default "0" returns "0". Non-string values come back through toString,
		// so an int 1 reads as "1".
		Object objResult = mUserDatas.get(name);
		if (null != objResult) {
			String strResult = objResult.toString();
			if (strResult.length() != 0) {
				defValue = objResult.toString();
			}
		}
		return defValue;
	}
	
	
	/**
	 * 更新Float类型数据
	 * @param name
	 * @param value
	 */
	public void setUserData(String name, float value) {
		mUserDatas.put(name, value);
	}
	
	
	
	/**
	 * 更新INT类型数据
	 * @param name
	 * @param value
	 */
	public void setUserData(String name, int value) {
		mUserDatas.put(name, value);
	}
	
	
	/**
	 * 更新String 类型数据
	 * @param name
	 * @param value
	 */
	public void setUserData(String name, String value) {
		mUserDatas.put(name, value);
	}
	
	
	/**
	 * 更新Boolean 类型数据
	 * @param name
	 * @param value
	 */
	public void setUserData(String name, boolean value) {
		mUserDatas.put(name, value);
	}
	
	
	/**
	 * 保持数据到本地
	 */
	public void updateUserData() {
		SharedPreferences user=this.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE);//创建SharedPreferences对象
		SharedPreferences.Editor editor = user.edit();
		for (Iterator<?> it = mUserDatas.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
			// Every value is written as a string whatever type setUserData stored, which is why
			// getUserData returns strings and callers compare flags with "1".
			editor.putString(entry.getKey(), entry.getValue().toString());
		}
		editor.commit();
	}
	
	/**
	 * 判断当前是否需要提示用户绑定
	 */
	public boolean isPromtBind(String preTime, String currentTime,
			String preAccountName, String currentAccountName) {
		// 如果不是同一个账号的
		if (!preAccountName.equals(currentAccountName))
			return true;
		// 如果时间死空的
		if (preTime.equals(""))
			return true;
		// Past the account and empty-time checks, the result rests on AF.timeStamp comparing the
		// two times; false there also asks for binding.
		if (!AF.timeStamp(currentTime, preTime)) {
			return true;
		}
		return false;
	}
	
	public String getAccountNameForSharedPreferences() {
		// Picks the name to show: a bound mobile first, then a bound email, then the account name;
		// only the string "1" counts as bound.
		String isbind = getUserData("lj_isbind");
		String isEmailBind = getUserData("lj_isbind_email");
		if ("1".equals(isbind)) {// 是绑定手机的话先显示手机号码
			return getUserData("lj_mobile");
		} else if("1".equals(isEmailBind)){//已绑定邮箱
			return getUserData("lj_bind_email");
		} else {
			return getUserData("lj_accountname");
		}
	}
	
	//处理用户点击窗口外部
	@Override
	public boolean onTouchEvent(MotionEvent event) {
// 用户在窗口周围的点击处理
		if (VERSIONSDK) {
			return super.onTouchEvent(event);
		}
		// Only below API 11 does this path run: an ACTION_DOWN outside the window is consumed and
		// not passed to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	public boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The slop widens the window on each side; for example, with slop 16 and a 720-pixel-wide
		// decor view, x = 730 is still inside and x = 740 is outside.
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decor = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop))
				|| (y > (decor.getHeight() + slop));
	}

	/**
	 * From API 11 the platform call keeps the screen open on outside touches; older levels rely on
	 * onTouchEvent instead.
	 */
	public void setFinishOnTouchOutside() {
		if (VERSIONSDK) {
			// 用户在窗口周围的点击处理
			setFinishOnTouchOutside(false);
		}
	}
	
	public int getResID(String name, String type){
		Resources res = this.getResources();
	    String packname = this.getPackageName();
	    // getIdentifier looks the name up in the host app's package and returns 0 when no such
	    // resource exists.
	    int id = res.getIdentifier(name, type, packname);
	    return id;
	}
	
	/** 
	 * 为编辑框设置监听事件
	 * @param editText 编辑框
	 * @param view 清除按钮
	 */
	public void setTextChangedListener(final EditText editText, final View view){
		// Sets the clear button's starting visibility from the current text before the watcher
		// takes over.
		String userName = editText.getText().toString();
		if (userName.isEmpty()|| userName == null) {
			view.setVisibility(View.INVISIBLE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(editText.getText().toString())) {
					view.setVisibility(View.INVISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, which then hides this button.
				editText.setText("");
			}
		});
	}
	
}
